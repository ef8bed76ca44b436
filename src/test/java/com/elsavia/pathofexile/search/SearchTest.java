/*
 * Drives SearchActivity against the test server. The first test covers the blank-key tip, paged
 * results with a load-more footer, pull-to-refresh, opening a result, and the search history shown
 * for empty input. The second test covers the loading view's empty, loading and error states and
 * their retries. open() must run first, because it starts the server and sets the fields every
 * helper reads. Failures come from pointing the api.base.url system property at a path with
 * nothing behind it, and a finally block restores the property. rows() counts only the wrapped
 * adapter's items, footer() takes the last adapter view, and history() and row() scan the visible
 * rows.
 */
package com.elsavia.pathofexile.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.elsavia.pathofexile.HostRunner;
import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.SearchHistory;
import com.elsavia.pathofexile.TestHost;
import com.elsavia.pathofexile.common.view.LoadingView;
import com.elsavia.pathofexile.common.WebViewActivity;
import com.elsavia.pathofexile.search.entity.SearchEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Search by pages, its results and its history; the list's empty/error states. */
@RunWith(HostRunner.class)
public class SearchTest {
    /**
     * Set by open(). Every helper below reads the list through content and the key through input.
     */
    private SearchActivity search;
    private ViewGroup content;
    private EditText input;

    private void open() throws Exception {
        TestHost.api();
        search = TestHost.launch(SearchActivity.class, new Intent());
        content = (ViewGroup) search.findViewById(R.id.content);
        input = (EditText) search.findViewById(R.id.search_input);
    }

