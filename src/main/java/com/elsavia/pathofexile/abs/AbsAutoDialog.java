/*
 * Dialog base that extends AbsDialog and repeats its constructors, back handling, click wiring and
 * width sizing as overrides. It makes onInflateView abstract again and replaces onInitView with an
 * empty version. AbsDialog.onCreate still inflates the subclass's view, runs onInitView on it and
 * sets it as the content.
 */
package com.elsavia.pathofexile.abs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.bd.aide.lib.util.ScreenUtils;

import com.elsavia.pathofexile.R;

public abstract class AbsAutoDialog extends AbsDialog implements View.OnClickListener {

	/**
	 * Hides the inherited mContext field; the constructors set both fields to the same context.
	 */
	protected Context mContext;

	public AbsAutoDialog(Context context) {
		super(context, R.style.transparent_dialog_style);
		mContext = context;
	}

	public AbsAutoDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dismiss();
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected abstract View onInflateView(LayoutInflater inflater);


	@Override
	protected void onInitView(View view) {

	}

	@Override
	protected void setClickable(View view, int... ids) {
		View viewTemp;
		for (int i = 0; i < ids.length; i++) {
			viewTemp = view.findViewById(ids[i]);
			if (viewTemp != null) {
				viewTemp.setOnClickListener(this);
			}
		}
	}

	@Override
	public void show() {
		super.show();
		// 宽度为屏宽减去左右间距，高度自适应。
		final Window window = getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		// Example: a screen 1080 pixels wide with a 32-pixel interval gives a width of 1048, and
		// the int cast drops any fraction left by the float dimension.
		float screenWidth = ScreenUtils.getScreenWidth(mContext);
		float leftAndRightInterval = mContext.getResources().getDimension(R.dimen.dialog_frame_interval_width);

		wlp.width = (int) (screenWidth - leftAndRightInterval);
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(wlp);
	}

}
