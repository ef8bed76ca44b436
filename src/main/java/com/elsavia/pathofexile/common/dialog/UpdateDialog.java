package com.elsavia.pathofexile.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.update.UpdateChecker;
import com.elsavia.pathofexile.update.callback.DownloadListener2;
import com.elsavia.pathofexile.update.callback.FileDownloader;
import com.elsavia.pathofexile.update.response.UpdateResponse;

/**
 * The forced update: it cannot be cancelled, and its button downloads the package at downurl
 * (resuming a partial download) as the forced install file. The progress shows in the dialog and
 * every download event also goes to the given listener. Shows itself when built.
 */
public class UpdateDialog extends CommonDialog {

	private UpdateResponse response;
	private DownloadListener2 listener;
	private ProgressBar progressBar;

	public UpdateDialog(Context context, String title, String message, UpdateResponse response,
			DownloadListener2 listener) {
		super(context, title, message);
		this.response = response;
		this.listener = listener;
		hideNegativeButton();
		setPositiveText(context.getString(R.string.text_update_now));
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setOnPositiveClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				download();
			}
		});
		show();
	}

	@Override
	protected void onInitView(View view) {
		super.onInitView(view);
		progressBar = (ProgressBar) view.findViewById(R.id.dialog_progress);
	}

	private void download() {
		FileDownloader downloader = new FileDownloader(mContext, response.downurl,
				UpdateChecker.getDefaultApkPath(mContext), true);
		downloader.setListener(new DownloadListener2() {
			@Override
			public void onPreDownload() {
				positiveButton.setEnabled(false);
				positiveButton.setText(R.string.update_dialog_downloading);
				progressBar.setIndeterminate(true);
				progressBar.setVisibility(View.VISIBLE);
				listener.onPreDownload();
			}

			@Override
			public void onProgress(long current, long total) {
				// total is Long.MAX_VALUE when the server gives no length
				if (total != Long.MAX_VALUE && total > 0) {
					progressBar.setIndeterminate(false);
					progressBar.setProgress((int) (current * 100 / total));
				}
				listener.onProgress(current, total);
			}

			@Override
			public void onSuccess() {
				listener.onSuccess();
			}

			@Override
			public void onFail() {
				dismiss();
				listener.onFail();
			}

			@Override
			public void onFinish() {
				// the installer is up (or the download failed); the button may start it again
				positiveButton.setEnabled(true);
				positiveButton.setText(R.string.text_update_now);
				progressBar.setVisibility(View.GONE);
				listener.onFinish();
			}
		});
		downloader.start();
	}
}
