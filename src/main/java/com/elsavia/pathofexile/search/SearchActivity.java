/*
 * Search screen with one content container that switches between a history list and a results
 * list, each driven by its own DragListviewController. The keyboard search action or the right
 * header button runs performSearch. It trims the key, records it in SearchHistory, and calls
 * search, which builds a fresh results adapter and triggers a refresh. Emptying the input, by
 * typing or with the delete button, brings history back. Tapping a history entry fills the input
 * and searches directly. initView must create both controllers before the first showHistory call.
 */
package com.elsavia.pathofexile.search;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.SearchHistory;
import com.elsavia.pathofexile.abs.AbsActivity;
import com.elsavia.pathofexile.abs.DragListviewController;
import com.elsavia.pathofexile.search.adapter.SearchHistoryAdapter;
import com.elsavia.pathofexile.search.adapter.SearchListAdapter;
import com.elsavia.pathofexile.search.item.SearchHistoryItemController;

import java.util.List;

public class SearchActivity extends AbsActivity implements SearchHistoryItemController.OnHistoryClickListener {
    public static void start(Context context) {
        ActivityUtils.start(context, SearchActivity.class);
    }

    private EditText searchInput;

    /**
     * Reused across searches; only its adapter is replaced for each new key.
     */
    private DragListviewController searchResultList;
    private SearchListAdapter searchAdapter;

    private DragListviewController historyList;
    private SearchHistoryAdapter historyAdapter;
    private View historyFooter;

    private ViewGroup contentContainer;

    private void performSearch() {
        // The key is trimmed, so input made only of spaces is treated as empty. It then shows a
        // tip instead of searching.
        String key = searchInput.getText().toString().trim();
        if (StringUtils.isEmpty(key)) {
            ToastUtils.show(this, R.string.search_key_null_tip);
        } else {
            // The key is saved to history before the search starts. Searches started from a
            // history tap go straight to search and are not re-added.
            SearchHistory.addSearchKey(key);
            search(key);
        }
    }

    private void adjustStatusBar() {
        View statusBarView = findViewById(R.id.status_bar);
        // From KitKat on, the placeholder view is sized to the system status bar height. On older
        // versions it is removed from layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height = ScreenUtils.getStatusBarHeight(this);
            statusBarView.setLayoutParams(layoutParams);
        } else {
            statusBarView.setVisibility(View.GONE);
        }
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * Clearing the container first removes whatever list was showing, history or earlier results,
     * before the results list is attached.
     */
    public void search(String key) {
        hideKeyboard();
        contentContainer.removeAllViews();
        searchAdapter = new SearchListAdapter(this, key);
        searchAdapter.setNewRequestHandleCallback(this);
        searchResultList.setLoadAdapter(searchAdapter);
        searchResultList.setViewGroup(contentContainer, false);
        searchResultList.setPullRefreshEnable(true);
        searchResultList.setPullLoadEnable(true);
        // Starts loading the first page for the new key.
        searchResultList.requestRefresh();
    }

    private void showHistory() {
        List<String> historys = SearchHistory.getSearchHistory();
        // With no saved history, the method returns without touching the container, so any results
        // already shown stay on screen.
        if (historys == null || historys.size() <= 0) {
            return;
        }
        // A new adapter is built on each call so the list reflects the latest saved keys.
        historyAdapter = new SearchHistoryAdapter(this, historys);
        contentContainer.removeAllViews();
        historyList.setViewGroup(contentContainer, false);
        historyList.setAbsAdapter(historyAdapter);
        historyList.setPullRefreshEnable(false);
        historyList.setPullLoadEnable(false);
        // The footer is inflated once and reused on later calls.
        if(historyFooter == null){
            historyFooter = LayoutInflater.from(this).inflate(R.layout.view_search_history_button, null);
            historyFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchHistory.clearSearchHistory();
                    // Clearing empties the container but does not reset the list. With history now
                    // empty, later showHistory calls return early.
                    contentContainer.removeAllViews();
                }
            });
        }
        // Removing before adding keeps a single footer when showHistory runs repeatedly on the
        // same ListView.
        historyList.getListView().removeFooterView(historyFooter);
        historyList.getListView().addFooterView(historyFooter);
        historyList.setEnableUpdateFootView(false);
    }

    @Override
    public void onHistoryClick(String key) {
        searchInput.setText(key);
        // Puts the cursor at the end of the filled-in key. This setText does not reopen history
        // because the text is not empty.
        searchInput.setSelection(key.length());
        search(key);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_layout);
        adjustStatusBar();
        contentContainer = (ViewGroup) findViewById(R.id.content);
        searchInput = (EditText) findViewById(R.id.search_input);
        searchResultList = new DragListviewController(this);
        historyList = new DragListviewController(this);
        // The screen opens on saved history, if there is any.
        showHistory();
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit but only acts once the field is empty, for example after
                // backspacing everything or after setText("").
                if (StringUtils.isEmpty(searchInput.getText().toString())) {
                    showHistory();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is consumed. Other editor actions return false so default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        setClickable(this, R.id.head_left_btn, R.id.head_right_btn, R.id.search_key_delete);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left_btn:
                finish();
                break;
            case R.id.head_right_btn:
                performSearch();
                break;
            case R.id.search_key_delete:
                // setText("") already fires the watcher's showHistory. The explicit call that
                // follows rebuilds history a second time, and the footer's remove-then-add keeps
                // it to one footer.
                if (!StringUtils.isEmpty(searchInput.getText().toString())) {
                    searchInput.setText("");
                    showHistory();
                }
                break;
        }
    }
}
