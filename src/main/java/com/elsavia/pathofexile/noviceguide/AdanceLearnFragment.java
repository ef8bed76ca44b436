/*
 * Tab page that shows the advanced guide list in a three-column grid. The list is fetched each
 * time the tab becomes visible. The result is kept in GuideFragment.advanceResponse, so a rebuilt
 * view can fill its grid at once from the last fetch. onInitView and a successful request both end
 * in refreshList, which creates the adapter the first time and afterwards only swaps its list.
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
import com.elsavia.pathofexile.noviceguide.adapter.AdvanceGuideAdapter;
import com.elsavia.pathofexile.noviceguide.action.AdvanceLearnAction;
import com.elsavia.pathofexile.noviceguide.response.AdvanceListResponse;

/**
 * 高级得带玩
 */
public class AdanceLearnFragment extends AbsFragment {
    private ViewGroup gridContainer;
    private GridView gridView;

    private AdvanceGuideAdapter adapter;

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_layout, null);
    }

    @Override
    protected void onInitView(View v) {
        // The GridView outlives each inflated layout, so it is detached from the old container
        // before being added to the new one; Android throws if a view that already has a parent is
        // added again.
        if (gridContainer != null) {
            gridContainer.removeView(gridView);
        }

        gridContainer = (ViewGroup) v.findViewById(R.id.professional_gv);
        if (gridView == null) {
            gridView = new GridView(getActivity());
            gridView.setNumColumns(3);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // A 15 dp gap is converted to pixels for the current screen density.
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
        // The request handle from RequestHelper.send is handed to onNewRequest; only onSuccess is
        // handled, so a failed load leaves the grid as it was.
        onNewRequest(RequestHelper.send(getActivity(), AdvanceLearnAction.newInstance(), new ResponseHandler<AdvanceListResponse>() {
            @Override
            public void onSuccess(AdvanceListResponse response, RawResponse rawResponse) {
                GuideFragment.advanceResponse = response;
                refreshList();
            }
        }));
    }

    private void refreshList() {
        // Nothing is shown until a response exists, either cached from an earlier fetch or just
        // received.
        if (GuideFragment.advanceResponse != null) {
            if (adapter == null) {
                adapter = new AdvanceGuideAdapter(getActivity(), GuideFragment.advanceResponse.response.mAdvanceResponse);
                gridView.setAdapter(adapter);
            } else {
                adapter.setList(GuideFragment.advanceResponse.response.mAdvanceResponse);
            }
        }
    }
    //endregion
}
