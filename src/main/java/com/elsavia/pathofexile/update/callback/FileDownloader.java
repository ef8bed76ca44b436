/*
 * Downloads a file over HTTP on one shared background thread and reports progress, success or
 * failure to a DownloadListener2 on the main thread. start gets a resume offset from
 * FileUtils.truncateFile and queues a DownloadTask with it. The task sends a Range request when
 * resuming, checks the Content-Range reply and streams the body through ResumableFileWriter. On
 * completion, finishDownload moves the cached file to its final APK path and installs it if its
 * package matches this app; otherwise it deletes the file and reports failure.
 */
package com.elsavia.pathofexile.update.callback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.bd.aide.lib.pkg.AppUtil;
import cn.bd.aide.lib.pkg.FileUtils;
import cn.bd.aide.lib.pkg.HttpClientUtils;
import cn.bd.aide.lib.pkg.LogUtils;

import com.elsavia.pathofexile.update.UpdateChecker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public class FileDownloader {

	/**
	 * One download attempt; it reads the outer url, savePath, listener and httpClient and reports
	 * only through the outer notify, finish and fail methods.
	 */
	private class DownloadTask implements Runnable {
		private long startOffset;
		private long totalLength;

		public DownloadTask(long startOffset) {
			// totalLength stays unknown (-1) until a Content-Range reply supplies it.
			this.totalLength = -1;
			this.startOffset = startOffset;
			// Hands the shared client and the context to HttpClientUtils.applyProxy on the calling
			// thread each time a task is created.
			HttpClientUtils.applyProxy(context, httpClient);
		}

		/**
		 * Returns the percentage last reported so the caller can carry it between chunks. With a
		 * known total it notifies only when the whole percentage rises by at least one. For
		 * example, with total 2000 and lastRate 4, current 100 gives 5 and a notification, and
		 * current 110 next returns 5 with no notification. A total of Long.MAX_VALUE notifies on
		 * every chunk.
		 */
		private int reportProgress(long current, long total, int lastRate) {
			if (total == Long.MAX_VALUE) {
				notifyProgress(current, total);
			} else {
				int rate = (int) (current * 100 / total);
				if (rate - lastRate >= 1) {
					notifyProgress(current, total);
					lastRate = rate;
				}
			}
			return lastRate;
		}

		private void download() {
			LogUtils.debug(FileDownloader.class.getSimpleName(),
					"FileDownloader:download");
			// A blank URL, or the text "null" in any case, ends the task with no listener
			// callback.
			if (TextUtils.isEmpty(url) || url.equalsIgnoreCase("null")) {
				return;
			}
			// Strips all whitespace, including inner spaces and line breaks, and the cleaned value
			// replaces the url field.
			Pattern pp = Pattern.compile("\\s*|\t|\r|\n");
			Matcher mm = pp.matcher(url);
			url = mm.replaceAll("");
			ResumableFileWriter writer = null;
			try {
				HttpGet get = new HttpGet(url);
				// Resuming asks for the bytes from startOffset onward.
				if (startOffset > 0) {
					addRangeHeader(get);
				}
				HttpResponse rsp = httpClient.execute(get);
				int statusCode = rsp.getStatusLine().getStatusCode();
				HttpEntity entity = rsp.getEntity();
				// Any non-2xx status drains the body and reports failure.
				if (statusCode < 200 || statusCode >= 300) {
					onStatusError(statusCode, entity);
					return;
				}
				// Rejects a reply whose Content-Range does not fit the requested offset; this call
				// also fills totalLength.
				if (!checkRangeResponse(rsp, entity)) {
					return;
				}
				// A total taken from Content-Range is used as it is. Otherwise the total is the
				// offset plus the body length, so offset 500 and Content-Length 1500 give 2000. An
				// unknown length, or offset 0 with an empty body, becomes Long.MAX_VALUE so the
				// percentage never divides by zero.
				long total = totalLength;
				if (total < 0) {
					long length = entity.getContentLength();
					if (length < 0 || startOffset + length == 0) {
						total = Long.MAX_VALUE;
					} else {
						total = startOffset + length;
					}
				}
				byte[] buf = new byte[1024];
				long current = startOffset;

				notifyProgress(current, total);
				writer = new ResumableFileWriter(savePath, startOffset);
				// Starting percentage: 500 of 2000 gives 25, so the first progress report in the
				// loop comes at 26%.
				int rate = (int) (current * 100 / total);

				InputStream input = entity.getContent();
				while (true) {
					int count = input.read(buf);
					if (count == -1) {
						break;
					}
					// A failed write drains the rest of the body, closes the file and reports
					// failure instead of going on with a gap.
					boolean writeResult = writer.write(buf, count);
					if (!writeResult) {
						onWriteError(writer, entity);
						return;
					}
					current += count;
					rate = reportProgress(current, total, rate);
				}
				// Only a clean close counts as success, and the last progress report is forced to
				// the full total before finishDownload.
				boolean closeResult = writer.close();
				if (closeResult) {
					notifyProgress(total, total);
					finishDownload();
				} else {
					failDownload();
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				// Any exception closes the partly written file and reports failure; the bytes
				// already written stay on disk.
				if (writer != null) {
					writer.close();
				}
				failDownload();
			} catch (Exception e) {
				e.printStackTrace();
				if (writer != null) {
					writer.close();
				}
				failDownload();
			}
		}

		private void onStatusError(int statusCode, HttpEntity entity)
				throws IOException {
			LogUtils.debug(FileDownloader.class.getSimpleName(),
					"FileDownloader:onStatusCodeError");
			LogUtils.debug(FileDownloader.class.getSimpleName(), "Http Code:"
					+ statusCode);
			// Consuming the entity releases the connection to the shared manager before the
			// failure is reported.
			entity.consumeContent();
			failDownload();
		}

		private void onWriteError(ResumableFileWriter writer, HttpEntity entity)
				throws IOException {
			LogUtils.debug(FileDownloader.class.getSimpleName(),
					"FileDownloader:onWriteError");
			entity.consumeContent();
			writer.close();
			failDownload();
		}

		// 增加Rang请求头
		private void addRangeHeader(HttpGet get) {
			LogUtils.debug(FileDownloader.class.getSimpleName(),
					"FileDownloader:onUpdateRequestRang");
			get.addHeader("Range", "bytes=" + startOffset + "-");
		}

		private boolean checkRangeResponse(HttpResponse rsp, HttpEntity entity)
				throws IOException {
			LogUtils.debug(FileDownloader.class.getSimpleName(),
					"FileDownloader:onResponseRangHeader");
			boolean result = true;
			boolean referResult = matchContentRange(rsp.getHeaders("Content-Range"));
			if (!referResult) {
				LogUtils.debug(FileDownloader.class.getSimpleName(),
						"Rang dismatch");
				entity.consumeContent();
				failDownload();
				result = false;
			}
			return result;
		}

		// 匹配Rang响应
		private boolean matchContentRange(Header[] headers) {
			// Returns true when the reply fits startOffset; the do-while(false) lets each check
			// leave with break.
			LogUtils.debug(FileDownloader.class.getSimpleName(),
					"FileDownloader:matchReplyRange");
			boolean result = false;
			do {
				// A resumed request answered without Content-Range did not get the range it asked
				// for, so the match fails.
				if ((headers == null || headers.length <= 0) && startOffset != 0) {
					break;
				}

				// A fresh download without Content-Range is accepted.
				if (headers == null || headers.length <= 0) {
					result = true;
					break;
				}

				// Headers without "bytes" are skipped; if none contains it, the result stays
				// false.
				for (int i = 0; i < headers.length; i++) {
					String value = headers[i].getValue();
					if (value.indexOf("bytes") < 0) {
						continue;
					}
					// Collects every number in a value such as "bytes 500-1999/2000", giving 500,
					// 1999 and 2000.
					Pattern p = Pattern.compile("\\d+");
					Matcher m = p.matcher(value);
					List<Long> numArray = new ArrayList<Long>(3);
					while (m.find()) {
						numArray.add(Long.parseLong(m.group()));
					}
					// More than three numbers counts as a mismatch.
					if (numArray.size() > 3) {
						break;
					}
					// The last number (2000 in the example) is stored even if the start check
					// below fails.
					totalLength = numArray.get(numArray.size() - 1);
					// Unboxing makes this a value comparison; the first number must equal
					// startOffset.
					if (numArray.get(0) != startOffset) {
						break;
					}
					result = true;
					break;
				}

			} while (false);
			return result;
		}

		@Override
		public void run() {
			download();
		}

	}

	/**
	 * One client is shared by every FileDownloader; it is rebuilt on a ThreadSafeClientConnManager
	 * from the parameters and scheme registry of a throwaway default client.
	 */
	private static HttpClient httpClient;
	static {
		httpClient = new DefaultHttpClient();
		HttpParams params = HttpClientUtils.configureParams(httpClient);
		ClientConnectionManager mgr = httpClient.getConnectionManager();
		// ThreadSafeClientConnManager
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(
				params, mgr.getSchemeRegistry()), params);
	}

	private Handler handler;
	private DownloadListener2 listener;
	private boolean forced;
	private String url;
	private Context context;
	private static ExecutorService executor;

	static {
		// A single worker thread shared by all downloaders, so downloads run one at a time in the
		// order start queued them.
		executor = Executors.newFixedThreadPool(1);
	}

	private String savePath;

	public FileDownloader(Context context, String url, String savePath,
			boolean forced) {
		// The application context lets the object outlive the caller's activity while the task
		// runs.
		this.context = context.getApplicationContext();
		this.url = url;
		this.savePath = savePath;
		this.forced = forced;
	}

	public void setListener(DownloadListener2 listener) {
		this.listener = listener;
	}

	// 在主线程中执行，显示下载进度
	private void notifyProgress(final long current, final long total) {
		LogUtils.debug(FileDownloader.class.getSimpleName(),
				"FileDownloader:onDownload");
		// Calls from the worker are posted to the main looper and calls already on the main thread
		// run inline, so listeners always run on the main thread.
		if (!isOnMainThread()) {
			ensureHandler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onProgress(current, total);
					}
				}
			});
		} else {
			if (listener != null) {
				listener.onProgress(current, total);
			}
		}
	}

	// 在主线程中执行，准备开始下载
	private void notifyPreDownload() {
		LogUtils.debug(FileDownloader.class.getSimpleName(),
				"FileDownloader:onPreDownload");
		if (!isOnMainThread()) {
			ensureHandler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onPreDownload();
					}
				}
			});
		} else {
			if (listener != null) {
				listener.onPreDownload();
			}
		}
	}

	// 判断执行线程是否在主线程
	private boolean isOnMainThread() {
		// Executor threads have no looper, so myLooper returns null there.
		Looper looper = Looper.myLooper();
		return looper != null && looper == Looper.getMainLooper();
	}

	// 确保Handler可用
	private void ensureHandler() {
		if (handler == null) {
			// Created lazily and bound to the main looper, so creating it from the worker thread
			// still targets the main thread.
			handler = new Handler(Looper.getMainLooper());
		}
	}

	// 完成下载
	private void finishDownload() {
		LogUtils.debug(FileDownloader.class.getSimpleName(),
				"FileDownloader:onSuccess");

		// Moves the default cache file to the final path chosen by forced, then reads that archive
		// back to check its package.
		FileUtils.moveFile(UpdateChecker.getDefaultApkPath(context),
				UpdateChecker.getApkPath(context, forced));
		PackageInfo pinfoTmp = context.getPackageManager()
				.getPackageArchiveInfo(
						UpdateChecker.getApkPath(context, forced),
						PackageManager.GET_ACTIVITIES);
		if (pinfoTmp != null) {
			String packageName = pinfoTmp.packageName;

			// Only an APK of this same package is installed, and then onSuccess and onFinish
			// follow on the main thread.
			if (packageName.equalsIgnoreCase(context.getPackageName())) {
				AppUtil.installApk(context,
						UpdateChecker.getApkPath(context, forced));
				if (!isOnMainThread()) {
					ensureHandler();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onSuccess();
								listener.onFinish();
							}
						}
					});
				} else {
					if (listener != null) {
						listener.onSuccess();
						listener.onFinish();
					}
				}
			} else {
				// A foreign package or an unreadable archive is deleted and reported as a failure.
				File file = new File(UpdateChecker.getApkPath(context, forced));
				if (file.isFile() && file.exists()) {
					try {
						file.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				failDownload();
			}
		} else {
			File file = new File(UpdateChecker.getApkPath(context, forced));
			if (file.isFile() && file.exists()) {
				try {
					file.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			failDownload();
		}
	}

	// 在主线程中执行，下载失败
	private void failDownload() {
		LogUtils.debug(FileDownloader.class.getSimpleName(), "FileDownloader:onFail");
		if (!isOnMainThread()) {
			ensureHandler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onFail();
						listener.onFinish();
					}
				}
			});
		} else {
			if (listener != null) {
				listener.onFail();
				listener.onFinish();
			}
		}
	}

	// 开始下载
	public void start() {
		// An empty URL makes start do nothing, with no callback at all.
		if (!TextUtils.isEmpty(url)) {
			LogUtils.debug(FileDownloader.class.getSimpleName(),
					"FileDownloader:start");
			notifyPreDownload();
			// The value from FileUtils.truncateFile becomes the resume offset; a negative value is
			// reported as failure and nothing is queued.
			long start = FileUtils.truncateFile(savePath);
			if (start < 0) {
				failDownload();
			} else {
				// The DownloadTask constructor runs here on the caller's thread before the task
				// waits for the single worker.
				executor.execute(new DownloadTask(start));
			}
		}
	}
}
