/*
 * Base fragment activity that removes the title bar, makes the status bar translucent on KitKat
 * and later, reports page start and end to Umeng and cancels its registered requests on destroy.
 * It gives subclasses an onQuickCleanUp hook that runs from onPause when the activity is
 * finishing, or else from onDestroy. The handler, click and navigation helpers work like those in
 * the plain activity and fragment bases.
 */
package com.elsavia.pathofexile.abs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.pathofexile.RequestHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AbsFragmentActivity extends FragmentActivity implements View.OnClickListener, NewRequestHandleCallback {
	private List<String> mRequestIds;
	/**
	 * Set once onQuickCleanUp has run. onDestroy runs the hook only while this is still false, for
	 * example after a rotation, where onPause saw isFinishing() return false.
	 */
	private boolean isCleanUp = false;

	private static final String TOKEN = "token";

	protected Handler handler = new Handler();

	private void addRequest(String requestId) {
		if (this.mRequestIds == null) {
			this.mRequestIds = new ArrayList<String>();
		}
		this.mRequestIds.add(requestId);
	}

	private void cancelRequest() {
		// Clearing after cancelling leaves an empty list, so a later call cancels nothing twice.
		if (this.mRequestIds != null) {
			RequestHelper.cancelRequests(this.mRequestIds);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before any content is set. Unlike AbsActivity, no
		// initView is called here, so any layout must be set after super.onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initSystemBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelRequest();
		if(!isCleanUp){
			isCleanUp = true;
			onQuickCleanUp();
		}
	}

	@Override
	public void onNewRequest(String requestId) {
		addRequest(requestId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// When finishing, cleanup runs at this pause, which comes before onDestroy. The flag then
		// keeps onDestroy from running the hook again.
		if(this.isFinishing()){
			isCleanUp = true;
			onQuickCleanUp();
		}
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}


	/**
	 * Empty by default; override it to release resources early. It is called from a finishing
	 * onPause, or from onDestroy if it has not run yet.
	 */
	protected void onQuickCleanUp() {
	}

	/**
	 * If the calling thread has no Looper, one is prepared and quit before Looper.loop(), so the
	 * loop returns at once and the call never blocks.
	 * The handler belongs to the thread that created the activity.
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
