/*
 * Shows a list with no back button and an empty title, backed by a ConfigurableListAdapter that a
 * DragListviewController mounts into the layout's container.
 */
package com.elsavia.pathofexile.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.abs.AbsTitleFragment;
import com.elsavia.pathofexile.abs.DragListviewController;
import com.elsavia.pathofexile.adapter.ConfigurableListAdapter;

public class ListFragment extends AbsTitleFragment {
    private ViewGroup container;
    private DragListviewController listController;
    private ConfigurableListAdapter adapter;
    private int tabIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tabIndex = getArguments().getInt("tab_index", 0);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_container_layout;
    }

    @Override
    protected void onInitView(View rootView) {
        isShowBackButton(false);
        container = (ViewGroup) rootView.findViewById(R.id.container);
        listController = new DragListviewController(getActivity());
        adapter = new ConfigurableListAdapter(getActivity());
        // setAbsAdapter is used here instead of setLoadAdapter, and no request callback is
        // registered as in ContentListFragment.
        listController.setAbsAdapter(adapter);
        listController.setViewGroup(container, false);
    }

    @Override
    protected String titleName() {
        // An empty title is returned, though the title bar itself is not hidden by this class.
        return "";
    }
}
