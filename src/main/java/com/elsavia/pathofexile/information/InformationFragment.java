/*
 * Fragment that inflates a grid layout and fills its HeaderGridView with the game's JobItem list
 * from the DataRepository singleton, with InformationAdapter building each cell.
 */
package com.elsavia.pathofexile.information;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.abs.AbsFragment;
import com.elsavia.pathofexile.data.DataRepository;
import com.elsavia.pathofexile.view.HeaderGridView;

public class InformationFragment extends AbsFragment {
    private HeaderGridView gridView;
    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, so the framework adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_build_layout,container,false);
    }

    @Override
    protected void onInitView(View view) {
        this.gridView= (HeaderGridView) view.findViewById(R.id.roles);
        // The list is fetched from DataRepository at view setup and handed straight to the adapter
        // as its data.
        InformationAdapter informationAdapter=new InformationAdapter(this.getActivity(),DataRepository.getInstance(this.getActivity()).getGameDatas());
        this.gridView.setAdapter(informationAdapter);
    }
}
