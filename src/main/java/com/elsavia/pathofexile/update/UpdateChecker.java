/*
 * Decides whether to install an APK already on disk or to ask the server for a newer version, then
 * drives the dialogs that follow. checkForUpdate looks at the forced APK path first and the normal
 * download path second. It offers installation only for an archive of this same package with a
 * higher versionCode; any other file found there is deleted and checkUpdate is called instead.
 * checkUpdate sends CheckUpdateAction and branches on the reply's status, the free storage and a
 * per-day check date kept in AppConfig. checkForUpdate stores the UpdateCallback that
 * checkUpdate's handlers and the dialogs call to report that the flow has ended.
 */
package com.elsavia.pathofexile.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import cn.bd.aide.lib.pkg.AppUtil;
import cn.bd.aide.lib.pkg.DateUtils;
import cn.bd.aide.lib.pkg.FileUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.pathofexile.AppConfig;
import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.RequestHelper;
import com.elsavia.pathofexile.common.dialog.ConfirmDialog;
import com.elsavia.pathofexile.common.dialog.NoticeDialog;
import com.elsavia.pathofexile.common.dialog.OptionDialog;
import com.elsavia.pathofexile.common.dialog.UpdateDialog;
import com.elsavia.pathofexile.net.EncryptedRequestEntity;
import com.elsavia.pathofexile.net.RawResponse;
import com.elsavia.pathofexile.net.ResponseHandler;
import com.elsavia.pathofexile.net.ResultCode;
import com.elsavia.pathofexile.update.action.CheckUpdateAction;
import com.elsavia.pathofexile.update.callback.DownloadListener2;
import com.elsavia.pathofexile.update.callback.FileDownloader;
import com.elsavia.pathofexile.update.callback.UpdateCallback;
import com.elsavia.pathofexile.update.response.UpdateResponse;

import java.io.File;

public class UpdateChecker implements DownloadListener2 {

	/**
	 * Notified when a server reply arrives, and again after a local APK has been examined.
	 */
	public interface CheckListener {
		void onChecked();
	}

	/**
	 * Set only by createDialog for a status-2 reply; onFail shows its notice only while this is
	 * non-null.
	 */
	private UpdateDialog dialog;
	/**
	 * Static, so each create call sets it for every checker; when true it skips the once-a-day
	 * limit and toasts when there is no update.
	 */
	private static boolean forceCheck = false;
	/**
	 * Given to create; while it is null, checkForUpdate does nothing and the callback is never
	 * called.
	 */
	private Context appContext;
	private CheckListener listener;
	private UpdateCallback callback;
	
	/**
	 * Builds the update dialog from resource text and response.versionname, passes this checker to
	 * it, and keeps it in the dialog field.
	 */
	private UpdateDialog createDialog(Context context, String title,
			String message, UpdateResponse response) {
		dialog = new UpdateDialog(context, context.getText(
				R.string.text_new_update).toString(), String.format(
				context.getString(R.string.text_force_update),
				response.versionname), response, this);
		return dialog;
	}

	/**
	 * forceCheck goes into the static field, not into the new instance.
	 */
	public static UpdateChecker create(Context context, boolean forceCheck) {
		UpdateChecker checker = new UpdateChecker();
		checker.appContext = context;
		UpdateChecker.forceCheck = forceCheck;
		return checker;
	}

	/**
	 * Cache path that downloads are written to; FileDownloader.finishDownload moves the finished
	 * file from here to getApkPath.
	 */
	public static String getDefaultApkPath(Context context) {
		return FileUtils.getDownloadCachePath(context);
	}

	/**
	 * The forced flag selects one of two final APK locations; checkForUpdate looks at the true one
	 * first.
	 */
	public static String getApkPath(Context context, boolean forced) {
		return FileUtils.getApkPath(context, forced);
	}

	/**
	 * Deletes only when the cache path names an existing regular file, so a missing file or a
	 * directory is left alone.
	 */
	public static void deleteApkFile(Context context) {
		String apkPath = FileUtils.getDownloadCachePath(context);
		File file = new File(apkPath);
		if (file.isFile() && file.exists()) {
			FileUtils.deleteFile(apkPath);
		}
	}

