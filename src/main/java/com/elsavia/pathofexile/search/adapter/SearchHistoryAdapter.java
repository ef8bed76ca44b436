/*
 * Supplies search-history strings to a list by giving each row a SearchHistoryItemController,
 * which receives the stored context cast to SearchActivity as its history-click listener, plus
 * this adapter so it can refresh the list.
 */
package com.elsavia.pathofexile.search.adapter;

import android.content.Context;

import com.elsavia.pathofexile.abs.AbsAdapter;
import com.elsavia.pathofexile.abs.ListItemController;
import com.elsavia.pathofexile.search.SearchActivity;
import com.elsavia.pathofexile.search.item.SearchHistoryItemController;

import java.util.List;

public class SearchHistoryAdapter extends AbsAdapter<String> {
    private Context activity;

    public SearchHistoryAdapter(Context context, List<String> list) {
        super(context);
        this.mList = list;
        activity = context;
    }

    @Override
    public ListItemController<String> onNewController() {
        return new SearchHistoryItemController((SearchActivity)activity, this);
    }
}
