/*
 * The tabs are TextViews in one LinearLayout inside the scroll view. The pager callbacks set
 * mCurrentPage and mPageOffset, and these are all dispatchDraw uses to place the line, drawn over
 * the tabs after they have drawn. The line moves on every scroll frame, but the tab colours change
 * only on page selection, through updateTabs. Tabs are built only in setViewPager, so a change in
 * page count needs another setViewPager call.
 */
package cn.bd.aide.lib.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of page titles with a line under the current one. setViewPager(ViewPager) binds it to the
 * pager: a tap on a title selects that page, and the line follows the pager as it moves.
 */
public class TabLinePageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Used for both the selected tab's text and the line.
     */
    private static final int COLOR_SELECTED = 0xFFD05A20;
    private static final int COLOR_NORMAL = 0xFF666666;

    private final LinearLayout mTabLayout;
    private final Paint mLinePaint = new Paint();
    private final int mLineHeight;
    private final int mTabPadding;

    private ViewPager mViewPager;
    private int mCurrentPage;
    private float mPageOffset;

    public TabLinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        float density = getResources().getDisplayMetrics().density;
        // 2dp and 12dp, rounded to the nearest pixel; at density 2 the line is 4 px high.
        mLineHeight = (int) (2 * density + 0.5f);
        mTabPadding = (int) (12 * density + 0.5f);
        mLinePaint.setColor(COLOR_SELECTED);
        mTabLayout = new LinearLayout(context);
        // A wrap-content width lets the row scroll when the titles are wider than the view;
        // fillViewport stretches it when they are narrower.
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // This replaces any page-change listener set on the pager earlier.
        viewPager.setOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        mPageOffset = 0;
        // Rebinding rebuilds every tab from scratch.
        mTabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter there are no tabs, and dispatchDraw then draws no line.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            CharSequence title = adapter.getPageTitle(i);
            // A null title gives an empty tab.
            tab.setText(title == null ? "" : title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(page);
                }
            });
            // Each tab has width 0 and weight 1, so the tabs share the row's width equally.
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            tab.setTextColor(i == mCurrentPage ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // Redraws so the line moves to the new page.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Covers an empty row, and a page index past the tabs, for example when the adapter grew
        // after binding.
        if (mCurrentPage >= mTabLayout.getChildCount()) {
            return;
        }
        View tab = mTabLayout.getChildAt(mCurrentPage);
        float left = tab.getLeft();
        float right = tab.getRight();
        // While the pager moves, the line slides towards the next tab.
        if (mPageOffset > 0 && mCurrentPage + 1 < mTabLayout.getChildCount()) {
            View next = mTabLayout.getChildAt(mCurrentPage + 1);
            // Example: tab 0 spans 0 to 200, tab 1 spans 200 to 360, and an offset of 0.25 gives a
            // line from 50 to 240.
            left += (next.getLeft() - left) * mPageOffset;
            right += (next.getRight() - right) * mPageOffset;
        }
        // Tab bounds are relative to mTabLayout; adding its left gives this view's content
        // coordinates, and the canvas here already follows the scroll, so the line moves with the
        // tabs.
        int x = mTabLayout.getLeft();
        canvas.drawRect(x + left, getHeight() - mLineHeight, x + right, getHeight(), mLinePaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left page of the pair being shown, and the offset runs from 0 to 1
        // toward the next page; swiping back from page 2 to page 1 reports position 1 with a
        // falling offset.
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        mPageOffset = 0;
        updateTabs();
        View tab = mTabLayout.getChildAt(position);
        if (tab != null) {
            // Centres the tab: in a 400 px view, a 100 px tab at left 500 scrolls to 350; the
            // scroll view clamps targets past either end.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
