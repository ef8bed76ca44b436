/*
 * Starts a login through AssistActivity and routes the outcome to a callback. launch takes a fresh
 * request code from a static counter shared by all launchers and records the callback under that
 * code. It then hands itself to AssistActivity, which later calls onResult with the same code.
 * onResult removes the entry as it reads it, so each callback fires at most once, and a success
 * passes the token AccountManager holds at that moment.
 */
package com.elsavia.pathofexile.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

public class LoginLauncher {
	static class PendingRequest {
		public LoginCallback	callback;
		public Bundle			extras;
	}

	/**
	 * Pre-incremented in launch, so the first code issued is 1001.
	 */
	private static int				nextRequestCode	= 1000;

	private Context					context;
	private Intent					requestIntent	= new Intent();

	private SparseArray<PendingRequest>	pending			= new SparseArray<PendingRequest>();

	public int getRequestCode() {
		// Returns -1 until launch has stored a code.
		return requestIntent.getIntExtra("request_code", -1);
	}

	public void onResult(int requestCode, int resultCode, Intent data) {
		PendingRequest pr = this.pending.get(requestCode);
		if (pr != null) {
			this.pending.delete(requestCode);
			// A canceled result calls onCancel even when data is null. Other results need non-null
			// data, and only RESULT_OK reaches onSuccess.
			if (pr.callback != null && resultCode == android.app.Activity.RESULT_CANCELED) {
				pr.callback.onCancel();
			} else if (data != null) {
				LoginCallback callback = pr.callback;
				if (callback != null) {
					if (resultCode == android.app.Activity.RESULT_OK) {
						callback.onSuccess(AccountManager.getInstance().getAccountToken());
					} else if (resultCode == android.app.Activity.RESULT_CANCELED) {
						callback.onCancel();
					}
				}
			}
		}
	}

	public void launch(Context context, LoginCallback callback) {
		this.context = context;

		// Must be set before startActivity so that AssistActivity.onCreate finds this launcher.
		AssistActivity.setPendingLauncher(this);

		int requestCode = (++nextRequestCode);
		requestIntent.putExtra("request_code", requestCode);

		PendingRequest pr = new PendingRequest();
		pr.extras = null;
		pr.callback = callback;
		pending.put(requestCode, pr);

		Intent intent = new Intent();
		intent.setClass(context, AssistActivity.class);
		// NEW_TASK lets startActivity work when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static interface LoginCallback {
		void onCancel();

		void onSuccess(AccountToken token);
	}
}
