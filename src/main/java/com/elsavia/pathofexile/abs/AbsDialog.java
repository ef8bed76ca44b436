/*
 * Base dialog, using the transparent style by default. Its onCreate gets the view from the
 * subclass through onInflateView, lets onInitView set that view up and then makes it the content.
 * show makes the window the screen width minus the dialog frame interval, with wrap-content
 * height. Back presses dismiss the dialog.
 */
package com.elsavia.pathofexile.abs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.bd.aide.lib.util.ScreenUtils;

import com.elsavia.pathofexile.R;

public abstract class AbsDialog extends Dialog implements View.OnClickListener {

	protected Context mContext;

	public AbsDialog(Context context) {
		super(context, R.style.transparent_dialog_style);
		mContext = context;
	}

	public AbsDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	@Override
	public void onBackPressed() {
		// Dialog's own back handling only cancels a cancelable dialog, so the extra dismiss also
		// closes one that is not cancelable.
		super.onBackPressed();
		dismiss();
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is inflated from mContext, so a themed context passed to the constructor styles
		// it. onInitView runs before setContentView, so it works on the view before the view is
		// attached to the window.
		View view = onInflateView(LayoutInflater.from(mContext));
		onInitView(view);
		setContentView(view);
	}

	protected abstract View onInflateView(LayoutInflater inflater);


	protected void onInitView(View view) {

	}

	/**
	 * Ids with no matching view are skipped, and found views send clicks to this dialog's onClick,
	 * which is empty by default.
	 */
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

		float screenWidth = ScreenUtils.getScreenWidth(mContext);
		float leftAndRightInterval = mContext.getResources().getDimension(R.dimen.dialog_frame_interval_width);

		wlp.width = (int) (screenWidth - leftAndRightInterval);
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(wlp);
	}

}
