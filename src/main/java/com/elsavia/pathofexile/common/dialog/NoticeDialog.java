package com.elsavia.pathofexile.common.dialog;

import android.content.Context;
import android.view.View;

/**
 * A notice with one button; shows itself when built.
 */
public class NoticeDialog extends CommonDialog {

	public NoticeDialog(Context context, String title, String message, boolean cancelable) {
		super(context, title, message);
		hideNegativeButton();
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelable);
		show();
	}

	/**
	 * The listener runs when the button is tapped, in place of closing the dialog.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		setOnPositiveClickListener(listener);
	}
}
