/*
 * Shows one category's content as a drag-to-load list under a title bar. onCreateView reads the
 * category name, id and title flags from the arguments before delegating to the base class.
 * onInitView then uses those values to build a ContentListAdapter for the category and attaches
 * it, through a DragListviewController, to the container view.
 */
package com.elsavia.pathofexile.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.abs.AbsTitleFragment;
import com.elsavia.pathofexile.abs.DragListviewController;
import com.elsavia.pathofexile.adapter.ContentListAdapter;

public class ContentListFragment extends AbsTitleFragment {

    private ViewGroup container;
    private DragListviewController listController;
    private ContentListAdapter contentAdapter;
    private String categoryName;
    private int categoryId;
    private boolean showBackButton = false;
    private boolean hideTitle = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments bundle must be set; category_id defaults to 0 and both flags default to
        // false when absent.
        categoryName = getArguments().getString("category_name");
        categoryId = getArguments().getInt("category_id", 0);
        showBackButton = getArguments().getBoolean("show_back", false);
        hideTitle = getArguments().getBoolean("hide_title", false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_container_layout;
    }

    @Override
    protected void onInitView(View rootView) {
        isShowBackButton(showBackButton);
        // TabFragment passes hide_title as true, so pages inside its pager show no title bar of
        // their own.
        if (hideTitle) {
            mTitleLayout.setVisibility(View.GONE);
        }
        container = (ViewGroup) rootView.findViewById(R.id.container);
        listController = new DragListviewController(getActivity());
        contentAdapter = new ContentListAdapter(getActivity(), categoryId);
        contentAdapter.setNewRequestHandleCallback(this);
        listController.setLoadAdapter(contentAdapter);
        listController.setViewGroup(container);
    }

    @Override
    protected String titleName() {
        return categoryName;
    }
}
