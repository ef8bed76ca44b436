/*
 * The header's pull state is the layout height of its TextView: 0 when closed, growing with the
 * finger while pulled, and fixed at mHeaderHeight while refreshing. onTouchEvent drives the
 * header. Each change to mLoading or to the two footer flags goes through updateFooter, which sets
 * the footer's text and visibility. A load cannot start during a refresh, but a pull is not
 * blocked while a load runs. The listener is called from touch, click and scroll callbacks.
 */
package cn.bd.aide.lib.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header and a load-more footer. Pulling the header past its
 * full height and releasing calls onRefresh; tapping the footer or scrolling to the end calls
 * onLoadMore. Both stay busy until stopRefresh / stopLoadMore.
 */
public class DragListview extends ListView implements AbsListView.OnScrollListener {
    /**
     * Finger travel is divided by this, so 90 px of movement opens the header by 50 px.
     */
    private static final float PULL_RATIO = 1.8f;

    private DragListviewListener mListener;

    private TextView mHeaderText;
    private int mHeaderHeight;
    private boolean mPullRefreshEnable = true;
    private boolean mRefreshing = false;

    private LinearLayout mFooterView;
    private TextView mFooterText;
    private boolean mPullLoadEnable = true;
    private boolean mUpdateFootViewEnable = true;
    private boolean mLoading = false;

    /**
     * -1 means no gesture is being tracked; after up or cancel, a MOVE arriving without a DOWN
     * starts from its own position with a delta of 0.
     */
    private float mLastY = -1;

    public DragListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        // Truncated to whole pixels; at density 3 this is 150 px, the height a pull must reach for
        // release to refresh.
        mHeaderHeight = (int) (50 * getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        mHeaderText.setText("下拉刷新");
        // The text starts with height 0, so the header takes no space until pulled.
        header.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        mFooterView = new LinearLayout(context);
        mFooterText = new TextView(context);
        mFooterText.setGravity(Gravity.CENTER);
        mFooterText.setPadding(0, padding, 0, padding);
        mFooterText.setText("加载更多");
        mFooterView.addView(mFooterText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Added as a non-selectable row, so the list never treats the footer as an item; only the
        // text's click listener reacts.
        addFooterView(mFooterView, null, false);

        // The list is its own scroll listener; a caller's later setOnScrollListener would replace
        // it and stop load-more on scroll.
        super.setOnScrollListener(this);
        updateFooter();
    }

    public void setListener(DragListviewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        // While a refresh runs, the header stays open until stopRefresh closes it.
        if (!enable && !mRefreshing) {
            setHeaderHeight(0);
        }
    }

    /**
     * Disabling blocks new loads and hides the footer unless a load is running; that load still
     * ends through stopLoadMore.
     */
    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        updateFooter();
    }

    /**
     * false hides the load-more footer whatever the pull-load state.
     */
    public void setUpdateFootViewEnable(boolean enable) {
        mUpdateFootViewEnable = enable;
        updateFooter();
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderText.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            updateFooter();
        }
    }

    private void updateFooter() {
        // Example: turning pull-load off in the middle of a load keeps the busy footer visible
        // until stopLoadMore; a false mUpdateFootViewEnable hides it regardless.
        boolean show = mUpdateFootViewEnable && (mPullLoadEnable || mLoading);
        mFooterText.setVisibility(show ? View.VISIBLE : View.GONE);
        mFooterText.setText(mLoading ? "正在加载..." : "加载更多");
    }

    private void startLoadMore() {
        // A tap and a scroll ending at the footer can both arrive, so a second call while loading
        // is ignored; no load starts during a refresh.
        if (mPullLoadEnable && !mLoading && !mRefreshing) {
            mLoading = true;
            updateFooter();
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    private int getHeaderHeight() {
        // Reads the layout parameter rather than the measured height, so it returns the last value
        // set even before the next layout pass.
        return mHeaderText.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderText.getLayoutParams();
        // Clamped at 0, because negative heights are the layout constants MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2), and an upward drag would otherwise produce them.
        lp.height = Math.max(height, 0);
        mHeaderText.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            if (mLastY == -1) {
                mLastY = ev.getRawY();
            }
            float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            // The move is taken over only at the top of the list, and only if the header is
            // already open (so moving up shrinks it) or the finger moves down.
            if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
                    && (getHeaderHeight() > 0 || deltaY > 0)) {
                // The cast truncates: a 36 px move adds 20 px, while a move under 1.8 px adds
                // nothing, because mLastY has already advanced.
                setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATIO));
                mHeaderText.setText(getHeaderHeight() >= mHeaderHeight ? "松开刷新" : "下拉刷新");
                // Keeps the header row pinned at the top while it grows.
                setSelection(0);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mLastY = -1;
            if (mPullRefreshEnable && !mRefreshing && getHeaderHeight() > 0) {
                // Only an UP with the header at full height refreshes; a CANCEL or a short pull,
                // for example 100 of 150 px, collapses the header.
                if (ev.getAction() == MotionEvent.ACTION_UP && getHeaderHeight() >= mHeaderHeight) {
                    mRefreshing = true;
                    mHeaderText.setText("正在刷新...");
                    // Snaps the header back to exactly mHeaderHeight, even if it was pulled
                    // further.
                    setHeaderHeight(mHeaderHeight);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else {
                    setHeaderHeight(0);
                }
                // The list must not take the end of a pull for a tap on a row.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a scroll the user ends at the last row loads more, not every layout pass.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            // Once an adapter is set, getCount also counts the header and footer rows, so the last
            // position is the footer's: a scroll that stops with the footer showing starts a load.
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
