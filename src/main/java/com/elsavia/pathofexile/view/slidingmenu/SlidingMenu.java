package com.elsavia.pathofexile.view.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu behind the activity's content. Attached with attachToActivity(activity, style, overlay)
 * it takes the content (SLIDING_CONTENT) or the whole window (SLIDING_WINDOW) as the above view,
 * with the menu layer under it; opening moves the above view aside by the menu's width. While
 * sliding is enabled the above view can be dragged, and a tap on it closes an open menu.
 */
public class SlidingMenu extends FrameLayout {

	/**
	 * Told when the menu has closed.
	 */
	public interface OnClosedListener {
		void onClosed();
	}

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	private FrameLayout menuLayer;
	private View aboveView;
	private int menuWidth;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private float fadeDegree;
	private boolean slidingEnabled = true;
	private boolean menuShowing;
	private OnClosedListener closedListener;

	private int touchSlop;
	private float downX;
	private float downY;
	private float downOffset;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		menuWidth = getResources().getDisplayMetrics().widthPixels * 4 / 5;
		menuLayer = new FrameLayout(context);
		menuLayer.setVisibility(View.INVISIBLE);
		addView(menuLayer, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	/**
	 * Puts the menu under the activity's content (SLIDING_CONTENT) or its whole window
	 * (SLIDING_WINDOW).
	 */
	public void attachToActivity(Activity activity, int slideStyle, boolean actionbarOverlay) {
		ViewGroup parent;
		if (slideStyle == SLIDING_WINDOW) {
			parent = (ViewGroup) activity.getWindow().getDecorView();
		} else {
			parent = (ViewGroup) activity.findViewById(android.R.id.content);
		}
		View content = parent.getChildAt(0);
		parent.removeView(content);
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		aboveView = content;
		addView(aboveView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	/**
	 * Opens the menu if closed, else closes it.
	 */
	public void toggle() {
		if (menuShowing) {
			close();
		} else {
			open();
		}
	}

	/**
	 * @return whether the menu shows
	 */
	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void setMenu(int layoutRes) {
		menuLayer.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, menuLayer, true);
	}

	/**
	 * The menu's width.
	 */
	public void setBehindOffsetRes(int dimenRes) {
		menuWidth = getResources().getDimensionPixelSize(dimenRes);
		LayoutParams lp = (LayoutParams) menuLayer.getLayoutParams();
		lp.width = menuWidth;
		menuLayer.setLayoutParams(lp);
	}

	public void setMode(int mode) {
		this.mode = mode;
		LayoutParams lp = (LayoutParams) menuLayer.getLayoutParams();
		lp.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		menuLayer.setLayoutParams(lp);
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	/**
	 * How much the menu fades while it is closing (0 = none, 1 = fully).
	 */
	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	/**
	 * Whether the above view takes drags and taps.
	 */
	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	private void open() {
		menuShowing = true;
		setOffset(menuWidth);
	}

	private void close() {
		boolean wasShowing = menuShowing;
		menuShowing = false;
		setOffset(0);
		if (wasShowing && closedListener != null) {
			closedListener.onClosed();
		}
	}

	/**
	 * Moves the above view by offset (0..menuWidth) towards the closed side of the menu.
	 */
	private void setOffset(float offset) {
		aboveView.setTranslationX(mode == RIGHT ? -offset : offset);
		menuLayer.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
		menuLayer.setAlpha(1 - fadeDegree * (1 - offset / menuWidth));
	}

	private float getOffset() {
		return Math.abs(aboveView.getTranslationX());
	}

	/**
	 * @return whether x lies on the shown part of the above view
	 */
	private boolean isOnAbove(float x) {
		return mode == RIGHT ? x < getWidth() - getOffset() : x > getOffset();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!slidingEnabled || aboveView == null) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				downOffset = getOffset();
				dragging = false;
				// a touch on the content beside an open menu is ours
				return menuShowing && isOnAbove(downX);
			case MotionEvent.ACTION_MOVE:
				if (touchModeAbove != TOUCHMODE_FULLSCREEN && !menuShowing
						&& Math.abs(downX - (mode == RIGHT ? getWidth() : 0)) > touchSlop * 3) {
					// margin mode: a closed menu is pulled out from the edge only
					return false;
				}
				float dx = (ev.getX() - downX) * (mode == RIGHT ? -1 : 1);
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
						&& (menuShowing ? dx < 0 : dx > 0)) {
					dragging = true;
				}
				return dragging;
			default:
				return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!slidingEnabled || aboveView == null) {
			return false;
		}
		float dx = (ev.getX() - downX) * (mode == RIGHT ? -1 : 1);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.abs(dx) > touchSlop) {
					dragging = true;
				}
				if (dragging) {
					setOffset(Math.max(0, Math.min(menuWidth, downOffset + dx)));
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					if (getOffset() > menuWidth / 2) {
						open();
					} else {
						close();
					}
				} else if (menuShowing) {
					close();
				}
				dragging = false;
				return true;
			default:
				return true;
		}
	}
}
