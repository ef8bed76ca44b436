/*
 * UpdateChecker calls onFinished when a check or its user prompt ends.
 */
package com.elsavia.pathofexile.update.callback;

public interface UpdateCallback {

	public void onFinished();
}
