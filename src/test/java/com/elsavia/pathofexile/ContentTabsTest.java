/*
 * Checks the main screen's content tabs: the build and information grids and the page a tap opens,
 * the guide grid's padding, replacing the pager's fragments, TabFragment's category pages and
 * ThreeImagesView's visibility. Grids are reached through the pager adapter's fragment views by
 * grid. A cell tap is checked by assertOpens, which reads the next activity started from
 * MainActivity and compares its class and its "title" and "url" extras.
 */
package com.elsavia.pathofexile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.elsavia.pathofexile.abs.TabPagerAdapter;
import com.elsavia.pathofexile.build.BuildFragment;
import com.elsavia.pathofexile.common.WebViewActivity;
import com.elsavia.pathofexile.ui.TabFragment;
import com.elsavia.pathofexile.view.ThreeImagesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(HostRunner.class)
public class ContentTabsTest {

    /**
     * Reads the view of the fragment the adapter gives for position tab and searches it for id.
     * That view exists only after the fragment has been shown, which is why the tests switch tabs
     * with the toolbar before calling this.
     */
    private static GridView grid(MainActivity main, int tab, int id) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_view_pager);
        return (GridView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(id);
    }

    /**
     * performClick runs the listener at once. getNextStartedActivity takes the intent off the
     * queue, so a later call sees only newer starts.
     */
    private static void assertOpens(MainActivity main, View cell, String title, String url) {
        cell.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(title, page.getStringExtra("title"));
        assertEquals(url, page.getStringExtra("url"));
    }

    /** The build and information tabs show their local entries; a tap opens the page. */
    @Test
    public void buildAndInformationGridsOpenTheirPages() {
        // setup takes the activity through create, start and resume, so the first tab's fragment
        // view is already built.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView build = grid(main, 0, R.id.roles);
        assertEquals(7, build.getAdapter().getCount());
        // Child 1 is the second cell; texts yields its two visible labels in layout order.
        assertEquals(Arrays.asList("决斗者", "Duelist"), TestHost.texts(build.getChildAt(1)));
        assertOpens(main, build.getChildAt(1), "决斗者", "http://www.example/poe/job/duelist.html");

        // The toolbar switch brings tab 1 up, so its fragment view exists before grid looks into
        // it.
        main.findViewById(R.id.toolbar_information).performClick();
        GridView information = grid(main, 1, R.id.roles);
        assertEquals(4, information.getAdapter().getCount());
        assertEquals(Arrays.asList("通货", "Currency"), TestHost.texts(information.getChildAt(3)));
        assertOpens(main, information.getChildAt(3), "通货", "http://www.example/poe/data/currency.html");
    }

    /**
     * The guide's first page shows the seven starting classes padded with empty cells to
     * three full rows of three; the padding stays in that grid (the build tab, rebuilt, keeps 7).
     */
    @Test
    public void guideGridPadsStartingClassesToFullRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.toolbar_rookie).performClick();
        // The page change is posted to the main looper, so it is run before the guide's view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View guide = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.main_view_pager)).getAdapter())
                .getItem(2).getView();
        assertTrue(TestHost.texts(guide).contains("初始职业"));
        GridView grid = (GridView) guide.findViewById(R.id.professional_gv);
        // Seven classes plus two padding cells make 9, three rows of three. Both the adapter count
        // and the laid-out children are checked.
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals(9, grid.getChildCount());
        assertEquals(Arrays.asList("贵族"), TestHost.texts(grid.getChildAt(6)));
        assertOpens(main, grid.getChildAt(6), "贵族", "http://www.example/poe/job/scion.html");
        // Cells 7 and 8 are padding: texts skips empty and hidden text, so they give an empty
        // list, their icon background is invisible, and a tap starts nothing.
        for (int cell = 7; cell < 9; cell++) {
            assertEquals(Arrays.asList(), TestHost.texts(grid.getChildAt(cell)));
            assertEquals(View.INVISIBLE, grid.getChildAt(cell).findViewById(R.id.icon_bg).getVisibility());
            grid.getChildAt(cell).performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
        }

        // Returning to the build tab shows that the two padding cells were added only to the
        // guide's grid, since the build grid still counts 7.
        main.findViewById(R.id.toolbar_build).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, grid(main, 0, R.id.roles).getAdapter().getCount());
    }

    /** The pager shows the fragments a second setFragments gives, and only those. */
    @Test
    public void pagerShowsFragmentsSetAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_view_pager);
        // A fresh fragment that has never been attached, handed over as a one-element list.
        Fragment build = new BuildFragment();
        ((TabPagerAdapter) pager.getAdapter()).setFragments(new ArrayList<Fragment>(Arrays.asList(build)));
        shadowOf(Looper.getMainLooper()).idle();
        // One child, and it is the new fragment's view, so none of the earlier pages stay in the
        // pager.
        assertEquals(1, pager.getChildCount());
        assertEquals(build.getView(), pager.getChildAt(0));
    }

    /** TabFragment pages the categories of CategoryData's catalog. */
    @Test
    public void tabFragmentPagesTheCategories() {
        // A plain FragmentActivity hosts TabFragment alone. executePendingTransactions runs the
        // commit now, so getView is not null on the next lines.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabFragment tabs = new TabFragment();
        tabs.setArguments(new Bundle());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        ViewPager pager = (ViewPager) tabs.getView().findViewById(R.id.pager);
        // The page count and the titles both come from CategoryData.mainEntries, so the test
        // follows that list rather than fixed numbers.
        assertEquals(CategoryData.mainEntries.size(), pager.getAdapter().getCount());
        assertEquals(CategoryData.mainEntries.get(1).title, pager.getAdapter().getPageTitle(1));
    }

    /** A content row's images view, given three images and then one, shows only the one. */
    @Test
    public void threeImagesViewShowsOnlyTheImagesGiven() {
        // Inflating with no parent needs only the application context; the images view is taken
        // from the row layout.
        ThreeImagesView images = (ThreeImagesView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.adapter_content_list_item_layout, null).findViewById(R.id.images);
        // Both calls pass the same three numbers and only the list shrinks. The views the first
        // call showed must be hidden again by the second.
        images.setImages(Arrays.asList("http://www.example/1.jpg", "http://www.example/2.jpg", "http://www.example/3.jpg"), 3, 3, 3);
        images.setImages(Arrays.asList("http://www.example/1.jpg"), 3, 3, 3);
        for (int id : new int[] {R.id.blank_1st, R.id.image_2nd, R.id.blank_2nd, R.id.image_3rd}) {
            assertEquals(View.GONE, images.findViewById(id).getVisibility());
        }
    }
}
