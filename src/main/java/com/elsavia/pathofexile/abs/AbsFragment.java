/*
 * Base fragment whose onCreateView builds the view through onInflateView and then passes it to
 * onInitView. Request ids reported through onNewRequest are kept and cancelled together through
 * RequestHelper in onDestroy. Helpers post or remove runnables on a handler, set this fragment as
 * the click listener for views and start activities from the hosting activity.
 */
package com.elsavia.pathofexile.abs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.pathofexile.RequestHelper;

import java.util.ArrayList;
import java.util.List;

public class AbsFragment extends Fragment implements View.OnClickListener, NewRequestHandleCallback {
	/**
	 * Null until the first request id arrives; cancelRequest does nothing while it is still null.
	 */
	private List<String> mRequestIds;

	protected Handler handler = new Handler();

	private void addRequest(String requestId) {
		if (this.mRequestIds == null) {
			this.mRequestIds = new ArrayList<String>();
		}
		this.mRequestIds.add(requestId);
	}

	private void cancelRequest() {
		if (this.mRequestIds != null) {
			RequestHelper.cancelRequests(this.mRequestIds);
			this.mRequestIds.clear();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflater is rebuilt from getActivity() instead of using the one passed in, so the
		// fragment must be attached here. The default onInflateView returns null, so a subclass
		// that does not override it gets no view, and onInitView receives null.
		View view = onInflateView(LayoutInflater.from(getActivity()), container, savedInstanceState);
		onInitView(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Requests are cancelled in onDestroy and not in onDestroyView, so they live through a
		// view that is destroyed and recreated while the fragment itself stays alive.
		this.cancelRequest();
	}

	protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	protected void onInitView(View view) {

	}

	@Override
	public void onNewRequest(String requestId) {
		this.addRequest(requestId);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * If the calling thread has no Looper, one is prepared and quit before Looper.loop(), so the
	 * loop returns at once and the call never blocks.
	 * The handler belongs to the thread that created the fragment.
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
	 * Ids are looked up inside the given view, and ids with no match are skipped.
	 */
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
		// Uses the host activity as the starting context, so this only makes sense while the
		// fragment is attached.
		ActivityUtils.startActivity(this.getActivity(), c, params);
	}
}
