/*
 * Shows a list of GuideEntry items through AbsAdapter, with onNewController supplying a new
 * NewGuideController each time it is called.
 */
package com.elsavia.pathofexile.noviceguide.adapter;

import android.content.Context;

import com.elsavia.pathofexile.abs.AbsAdapter;
import com.elsavia.pathofexile.abs.ListItemController;
import com.elsavia.pathofexile.noviceguide.controller.NewGuideController;
import com.elsavia.pathofexile.noviceguide.model.GuideEntry;

import java.util.List;

public class NewGuideAdapter extends AbsAdapter<GuideEntry> {
    public NewGuideAdapter(Context context, List<GuideEntry> mList) {
        super(context);
        // Keeps the caller's list reference rather than a copy, so caller and adapter share one
        // list.
        this.mList = mList;
    }

    @Override
    public ListItemController<GuideEntry> onNewController() {
        return new NewGuideController();
    }
}
