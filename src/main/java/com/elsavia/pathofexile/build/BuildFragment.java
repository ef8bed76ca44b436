/*
 * Displays the initial jobs from DataRepository in a HeaderGridView: the inflated
 * fragment_build_layout reaches onInitView, which finds the grid and gives it an
 * InformationAdapter over that list.
 */
package com.elsavia.pathofexile.build;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.abs.AbsFragment;
import com.elsavia.pathofexile.data.DataRepository;
import com.elsavia.pathofexile.information.InformationAdapter;
import com.elsavia.pathofexile.view.HeaderGridView;

/**
 * 流派页：游戏的初始职业，点击打开职业页面
 */
public class BuildFragment extends AbsFragment {
    private HeaderGridView gridView;

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout parameters, and the fragment
        // system adds the returned view itself.
        return inflater.inflate(R.layout.fragment_build_layout, container, false);
    }

    @Override
    protected void onInitView(View view) {
        this.gridView = (HeaderGridView) view.findViewById(R.id.roles);
        InformationAdapter jobAdapter = new InformationAdapter(this.getActivity(), DataRepository.getInstance(this.getActivity()).getInitialJobs());
        this.gridView.setAdapter(jobAdapter);
    }
}
