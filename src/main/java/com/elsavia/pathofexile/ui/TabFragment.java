/*
 * Builds a tabbed screen with one ContentListFragment page per entry of CategoryData.mainEntries.
 * onCreate reads the arguments and creates a ViewPagerAdapter on the child fragment manager. It
 * gives that adapter one page item per category, then a per-page bundle holding that category's id
 * and name with hide_title set. onInitView then links the pager and a TabLinePageIndicator to that
 * adapter, so the adapter built in onCreate must exist by then.
 */
package com.elsavia.pathofexile.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.bd.aide.lib.view.viewpagerindicator.TabLinePageIndicator;

import com.elsavia.pathofexile.CategoryData;
import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.abs.AbsTitleFragment;
import com.elsavia.pathofexile.abs.ViewPagerAdapter;
import com.elsavia.pathofexile.abs.ViewPagerItem;

import java.util.ArrayList;
import java.util.List;

public class TabFragment extends AbsTitleFragment {
    protected ViewPager viewPager;
    protected ViewPagerAdapter pagerAdapter;//页面adapter
    private int tabIndex;
    /**
     * Page items and bundles are both indexed over this same list, so page i and bundle i describe
     * the same category.
     */
    private List<CategoryData.CategoryEntry> categories = CategoryData.mainEntries;
    private String title;

    @Override
    protected int resContentViewId() {
        return R.layout.fragment_abs_tab_layout;
    }

    private void initPager(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        TabLinePageIndicator indicator = (TabLinePageIndicator) rootView.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
    }

    @Override
    protected String titleName() {
        return title;
    }

    @Override
    protected void onInitView(View rootView) {
        isShowBackButton(false);
        initPager(rootView);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        // tab_index defaults to 0 when absent; the arguments bundle itself must be set.
        tabIndex = bundle.getInt("tab_index", 0);
    }

    public List<ViewPagerItem> createPageItems() {
        List<ViewPagerItem> pageItems = new ArrayList<ViewPagerItem>();
        for (int i = 0; i < categories.size(); i++) {
            pageItems.add(new ViewPagerItem(categories.get(i).title, ContentListFragment.class));
        }
        return pageItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        readArguments();
        super.onCreate(savedInstanceState);
        // pages are hosted as child fragments of this fragment
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        pagerAdapter.setList(createPageItems());
        for (int i = 0; i < categories.size(); i++) {
            Bundle b = new Bundle();
            b.putInt("category_id", categories.get(i).pageId);
            b.putString("category_name", categories.get(i).title);
            // hide_title suppresses each page's own title bar, leaving this fragment's title as
            // the only one shown.
            b.putBoolean("hide_title", true);
            pagerAdapter.setBundle(i, b);
        }
    }
}
