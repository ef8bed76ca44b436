/*
 * Tab page that shows the high-play guide list in a three-column grid. Becoming visible triggers a
 * fetch, and the result is stored in GuideFragment.highPlayResponse so that later view rebuilds
 * can draw from it without waiting. Both onInitView and the success callback call refreshList,
 * which builds the adapter once and then only replaces its list.
 */
package com.elsavia.pathofexile.noviceguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.bd.aide.lib.util.DensityUtils;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.RequestHelper;
import com.elsavia.pathofexile.abs.AbsFragment;
import com.elsavia.pathofexile.net.RawResponse;
import com.elsavia.pathofexile.net.ResponseHandler;
import com.elsavia.pathofexile.noviceguide.adapter.HighPlayGuideAdapter;
import com.elsavia.pathofexile.noviceguide.action.HighPlayAction;
import com.elsavia.pathofexile.noviceguide.response.HighPlayListResponse;

/**
 * 高玩
 */
public class HighPlayFragment extends AbsFragment {
    private ViewGroup gridContainer;
    private GridView gridView;

    private HighPlayGuideAdapter adapter;

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_layout, null);
    }

    @Override
    protected void onInitView(View v) {
        // The same GridView instance is kept across view rebuilds; removing it from the previous
        // container first is required, because adding a view that still has a parent throws.
        if (gridContainer != null) {
            gridContainer.removeView(gridView);
        }

        gridContainer = (ViewGroup) v.findViewById(R.id.professional_gv);
        if (gridView == null) {
            gridView = new GridView(getActivity());
            gridView.setNumColumns(3);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // A horizontal gap of 15 dp is turned into pixels for this device's density.
            gridView.setHorizontalSpacing(DensityUtils.dpToPx(getActivity(), 15.0f));
        }

        gridContainer.addView(gridView);
        refreshList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            loadList();
        }
    }

    //region list
    private void loadList() {
        // onNewRequest takes the request returned by RequestHelper.send; there is no failure
        // handling here, so an unsuccessful fetch changes nothing on screen.
        onNewRequest(RequestHelper.send(getActivity(), HighPlayAction.newInstance(), new ResponseHandler<HighPlayListResponse>() {
            @Override
            public void onSuccess(HighPlayListResponse response, RawResponse rawResponse) {
                GuideFragment.highPlayResponse = response;
                refreshList();
            }
        }));
    }

    private void refreshList() {
        // Skips silently while no response has arrived yet; once one exists, the first call sets
        // the adapter on the grid.
        if (GuideFragment.highPlayResponse != null) {
            if (adapter == null) {
                adapter = new HighPlayGuideAdapter(getActivity(), GuideFragment.highPlayResponse.response.mHighListResponse);
                gridView.setAdapter(adapter);
            } else {
                adapter.setList(GuideFragment.highPlayResponse.response.mHighListResponse);
            }
        }
    }
    //endregion
}
