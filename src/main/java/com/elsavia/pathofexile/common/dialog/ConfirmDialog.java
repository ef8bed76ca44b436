package com.elsavia.pathofexile.common.dialog;

import android.content.Context;

/**
 * A question with a confirm and a cancel button; shows itself when built.
 */
public class ConfirmDialog extends CommonDialog {

	public ConfirmDialog(Context context, String title, String message) {
		super(context, title, message);
		show();
	}
}
