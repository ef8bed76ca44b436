/*
 * Adapter that shows a list of JobItem records through AbsAdapter and supplies an
 * InformationItemController for each row.
 */
package com.elsavia.pathofexile.information;

import android.content.Context;

import com.elsavia.pathofexile.abs.AbsAdapter;
import com.elsavia.pathofexile.abs.ListItemController;
import com.elsavia.pathofexile.data.JobItem;

import java.util.List;

public class InformationAdapter extends AbsAdapter<JobItem> {
    public InformationAdapter(Context context, List<JobItem> datas) {
        super(context, datas);
    }

    @Override
    public ListItemController<JobItem> onNewController() {
        // A fresh controller on each call matters because every controller keeps in fields the
        // views of the cell it inflated.
        return new InformationItemController();
    }
}
