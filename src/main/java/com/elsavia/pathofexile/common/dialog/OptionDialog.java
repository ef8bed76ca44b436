package com.elsavia.pathofexile.common.dialog;

import android.content.Context;

/**
 * A message with two choices whose texts the caller sets; no title. Shows itself when built.
 */
public class OptionDialog extends CommonDialog {

	public OptionDialog(Context context, String message) {
		super(context, null, message);
		show();
	}
}
