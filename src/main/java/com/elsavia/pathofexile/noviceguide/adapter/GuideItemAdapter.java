/*
 * Shows a list of JobItem items through AbsAdapter, with onNewController supplying a new
 * GuideItemController each time it is called.
 */
package com.elsavia.pathofexile.noviceguide.adapter;

import android.content.Context;

import com.elsavia.pathofexile.abs.AbsAdapter;
import com.elsavia.pathofexile.abs.ListItemController;
import com.elsavia.pathofexile.data.JobItem;
import com.elsavia.pathofexile.noviceguide.controller.GuideItemController;

import java.util.List;

public class GuideItemAdapter extends AbsAdapter<JobItem> {
    public GuideItemAdapter(Context context, List<JobItem> mList) {
        super(context);
        // Keeps the caller's list reference rather than a copy, so caller and adapter share one
        // list.
        this.mList = mList;
    }

    @Override
    public ListItemController<JobItem> onNewController() {
        return new GuideItemController();
    }
}
