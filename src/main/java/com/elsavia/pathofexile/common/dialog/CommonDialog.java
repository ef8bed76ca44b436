/*
 * The texts and the negative-button flag live in fields until onInitView copies them into the
 * views. Each setter, and hideNegativeButton, updates its field and also the view once it exists,
 * so they work both before and after the dialog is built. The constructor takes the button texts
 * from string resources.
 */
package com.elsavia.pathofexile.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.abs.AbsDialog;

/**
 * Base of the app's message dialogs, all on dialog_common_layout: a title (hidden when empty), a
 * message and two buttons. A button's listener replaces its default, which is dismiss.
 */
public abstract class CommonDialog extends AbsDialog {

	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	private boolean showNegative = true;
	private View.OnClickListener positiveListener;
	private View.OnClickListener negativeListener;

	protected TextView titleView;
	protected TextView messageView;
	protected TextView positiveButton;
	protected TextView negativeButton;

	public CommonDialog(Context context, String title, String message) {
		super(context);
		this.title = title;
		this.message = message;
		this.positiveText = context.getString(R.string.dialog_positive_text);
		this.negativeText = context.getString(R.string.dialog_negative_text);
	}

	@Override
	protected View onInflateView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.dialog_common_layout, null);
	}

	@Override
	protected void onInitView(View view) {
		titleView = (TextView) view.findViewById(R.id.dialog_title);
		messageView = (TextView) view.findViewById(R.id.dialog_message);
		positiveButton = (TextView) view.findViewById(R.id.dialog_positive);
		negativeButton = (TextView) view.findViewById(R.id.dialog_negative);
		titleView.setText(title);
		// TextUtils.isEmpty covers both null and "", so either value hides the title row.
		titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		messageView.setText(message);
		positiveButton.setText(positiveText);
		negativeButton.setText(negativeText);
		negativeButton.setVisibility(showNegative ? View.VISIBLE : View.GONE);
		// The two button ids registered here are the only ones onClick handles.
		setClickable(view, R.id.dialog_positive, R.id.dialog_negative);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.dialog_positive:
				if (positiveListener != null) {
					// A custom listener must dismiss the dialog itself if the dialog should close.
					positiveListener.onClick(view);
				} else {
					dismiss();
				}
				break;
			case R.id.dialog_negative:
				if (negativeListener != null) {
					negativeListener.onClick(view);
				} else {
					dismiss();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Leaves only the positive button.
	 */
	protected void hideNegativeButton() {
		showNegative = false;
		// Before onInitView the view is still null; the flag alone then hides the button when it
		// is built.
		if (negativeButton != null) {
			negativeButton.setVisibility(View.GONE);
		}
	}

	public void setOnPositiveClickListener(View.OnClickListener listener) {
		// The listener is read at click time, so it can be set whenever; setting null brings back
		// the dismiss default.
		positiveListener = listener;
	}

	public void setOnNegativeClickListener(View.OnClickListener listener) {
		negativeListener = listener;
	}

	public void setPositiveText(String text) {
		positiveText = text;
		// Null until onInitView runs; the stored text is applied then.
		if (positiveButton != null) {
			positiveButton.setText(text);
		}
	}

	public void setNegativeText(String text) {
		negativeText = text;
		if (negativeButton != null) {
			negativeButton.setText(text);
		}
	}
}