    @Test
    public void searchesPageByPageAndKeepsHistory() throws Exception {
        open();
        // Nothing is shown in content before the first search.
        assertEquals(0, content.getChildCount());
        // an empty or blank key only gives the tip
        input.setText("  ");
        // A key that is only spaces gives the tip and starts no search.
        search.findViewById(R.id.head_right_btn).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(0, content.getChildCount());

        type("职业");
        search.findViewById(R.id.head_right_btn).performClick();
        // Any rows will do here; this search mainly adds "职业" to the history.
        TestHost.runUntil(() -> rows() > 0);
        // "攻略" matches 27 titles: 20, then 7 (the last page: no more to load); a pull reloads page 1
        type("攻略");
        // The keyboard's search action starts a search just as the button does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestHost.runUntil(() -> rows() == 20);
        // The footer stays visible while more pages remain.
        assertEquals(View.VISIBLE, footer().getVisibility());
        footer().performClick();
        TestHost.runUntil(() -> rows() == 27);
        assertEquals(View.GONE, footer().getVisibility());
        // A downward drag reloads page 1, so the list drops from 27 rows back to 20 and the footer
        // shows again.
        pullDown();
        TestHost.runUntil(() -> rows() == 20);
        assertEquals(View.VISIBLE, footer().getVisibility());

        // a result opens its page
        View row = list().getChildAt(1);
        // Child views are numbered from the first visible position, so child 1 is the item at
        // getFirstVisiblePosition() + 1.
        SearchEntity entity = (SearchEntity) list().getItemAtPosition(list().getFirstVisiblePosition() + 1);
        assertEquals(entity.title, ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.performClick();
        Intent page = TestHost.nextStarted(WebViewActivity.class);
        assertEquals(entity.title, page.getStringExtra("title"));
        assertEquals(entity.web_url, page.getStringExtra("url"));
        assertTrue(entity.web_url.startsWith(TestHost.api().url() + "/article/"));

        // an empty input shows the history, newest last; a key taps into a search
        search.findViewById(R.id.search_key_delete).performClick();
        // The history keeps keys in the order they were searched.
        assertEquals(Arrays.asList("职业", "攻略"), history());
        // Tapping a history key puts it in the input and starts a search.
        row("职业").performClick();
        assertEquals("职业", input.getText().toString());
        TestHost.runUntil(() -> rows() > 0);
        assertTrue(((SearchEntity) list().getItemAtPosition(1)).title.contains("职业"));
        type("");
        // Searching "职业" a second time adds no duplicate and keeps the order unchanged.
        assertEquals(Arrays.asList("职业", "攻略"), history());
        row("职业").findViewById(R.id.del_btn).performClick();
        assertEquals(Arrays.asList("攻略"), history());
        row("攻略").findViewById(R.id.del_btn).performClick();
        assertEquals(Collections.emptyList(), history());

        type("攻略");
        search.findViewById(R.id.head_right_btn).performClick();
        type("");
        // A key deleted from the history comes back once it is searched again.
        assertEquals(Arrays.asList("攻略"), history());
        // The footer row labelled "清空搜索历史" empties both the list on screen and the stored
        // SearchHistory.
        row("清空搜索历史").performClick();
        assertEquals(0, content.getChildCount());
        assertEquals(0, SearchHistory.getSearchHistory().size());
    }

    @Test
    public void listShowsEmptyAndErrorStates() throws Exception {
        open();
        type("没有这样的标题");
        search.findViewById(R.id.head_right_btn).performClick();
        // A key with no matches shows the empty state and hides the list.
        TestHost.runUntil(() -> shownState() == R.id.empty);
        assertEquals(View.GONE, list().getVisibility());
        // a loading image goes to the loading state; the empty state's image stays unset
        LoadingView states = (LoadingView) content.findViewById(R.id.loading_view);
        // setLoadingImage sets only the loading state's image; the empty state's image is left
        // unset.
        states.setLoadingImage(R.drawable.load_image_failed);
        TestHost.runUntil(() -> ((ImageView) states.findViewById(R.id.loading_image)).getDrawable() != null);
        assertNull(((ImageView) states.findViewById(R.id.empty_image)).getDrawable());

        // The real base address is kept so it can be put back both in the try block and in
        // finally.
        String base = System.getProperty("api.base.url");
        try {
            // the server answers 404: no list, a view to tap instead (the error text itself is
            // replaced by the empty view at once: onPostRequest follows onError)
            System.setProperty("api.base.url", base + "/gone");
            type("攻略");
            search.findViewById(R.id.head_right_btn).performClick();
            // The loading state is shown right after the tap, before any answer arrives.
            assertEquals(R.id.loading, shownState());
            TestHost.runUntil(() -> shownState() != R.id.loading);
            assertEquals(View.GONE, list().getVisibility());
            // a tap retries
            System.setProperty("api.base.url", base);
            // Tapping whichever state view is shown starts the search again, now against the real
            // address.
            content.findViewById(shownState()).performClick();
            TestHost.runUntil(() -> rows() == 20 && list().getVisibility() == View.VISIBLE);
            // Once rows arrive, the loading view is hidden.
            assertEquals(View.GONE, content.findViewById(R.id.loading_view).getVisibility());
            // with rows shown, a failed page is only a toast
            System.setProperty("api.base.url", base + "/gone");
            footer().performClick();
            TestHost.runUntil(() -> "获取不到数据，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            // The 20 rows already shown stay in place after the failed page.
            assertEquals(20, rows());
            assertEquals(View.VISIBLE, list().getVisibility());
            // load-more again asks for the page that failed, not the one after it
            System.setProperty("api.base.url", base);
            footer().performClick();
            // Reaching 27 rows, the 20 already shown plus the 7 on page 2, shows that page 2 was
            // requested again.
            TestHost.runUntil(() -> rows() == 27);
        } finally {
            System.setProperty("api.base.url", base);
        }
    }

    private void type(String text) throws Exception {
        // Changing the text alone can switch the list to the history; the wait lets that queued
        // work run before the next step.
        input.setText(text);
        TestHost.runUntil(() -> true);
    }

    private ListView list() {
        return (ListView) content.findViewById(R.id.list_view);
    }

    private int rows() {
        // The wrapped adapter's count leaves out the header and footer views the ListView adds.
        return ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter().getCount();
    }

    /** The list's load-more text: the footer view's only child. */
    private View footer() {
        ListView list = list();
        // The footer is the adapter's last position. Its view's first child is the load-more text.
        return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    private int shownState() {
        View loading = content.findViewById(R.id.loading_view);
        // Returns 0 while the loading view is hidden; otherwise it returns the id of the
        // ViewAnimator's current child, for example R.id.empty.
        return loading.getVisibility() != View.VISIBLE ? 0
                : ((ViewAnimator) loading.findViewById(R.id.view_animator)).getCurrentView().getId();
    }

    private void pullDown() {
        ListView list = list();
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The finger goes down at y 10, moves to 200 and then 400, and lifts at 400: a downward
        // drag of 390 pixels.
        float[] ys = {10, 200, 400, 400};
        for (int i = 0; i < actions.length; i++) {
            list.onTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, ys[i], 0));
        }
    }

    private List<String> history() throws Exception {
        TestHost.runUntil(() -> true);
        List<String> keys = new ArrayList<String>();
        for (int i = 0; i < list().getChildCount(); i++) {
            TextView key = (TextView) list().getChildAt(i).findViewById(R.id.his_key);
            // Rows without a his_key view, such as the clear-history footer, are skipped.
            if (key != null) {
                keys.add(key.getText().toString());
            }
        }
        return keys;
    }

    /** The list row showing this history key, or the footer with this text. */
    private View row(String text) {
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            View key = row.findViewById(R.id.his_key);
            // A history row matches by its key text. Any other row matches only if it is itself a
            // TextView with that text.
            if (key != null ? text.equals(((TextView) key).getText().toString())
                    : row instanceof TextView && text.equals(((TextView) row).getText().toString())) {
                return row;
            }
        }
        // Fails the test when no row on screen matches.
        throw new AssertionError("no row " + text);
    }
}
