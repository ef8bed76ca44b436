package com.elsavia.pathofexile.abs;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.ScreenUtils;

import com.elsavia.pathofexile.R;

/**
 * Activity with a title bar above the layout of resContentViewId() (0 = bar only). readIntentData
 * runs first, then the bar and the content are set and onInitView gets the root holding both.
 */
public abstract class AbsTitleActivity extends AbsActivity {

	protected TextView mTitle;
	protected TextView mActionText;

	/**
	 * The title bar above the layout contentViewId (0 = bar only), in one vertical root.
	 */
	static LinearLayout inflateTitled(Context context, int contentViewId) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_title_bar_layout, root, true);
		if (contentViewId != 0) {
			inflater.inflate(contentViewId, root, true);
		}

		// the status bar is translucent (AbsActivity), so the bar keeps its height free
		View statusBar = root.findViewById(R.id.head_status_bar);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
			layoutParams.height = ScreenUtils.getStatusBarHeight(context);
			statusBar.setLayoutParams(layoutParams);
		} else {
			statusBar.setVisibility(View.GONE);
		}
		return root;
	}

	@Override
	protected void initView() {
		readIntentData();
		LinearLayout root = inflateTitled(this, resContentViewId());
		setContentView(root);
		mTitle = (TextView) root.findViewById(R.id.head_title);
		mTitle.setText(titleName());
		mActionText = (TextView) root.findViewById(R.id.head_action_btn);
		setClickable(root, R.id.head_left_btn, R.id.head_action_btn);

		onInitView(root);
	}

	/**
	 * Shows the action button as an icon.
	 */
	protected void isShowActionIcon(boolean isShow, int drawableRes) {
		if (isShow) {
			mActionText.setText("");
			mActionText.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
			mActionText.setVisibility(View.VISIBLE);
		} else {
			mActionText.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the action button as a text.
	 */
	protected void isShowActionText(boolean isShow, String text) {
		if (isShow) {
			mActionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mActionText.setText(text);
			mActionText.setVisibility(View.VISIBLE);
		} else {
			mActionText.setVisibility(View.GONE);
		}
	}

	protected void onActionButtonClicked() {

	}

	protected void onBackButtonClicked() {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.head_left_btn:
				onBackButtonClicked();
				break;
			case R.id.head_action_btn:
				onActionButtonClicked();
				break;
			default:
				break;
		}
	}

	/**
	 * Runs before the views are made.
	 */
	protected void readIntentData() {

	}

	/**
	 * @param root the title bar and the content
	 */
	protected abstract void onInitView(View root);

	protected abstract int resContentViewId();

	protected abstract String titleName();
}
