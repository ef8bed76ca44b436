/*
 * Download callbacks; FileDownloader delivers them on the main thread, with onFinish after
 * onSuccess or onFail.
 */
package com.elsavia.pathofexile.update.callback;

public interface DownloadListener2 {

	public void onPreDownload();
	public void onProgress(long current, long total);
	public void onSuccess();
	public void onFail();
	public void onFinish();
	
}
