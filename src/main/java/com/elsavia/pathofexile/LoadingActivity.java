/*
 * Splash screen that holds the app on a loading layout until both the update check and the data
 * repository setup have finished, then opens MainActivity. initView creates a two-count latch and
 * starts the repository thread. onResume starts, only once, a background task that waits on the
 * latch, plus the update check whose callback releases the other count. When the task returns on
 * the main thread, the screen is kept for at least two seconds in total. It then launches
 * MainActivity with any collected start bundles and finishes.
 */
package com.elsavia.pathofexile;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.elsavia.pathofexile.abs.AbsActivity;
import com.elsavia.pathofexile.data.DataRepository;
import com.elsavia.pathofexile.update.UpdateChecker;
import com.elsavia.pathofexile.update.callback.UpdateCallback;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class LoadingActivity extends AbsActivity {

	public static boolean launched = false;
	/**
	 * Collects bundles from the first intent and any later ones until MainActivity is started;
	 * bundles arriving after that are not forwarded.
	 */
	private ArrayList<Bundle> pendingBundles = new ArrayList<Bundle>(2);
	private boolean started = false;
	private long startTime = 0;

	private void finishAfterDelay() {

		NavigationHelper.setAppLoaded(this, true);

		long loadTime = System.currentTimeMillis() - startTime;

		// 最少需要显示的时间
		final int LEAST_TIME = 2 * 1000;
		// For example, a 500 ms load leaves 1500 ms to wait, while a 2300 ms load gives -300 and
		// finishes at once.
		long lastTime = LEAST_TIME - loadTime;

		if (lastTime <= 0) {
			// 已经超过最小显示时间
			finishLoading();
		} else {
			// 延迟一段时间再结束
			postRunnable(new Runnable() {

				@Override
				public void run() {
					finishLoading();
				}
			}, lastTime);
		}
	}

	private void finishLoading() {
		startMainActivity();
		finish();
	}

	private int pendingCount = 0;

	private void startMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		if (pendingBundles.size() > 0) {
			// Set only when at least one bundle arrived, so MainActivity gets no extra otherwise.
			intent.putExtra("start_info", pendingBundles);
		}
		startActivity(intent);
	}

	private void startUpdateCheck() {
		UpdateChecker.create(this, false).checkForUpdate(new UpdateCallback() {
			@Override
			public void onFinished() {
				loadLatch.countDown();
			}
		});
	}

    private CountDownLatch loadLatch;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void startLoading() {
		// onResume can run many times, so the flag limits the task and the update check to a
		// single start. loadLatch must already exist by then, since initView creates it.
		if (!this.started) {
			this.started = true;
            LoadingTask task = new LoadingTask();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
            startUpdateCheck();
        }
	}

	public void addStartBundle(Bundle bundle) {
		if (bundle != null) {
			this.pendingBundles.add(bundle);
		}
	}

	@Override
	protected void initView() {

		setContentView(R.layout.activity_loading_layout);

		Intent intent = getIntent();

        addStartBundle(intent.getBundleExtra("bundle"));

		startTime = System.currentTimeMillis();

        // The update-check callback and the repository thread below each count this down once, so
        // loading ends only after both the check and DataRepository.getInstance have returned.
        loadLatch = new CountDownLatch(2);
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataRepository.getInstance(LoadingActivity.this);
                loadLatch.countDown();
            }
        }).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the user cannot leave while loading is in progress.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            addStartBundle(bundle);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		startLoading();
	}

	class LoadingTask extends AsyncTask<Void, Void, Void> {
		protected Void awaitLatch(Void... params) {
			try {
				// Blocks a pool thread rather than the UI until both counts reach zero. If
				// interrupted, it still returns and loading finishes.
				loadLatch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onLoadingDone(Void result) {
			super.onPostExecute(result);
			finishAfterDelay();
		}

		@Override
		protected Void doInBackground(Void... params) {
			return awaitLatch(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			onLoadingDone(result);
		}
	}

}
