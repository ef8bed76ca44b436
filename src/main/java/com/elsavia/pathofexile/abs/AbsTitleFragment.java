package com.elsavia.pathofexile.abs;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.ScreenUtils;

import com.elsavia.pathofexile.R;

/**
 * Fragment with a title bar above the layout of resContentViewId() (0 = bar only). onInitView
 * gets the root holding both; the back button finishes the host activity.
 */
public abstract class AbsTitleFragment extends AbsFragment {

	protected View mTitleLayout;
	private View mBackButton;

	@Override
	protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		inflater.inflate(R.layout.view_title_bar_layout, root, true);
		if (resContentViewId() != 0) {
			inflater.inflate(resContentViewId(), root, true);
		}

		// the host's status bar is translucent, so the bar keeps its height free
		View statusBar = root.findViewById(R.id.head_status_bar);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
			layoutParams.height = ScreenUtils.getStatusBarHeight(getActivity());
			statusBar.setLayoutParams(layoutParams);
		} else {
			statusBar.setVisibility(View.GONE);
		}
		mTitleLayout = root.findViewById(R.id.head_layout);
		((TextView) root.findViewById(R.id.head_title)).setText(titleName());
		mBackButton = root.findViewById(R.id.head_left_btn);
		setClickable(root, R.id.head_left_btn);
		return root;
	}

	protected void isShowBackButton(boolean isShow) {
		mBackButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.head_left_btn) {
			getActivity().finish();
		}
	}

	protected abstract int resContentViewId();

	protected abstract String titleName();
}
