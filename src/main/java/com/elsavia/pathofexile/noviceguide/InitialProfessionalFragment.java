/*
 * Tab page that lists the starting jobs from DataRepository in a grid; they are read synchronously
 * while the view is built, with no network request.
 */
package com.elsavia.pathofexile.noviceguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.abs.AbsFragment;
import com.elsavia.pathofexile.data.DataRepository;
import com.elsavia.pathofexile.data.JobItem;
import com.elsavia.pathofexile.noviceguide.adapter.GuideItemAdapter;

import java.util.List;

public class InitialProfessionalFragment extends AbsFragment {
    private GridView gridView;
    private GuideItemAdapter adapter;
    public InitialProfessionalFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_initial_professional_layout, null);
    }

    @Override
    protected void onInitView(View v) {
        gridView = (GridView) v.findViewById(R.id.professional_gv);
        List<JobItem> list = DataRepository.getInstance(getActivity()).getInitialJobs();

        // pad the list with empty cells so the last grid row is full
        if(list != null && list.size() % 3 != 0) {
            // Worked example: 7 jobs give 7 % 3 = 1, so n = 2 nulls are appended and the grid has
            // 9 cells; GuideItemAdapter therefore receives null entries.
            int n = 3 - (list.size() % 3);
            for(int i = 0; i < n; ++i){
                list.add(null);
            }
        }

        // A null list from the repository skips the padding and is passed to the adapter as is.
        adapter = new GuideItemAdapter(getActivity(), list);
        gridView.setAdapter(adapter);
    }
}
