/*
 * Host page of the novice guide: a ViewPager with four child fragments, kept in step with a
 * RadioGroup toolbar. Tapping a button moves the pager, and swiping the pager checks the matching
 * button, so the tab order in onCreate must match the indexes used in both switch statements. The
 * static responses are shared caches that the three list tabs write and read back when their views
 * are rebuilt; because they are static, they outlive this fragment.
 */
package com.elsavia.pathofexile.noviceguide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.abs.AbsFragment;
import com.elsavia.pathofexile.abs.TabPagerAdapter;
import com.elsavia.pathofexile.noviceguide.response.AdvanceListResponse;
import com.elsavia.pathofexile.noviceguide.response.HighPlayListResponse;
import com.elsavia.pathofexile.noviceguide.response.ImNewListResponse;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends AbsFragment {

    public static ImNewListResponse imNewResponse;
    public static AdvanceListResponse advanceResponse;
    public static HighPlayListResponse highPlayResponse;

    private ViewPager viewPager;
    private RadioGroup toolbarGroup;
    private TabPagerAdapter pagerAdapter;
    private int currentIndex = 0;
    /**
     * Filled once in onCreate, so the same fragment instances are handed to a new adapter each
     * time the view is rebuilt.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order fixes each page index: 0 initial jobs, 1 newcomer, 2 advanced, 3 high play.
        fragments.add(new InitialProfessionalFragment());
        fragments.add(new ImNewFragment());
        fragments.add(new AdanceLearnFragment());
        fragments.add(new HighPlayFragment());
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_novice_guide_layout, null);
    }

    @Override
    protected void onInitView(View v) {
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        toolbarGroup = (RadioGroup) v.findViewById(R.id.toolbar_rgp);

        // The child fragment manager is used because the pages live inside this fragment.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);

        toolbarGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.toolbar_initial_professional:
                        currentIndex = 0;
                        break;
                    case R.id.toolbar_im_new:
                        currentIndex = 1;
                        break;
                    case R.id.toolbar_advanced_learn:
                        currentIndex = 2;
                        break;
                    case R.id.toolbar_high_play:
                        currentIndex = 3;
                        break;

                }
                // An unmatched id leaves currentIndex at its last value, and that page is selected
                // again.
                viewPager.setCurrentItem(currentIndex);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0:
                        // Checking a button also fires the checked listener above, which asks the
                        // pager for the page it is already on.
                        toolbarGroup.check(R.id.toolbar_initial_professional);
                        break;
                    case 1:
                        toolbarGroup.check(R.id.toolbar_im_new);
                        break;
                    case 2:
                        toolbarGroup.check(R.id.toolbar_advanced_learn);
                        break;
                    case 3:
                        toolbarGroup.check(R.id.toolbar_high_play);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Checking the first button fires the checked listener, which shows page 0 when the view
        // is first built.
        toolbarGroup.check(R.id.toolbar_initial_professional);
    }
}