	/**
	 * Runs asynchronously through RequestHelper, so everything after the request happens in the
	 * handler below. Status 0 means no update, 1 leads to a prompt the user can dismiss, and 2 to
	 * UpdateDialog or a notice that kills the process; other values match neither branch.
	 */
	private void checkUpdate(final Context context) {

		RequestHelper.send(context, CheckUpdateAction.create(),
				new ResponseHandler<UpdateResponse>() {

					@Override
					public void onSuccess(UpdateResponse response,
							RawResponse rawResponse) {

						// Fires before the reply is examined, even when the reply is null.
						if (listener != null) {
							listener.onChecked();
						}

						if (response != null) {
							final String downUrl = response.downurl;
							int state = response.status;
							String version = response.versionname;
							long fileSize = response.softsize;
							final String updateInfo = response.softinfo;

							if (state != 0) {

								// 检查手机的可用储存空间
								long availableSpace = FileUtils
										.getAvailableStorageBytes();
								// 如果apk文件的大小超过可用空间
								if (fileSize > availableSpace) {

									// For status 2 with too little space the only way out is the
									// notice, whose click kills the process; callback is not
									// called.
									if (state == 2) {

										new NoticeDialog(
												context,
												context.getString(R.string.text_new_update),
												context.getString(R.string.download_need_more_space),
												false)
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {
														android.os.Process
																.killProcess(android.os.Process
																		.myPid());
													}
												});

									} else if (state == 1) {

										// For status 1 the flow simply ends with a toast about
										// space.
										if (callback != null) {
											callback.onFinished();
										}

										ToastUtils
												.show(context,
														R.string.download_need_more_space);

									}

								} else {

									// 检查更新状态，强制更新或直接更新
									if (state == 2) {
										// No callback here; what follows belongs to the
										// UpdateDialog.
										createDialog(
												context,
												context.getText(
														R.string.text_new_update)
														.toString(),
												String.format(
														context.getString(R.string.text_force_update),
														version), response);
									} else if (state == 1) {
										// A forced check keeps this old date, so the stored date
										// is ignored.
										String lastCheckDateStr = "2000-01-01";

										if (!forceCheck) {
											lastCheckDateStr = (String) AppConfig
													.getValue(
															"auto_update_check_date",
															"2000-01-01");
										}

										// 检查最后更新检查日期
										boolean todayUpdateChecked = DateUtils
												.isSameDay(lastCheckDateStr);

										// 如果今天已进行过检查，则不进行检查
										if (!todayUpdateChecked) {
											// Built only when no check has been recorded today;
											// the date is saved below after each non-null reply.
											final OptionDialog optionDlg = new OptionDialog(
													context, updateInfo);

											optionDlg
													.setPositiveText(context
															.getString(R.string.text_update_now));
											optionDlg
													.setNegativeText(context
															.getString(R.string.text_update_later));
											optionDlg
													.setOnPositiveClickListener(new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															// The old cache file is removed before the new
															// download targets the same path; the callback fires
															// straight away, not when the download finishes.
															deleteApkFile(context);
															FileDownloader fileDownloader = new FileDownloader(
																	context,
																	downUrl,
																	getDefaultApkPath(context),
																	false);
															fileDownloader
																	.start();
															if (callback != null) {
																callback.onFinished();
															}
															optionDlg
																	.dismiss();
														}
													});
											optionDlg
													.setOnNegativeClickListener(new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															if (callback != null) {

																callback.onFinished();
															}
															optionDlg
																	.dismiss();
														}
													});
										} else {
											// Already prompted today, so the flow ends quietly.
											if (callback != null) {
												callback.onFinished();
											}
										}
									}
								}
							} else {
								// Status 0 ends the flow; only a forced check tells the user there
								// is no update.
								if (callback != null) {
									callback.onFinished();
								}
								if (forceCheck) {
									ToastUtils
											.show(appContext,
													appContext
															.getString(R.string.text_no_update));
								}
							}
							// Written for every non-null reply whatever its status, so a later
							// automatic check the same day skips the status-1 prompt.
							String today = DateUtils.currentDateString();
							AppConfig.setValue(
									"auto_update_check_date", today);
						} else {
							if (callback != null) {
								callback.onFinished();
							}
						}
					}

					@Override
					public void onFailure(UpdateResponse responseMsg,
							RawResponse statusResponse,
							ResultCode resultCodeMsg) {
						// A failed request ends the flow with no message.
						if (callback != null) {
							callback.onFinished();
						}
					}

					@Override
					public void onFinish(EncryptedRequestEntity requestEntity,
							RawResponse statusResponse) {
					}
				});

	}

	/**
	 * Stores the callback first so that checkUpdate and the dialogs can reach it. Example: with
	 * installed versionCode 5, an archive at versionCode 6 is offered for installation, while 5 or
	 * lower is deleted and the server is asked instead.
	 */
	public void checkForUpdate(final UpdateCallback callback) {
		this.callback = callback;
		if(appContext != null){
			final File installFile = new File(getApkPath(appContext, true));
			final File downloadFile = new File(getApkPath(appContext, false));		
			// The forced path wins; the download path is looked at only when no forced file
			// exists.
			if (installFile.isFile() && installFile.exists()) {
				PackageInfo pinfoTmp = appContext.getPackageManager()
						.getPackageArchiveInfo(getApkPath(appContext, true),
								PackageManager.GET_ACTIVITIES);
				// An unreadable archive, a different package, or a version not above the installed
				// one all end the same way: the file is deleted and the server is asked.
				if (pinfoTmp != null) {
					int versionCode = pinfoTmp.versionCode;
					int locVersionCode = AppUtil.getVersionCode(appContext);
					String packageName = pinfoTmp.packageName;

					if (packageName.equalsIgnoreCase(appContext.getPackageName())) {
						if (versionCode > locVersionCode) {
							// This notice only installs; it never calls the callback.
							new NoticeDialog(
									appContext,
									appContext.getString(R.string.text_new_update),
									appContext.getString(R.string.text_force_install_update),
									false)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											AppUtil.installApk(
													appContext,
													getApkPath(appContext,
															true));
										}
									});
						}else{
							try {
								installFile.delete();
							} catch (Exception e) {
								e.printStackTrace();
							}
							checkUpdate(appContext);
						}
					}else{
						try {
							installFile.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
						checkUpdate(appContext);
					}
				}else{
					try {
						installFile.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
					checkUpdate(appContext);
				}
				// Runs right after the branch above, possibly before a pending dialog is answered,
				// and the reply from checkUpdate may notify the listener again.
				if (listener != null) {
					listener.onChecked();
				}
			}else {
				if (downloadFile.isFile() && downloadFile.exists()) {
					PackageInfo pinfoTmp = appContext.getPackageManager()
							.getPackageArchiveInfo(getApkPath(appContext, false),
									PackageManager.GET_ACTIVITIES);
					if (pinfoTmp != null) {
						int versionCode = pinfoTmp.versionCode;
						int locVersionCode = AppUtil.getVersionCode(appContext);
						String packageName = pinfoTmp.packageName;
	
						if (packageName.equalsIgnoreCase(appContext.getPackageName())) {
	
							if (versionCode > locVersionCode) {
								// Installing ends the flow through the callback; declining deletes
								// the file and asks the server.
								final ConfirmDialog confirmDlg = new ConfirmDialog(
										appContext,
										appContext.getText(R.string.text_plz_confirm)
												.toString(),
										appContext.getText(
												R.string.text_install_update_confirm)
												.toString());
								confirmDlg
										.setOnPositiveClickListener(new View.OnClickListener() {
	
											@Override
											public void onClick(View v) {
												AppUtil.installApk(
														appContext,
														getApkPath(appContext,
																false));
												confirmDlg.dismiss();
												if (callback != null) {
													callback.onFinished();
												}
											}
										});
								confirmDlg
										.setOnNegativeClickListener(new View.OnClickListener() {
	
											@Override
											public void onClick(View v) {
												confirmDlg.dismiss();
												try {
													downloadFile.delete();
												} catch (Exception e) {
													e.printStackTrace();
												}
												checkUpdate(appContext);
											}
										});
							} else {
								try {
									downloadFile.delete();
								} catch (Exception e) {
									e.printStackTrace();
								}
								checkUpdate(appContext);
							}
						}else{
							try {
								downloadFile.delete();
							} catch (Exception e) {
								e.printStackTrace();
							}
							checkUpdate(appContext);
						}
					}else{
						try {
							downloadFile.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
						checkUpdate(appContext);
					}
					if (listener != null) {
						listener.onChecked();
					}
				}else {
					// No local APK exists at either path, so the server is asked directly.
					checkUpdate(appContext);
				}
			}
		}
	}

	@Override
	public void onPreDownload() {

	}

	@Override
	public void onProgress(long current, long total) {

	}

	@Override
	public void onSuccess() {

	}

	@Override
	public void onFail() {
		// A failed download shows a notice only once a status-2 UpdateDialog exists, and clicking
		// that notice kills the process; other failures are silent here.
		if (dialog != null) {
			new NoticeDialog(
					appContext,
					appContext.getString(R.string.text_new_update),
					appContext.getString(R.string.download_failure),
					false).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
		}
	}

	@Override
	public void onFinish() {
	}

}
