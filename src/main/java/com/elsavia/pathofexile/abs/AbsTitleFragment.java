package com.elsavia.pathofexile.abs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
		LinearLayout root = AbsTitleActivity.inflateTitled(getActivity(), resContentViewId());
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
