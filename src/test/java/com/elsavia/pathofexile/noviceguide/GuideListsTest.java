/*
 * Checks the guide page's three server-fed tabs. Each grid stays empty until its tab is selected;
 * it then fills with a fixed number of entries, loads its first cover image, and opens the tapped
 * entry in WebViewActivity with its title and URL. The guide is reached through MainActivity's
 * rookie toolbar button and the outer pager's third page. The inner pager is then switched with
 * the guide's own toolbar buttons. GuideFragment keeps the lists in static fields, so they are
 * cleared before the activity starts. grid() pulls each page's GridView out of its container.
 */
package com.elsavia.pathofexile.noviceguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.pathofexile.HostRunner;
import com.elsavia.pathofexile.MainActivity;
import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.TestHost;
import com.elsavia.pathofexile.abs.TabPagerAdapter;
import com.elsavia.pathofexile.common.WebViewActivity;
import com.elsavia.pathofexile.noviceguide.model.GuideEntry;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The three server-fed guide tabs load their own category when shown; a tap opens the entry. */
@RunWith(HostRunner.class)
public class GuideListsTest {

    @Test
    public void eachTabLoadsItsCategoryWhenShownAndOpensAnEntry() throws Exception {
        TestHost.api();
        // the lists are cached statically; start as a fresh app does
        GuideFragment.imNewResponse = null;
        GuideFragment.advanceResponse = null;
        GuideFragment.highPlayResponse = null;
        MainActivity main = TestHost.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.toolbar_rookie).performClick();
        TestHost.runUntil(() -> true);
        ViewPager outer = (ViewPager) main.findViewById(R.id.main_view_pager);
        // The guide fragment sits at index 2 of the outer pager's adapter.
        GuideFragment guide = (GuideFragment) ((TabPagerAdapter) outer.getAdapter()).getItem(2);
        ViewPager inner = (ViewPager) guide.getView().findViewById(R.id.viewpager);

        // I'm new (1228): 12 entries, advanced (1229): 10, high play (1230): 9
        int[] buttons = {R.id.toolbar_im_new, R.id.toolbar_advanced_learn, R.id.toolbar_high_play};
        // The expected counts follow the button order. sizes[tab] is what the server returns for
        // that tab's category.
        int[] sizes = {12, 10, 9};
        for (int tab = 0; tab < 3; tab++) {
            // The three server-fed tabs sit at inner pages 1 to 3, hence tab + 1.
            Fragment page = ((TabPagerAdapter) inner.getAdapter()).getItem(tab + 1);
            if (tab == 0) {
                // built beside the first page, but nothing is asked before it is shown
                assertNull(grid(page).getAdapter());
            }
            guide.getView().findViewById(buttons[tab]).performClick();
            // Each button must move the inner pager to its matching page.
            assertEquals(tab + 1, inner.getCurrentItem());
            final GridView grid = grid(page);
            // The wait covers both the adapter and laid-out children, because getChildAt(0) below
            // needs a real row view.
            TestHost.runUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
            assertEquals(sizes[tab], grid.getAdapter().getCount());

            View first = grid.getChildAt(0);
            final ImageView cover = (ImageView) first.findViewById(R.id.professional_icon);
            // Cover images load asynchronously, so the drawable is awaited before the row is
            // checked further.
            TestHost.runUntil(() -> cover.getDrawable() != null);
            GuideEntry entry = (GuideEntry) grid.getAdapter().getItem(0);
            assertEquals(entry.title, ((TextView) first.findViewById(R.id.professional_name)).getText().toString());
            assertTrue(entry.webUrl, entry.webUrl.startsWith(TestHost.api().url() + "/article/"));
            // The tap must open WebViewActivity with the entry's own title and URL as extras.
            first.performClick();
            Intent opened = TestHost.nextStarted(WebViewActivity.class);
            assertEquals(entry.title, opened.getStringExtra("title"));
            assertEquals(entry.webUrl, opened.getStringExtra("url"));
        }
    }

    /**
     * Each page's professional_gv view is a container, and its first child is the grid that holds
     * the entries.
     */
    private static GridView grid(Fragment page) {
        return (GridView) ((ViewGroup) page.getView().findViewById(R.id.professional_gv)).getChildAt(0);
    }
}
