/*
 * Base activity that removes the title bar, makes the status bar translucent on KitKat and later,
 * and calls the subclass's initView from onCreate. Request ids reported through onNewRequest are
 * collected and cancelled together through RequestHelper when the activity is destroyed. onResume
 * and onPause report page start and page end to the Umeng analytics agent, using the class's
 * simple name. Helpers post or remove runnables on the shared handler, send view clicks to this
 * activity and start other activities.
 */
package com.elsavia.pathofexile.abs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.pathofexile.RequestHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsActivity extends Activity implements View.OnClickListener, NewRequestHandleCallback {

	/**
	 * Created lazily on the first request id, so it stays null if no request was ever registered;
	 * cancelRequests checks for that.
	 */
	private List<String> mRequestIds;
	/**
	 * Bound to the Looper of the thread that constructs the activity, which is the main thread for
	 * framework-created activities; every postRunnable and removeRunnable call goes through it.
	 */
	protected Handler handler = new Handler();

	private void addRequest(String requestId) {
		if (this.mRequestIds == null)
			this.mRequestIds = new ArrayList<String>();

		this.mRequestIds.add(requestId);
	}

	private void cancelRequests() {
		if (this.mRequestIds != null) {
			RequestHelper.cancelRequests(this.mRequestIds);
			// Clearing after cancelling leaves an empty list, so a later call has nothing to
			// cancel again.
			this.mRequestIds.clear();
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void initSystemBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = this.getWindow();
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/***
	 * 初始化布局
	 */
	protected abstract void initView();

	@Override
	public void onClick(View view) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before content is added, so it runs ahead of
		// initView, which may set the layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.initSystemBar();
		initView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelRequests();
	}

	@Override
	public void onNewRequest(String requestId) {
		this.addRequest(requestId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * If the calling thread has no Looper, one is prepared and quit before Looper.loop(), so the
	 * loop returns at once and the call never blocks. The handler is bound to the thread that
	 * created the activity, so the runnable runs there.
	 */
	protected void postRunnable(Runnable runnable) {
		boolean isPrepareTrue = false;
		if (Looper.myLooper() == null) {
			Looper.prepare();
			isPrepareTrue = true;
		}
		if (runnable != null) {
			handler.post(runnable);
		}
		if (isPrepareTrue) {
			Looper.myLooper().quit();
			Looper.loop();
		}
	}

	/**
	 * Uses the same Looper handling as the single-argument version; the runnable runs after delay
	 * milliseconds on the handler's thread.
	 */
	protected void postRunnable(Runnable runnable, long delay) {
		boolean isPrepareTrue = false;
		if (Looper.myLooper() == null) {
			Looper.prepare();
			isPrepareTrue = true;
		}
		if (runnable != null) {
			handler.postDelayed(runnable, delay);
		}
		if (isPrepareTrue) {
			Looper.myLooper().quit();
			Looper.loop();
		}
	}

	/**
	 * Removes only pending posts of this same runnable instance, and a null runnable removes
	 * nothing.
	 */
	protected void removeRunnable(Runnable runnable) {
		boolean isPrepareTrue = false;
		if (Looper.myLooper() == null) {
			Looper.prepare();
			isPrepareTrue = true;
		}
		if (runnable != null) {
			handler.removeCallbacks(runnable);
		}
		if (isPrepareTrue) {
			Looper.myLooper().quit();
			Looper.loop();
		}
	}

	/**
	 * Ids with no matching view are skipped rather than throwing, and found views route clicks to
	 * onClick, which does nothing unless overridden.
	 */
	protected void setClickable(Activity activity, int... ids) {
		View viewTemp;
		for (int i = 0; i < ids.length; i++) {
			viewTemp = activity.findViewById(ids[i]);
			if (viewTemp != null) {
				viewTemp.setOnClickListener(this);
			}
		}
	}

	protected void setClickable(View view, int... ids) {
		View viewTemp;
		for (int i = 0; i < ids.length; i++) {
			viewTemp = view.findViewById(ids[i]);
			if (viewTemp != null) {
				viewTemp.setOnClickListener(this);
			}
		}
	}

	protected void todirect(Class<?> c, Pair<String, String>... params) {
		ActivityUtils.startActivity(this, c, params);
	}
}
