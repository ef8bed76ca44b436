/*
 * Tab page that shows the newcomer guide list in a three-column grid. A fetch runs whenever the
 * tab is shown to the user, and the response is cached in GuideFragment.imNewResponse so a
 * recreated view can refill the grid immediately. refreshList is reached from both onInitView and
 * the success callback; it creates the adapter on first use and otherwise hands it the new list.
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
import com.elsavia.pathofexile.noviceguide.adapter.NewGuideAdapter;
import com.elsavia.pathofexile.noviceguide.action.ImNewAction;
import com.elsavia.pathofexile.noviceguide.response.ImNewListResponse;

/**
 * 新人入门
 */
public class ImNewFragment extends AbsFragment {
    private ViewGroup gridContainer;
    private GridView gridView;

    private NewGuideAdapter adapter;

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_layout, null);
    }

    @Override
    protected void onInitView(View v) {
        // The GridView is created once and reused, so it is pulled out of the container from the
        // previous view before joining the new one; Android rejects adding a child that still has
        // a parent.
        if (gridContainer != null) {
            gridContainer.removeView(gridView);
        }

        gridContainer = (ViewGroup) v.findViewById(R.id.professional_gv);
        if (gridView == null) {
            gridView = new GridView(getActivity());
            gridView.setNumColumns(3);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // A spacing of 15 dp is converted to pixels using the screen density.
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
        // The request returned by RequestHelper.send is passed to onNewRequest; only success is
        // handled, so on failure the grid keeps its current contents.
        onNewRequest(RequestHelper.send(getActivity(), ImNewAction.newInstance(), new ResponseHandler<ImNewListResponse>() {
            @Override
            public void onSuccess(ImNewListResponse response, RawResponse rawResponse) {
                GuideFragment.imNewResponse = response;
                refreshList();
            }
        }));
    }

    private void refreshList() {
        // The grid stays empty until either an earlier cached response or a fresh one is present.
        if (GuideFragment.imNewResponse != null) {
            if (adapter == null) {
                adapter = new NewGuideAdapter(getActivity(), GuideFragment.imNewResponse.response.mImNewLists);
                gridView.setAdapter(adapter);
            } else {
                adapter.setList(GuideFragment.imNewResponse.response.mImNewLists);
            }
        }
    }
    //endregion
}
