/*
 * Wraps an inflated layout that holds a LoadingView and a DragListview, and switches between the
 * two depending on whether the adapter has rows, is loading or has failed. With a LoadAdapter,
 * pull gestures on the list call startRefresh or startLoadMore. The adapter then sends the
 * request, and its ListViewCallback reports back so the controller can stop the pull animation,
 * switch views and pass events on to the DragListViewControllerListener. The isRequesting flag is
 * shared by startRefresh and those callbacks, so a second refresh cannot start while one is
 * pending. setLoadAdapter has to come before setViewGroup or requestRefresh, because both start
 * loading only when a LoadAdapter is present.
 */
package com.elsavia.pathofexile.abs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.listview.DragListview;
import cn.bd.aide.lib.view.listview.DragListviewListener;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.common.view.LoadingView;

/**
 * DragListview的组件，可以直接用来显示DragListview控件
 * 
 */
public class DragListviewController {

	protected Context mContext;
	/**
	 * 控件的容器
	 */
	protected View mContainer;
	/**
	 * ListView控件
	 */
	protected DragListview mListView;
	/**
	 * 用于显示错误、正在加载等视图
	 */
	protected LoadingView mLoadingView;

	protected AbsAdapter mAbsAdapter;
	protected LoadAdapter mLoadAdapter;
	/**
	 * Set by startRefresh and cleared by onError and onPostRequest; startLoadMore neither checks
	 * nor sets it.
	 */
	protected boolean isRequesting;
	
	/**
	 * setLoadAdapter overwrites this, and its one-argument form sets it to null.
	 */
	protected DragListViewControllerListener mListener;
	
	/** 当没有数据的时候显示空视图*/
	private boolean isShowEmptyView = true;

	public DragListviewController(Context context) {
		this.mContext = context;
		initController(context);
	}
	
	/**当没有数据的时候，是否显示空视图*/
	public DragListviewController(Context context, boolean isShowEmptyView) {
		this.mContext = context;
		this.isShowEmptyView = isShowEmptyView;
		initController(context);
	}
	
	private void initController(Context context){
		// Inflated with a null parent, so the container has no parent until setViewGroup adds it.
		mContainer = LayoutInflater.from(context).inflate(
				R.layout.draglistview_controller_layout, null);
		mLoadingView = (LoadingView) mContainer
				.findViewById(R.id.loading_view);
		// Clicking the custom, empty or error state retries through requestRefresh, while clicks
		// during loading do nothing.
		mLoadingView.setListener(new LoadingView.LoadingViewListener() {

			@Override
			public void onCustomViewClicked() {
				requestRefresh();
			}

			@Override
			public void onEmptyViewClicked() {
				requestRefresh();
			}

			@Override
			public void onErrorViewClicked() {
				requestRefresh();
			}

			@Override
			public void onLoadingViewClicked() {
			}
		});
		mListView = (DragListview) mContainer.findViewById(R.id.list_view);
	}

	public void addHeadView(View view) {
		mListView.addHeaderView(view);
	}

	public ListView getListView() {
		return mListView;
	}

	public LoadingView getLoadingView() {
		return mLoadingView;
	}

	/**
	 * 可使用结果刷新
	 */
	public void notifyDataSetChanged() {

		// If both adapters are set, both blocks run and the LoadAdapter's result decides the final
		// visibility. An empty adapter with isShowEmptyView on is not notified; only the empty
		// view is shown.
		if (mAbsAdapter != null) {
			if (mAbsAdapter.getCount() == 0 && isShowEmptyView) {
				showNoDataView();
			} else {
				showListView();
				mAbsAdapter.notifyDataSetChanged();
			}
		}

		if (mLoadAdapter != null) {
			if (mLoadAdapter.getCount() == 0 && isShowEmptyView) {
				showNoDataView();
			} else {
				showListView();
				mLoadAdapter.notifyDataSetChanged();
			}
		}
	}

	public void removeHeaderView(View view) {
		mListView.removeHeaderView(view);
	}

	/**
	 * Does nothing without a LoadAdapter. If a refresh is already pending, startRefresh skips the
	 * new request and the loading state stays until the pending one calls back.
	 */
	public void requestRefresh() {
		if (mLoadAdapter != null) {
			mLoadingView.showLoading();
			mListView.setVisibility(View.GONE);
			startRefresh();
		}
	}

	public void scrollToEnd() {
		if (mLoadAdapter != null) {
			// With an empty adapter the position passed is -1.
			mListView.setSelection(mLoadAdapter.getCount() - 1);
		} else if (mAbsAdapter != null) {
			mListView.setSelection(mAbsAdapter.getCount() - 1);
		}
	}

	public void scrollToStart() {
		if (mLoadAdapter != null) {
			mListView.setSelection(0);
		} else if (mAbsAdapter != null) {
			mListView.setSelection(0);
		}
	}

	public void setAbsAdapter(AbsAdapter absAdapter) {
		mAbsAdapter = absAdapter;
		mListView.setAdapter(absAdapter);
		// Without a LoadAdapter there is no next page, so pull-to-load is turned off and the
		// pull-refresh setting is left as it was.
		mListView.setPullLoadEnable(false);
		if (absAdapter.mList.size() == 0 && isShowEmptyView) {
			showNoDataView();
		} else {
			showListView();
		}
	}

	
	public void setAbsAdapter(AbsAdapter absAdapter, DragListviewListener listener) {
		mAbsAdapter = absAdapter;
		mListView.setAdapter(absAdapter);
		// The caller's listener handles the pulls here, so refresh stays possible while paging is
		// off.
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setListener(listener);
		if (absAdapter.mList.size() == 0 && isShowEmptyView) {
			showNoDataView();
		} else {
			showListView();
		}
	}
	
	public void setDragListViewControllerListener(
			DragListViewControllerListener l) {
		this.mListener = l;
	}

	public void setEnableUpdateFootView(boolean enable) {
		mListView.setUpdateFootViewEnable(enable);
	}

	public void setLoadAdapter(LoadAdapter loadAdapter) {
		// Passing null clears any listener given earlier through
		// setDragListViewControllerListener, so that listener must be set afterwards.
		setLoadAdapter(loadAdapter, null);
	}
	
	public void setLoadAdapter(final LoadAdapter loadAdapter,
			DragListViewControllerListener l) {
		mListener = l;
		mLoadAdapter = loadAdapter;
		mListView.setAdapter(loadAdapter);
		// Routes pull-to-refresh and pull-to-load gestures back into this controller instead of to
		// a caller's listener.
		mListView.setListener(new DragListviewListener() {

			@Override
			public void onLoadMore() {
				startLoadMore();
			}

			@Override
			public void onRefresh() {
				startRefresh();
			}
		});
		loadAdapter.setListViewCallback(new LoadAdapter.ListViewCallback() {

			@Override
			public void onError(LoadAdapter.ListViewCallback.ReqMode mode, String error) {
				isRequesting = false;
				if(mListener != null){
					mListener.onLoadError(error);
				}
				// With no rows, a null or empty message counts as no data when empty views are on;
				// otherwise the error text is shown. When rows already exist, the list stays and
				// the error is only toasted.
				if (mLoadAdapter.mList.size() == 0) {
					if(TextUtils.isEmpty(error) && isShowEmptyView){
						showNoDataView();
					}else{
						showErrorMessage(error);
					}
				} else {
					// 已经有数据
					ToastUtils.show(mContext, error);
				}
			}

			@Override
			public void onLastPage(LoadAdapter.ListViewCallback.ReqMode mode) {
				// 不显示更多
				mListView.setPullLoadEnable(false);
			}

			@Override
			public void onNotLastPage(LoadAdapter.ListViewCallback.ReqMode mode) {
				// 显示更多
				mListView.setPullLoadEnable(true);
			}

			@Override
			public void onPostRequest(LoadAdapter.ListViewCallback.ReqMode mode) {
				// LoadAdapter calls this after every success and after every error, so the pending
				// flag and the pull animation for the matching mode are reset here.
				isRequesting = false;
				// 重置
				switch (mode) {
				case onRefresh:
					mListView.stopRefresh();
					break;
				case onLoadMore:
					mListView.stopLoadMore();
					break;
				}

				if (mLoadAdapter.mList.size() == 0 && isShowEmptyView) {
					showNoDataView();
				} else {
					showListView();
				}
				if (mListener != null) {
					// After a failed load-more this is the page that was stepped back to, not the
					// one that failed.
					mListener.onLoadDone(mLoadAdapter.getPage());
				}
			}

		});
	}

	public void setPullLoadEnable(boolean enable) {
		mListView.setPullLoadEnable(enable);
	}

	public void setPullRefreshEnable(boolean enable) {
		mListView.setPullRefreshEnable(enable);
	}

	/**
	 * 当没有数据的时候，是否显示空视图
	 * @param isShowEmptyView
	 */
	public void setShowEmptyView(boolean isShowEmptyView) {
		this.isShowEmptyView = isShowEmptyView;
	}
	
	/**
	 * 添加到容器中，并直接拉取数据
	 * 
	 * @param view_holder
	 */
	public void setViewGroup(ViewGroup view_holder) {
		setViewGroup(view_holder, true);
	}

	/**
	 * 添加到容器中，isLoad为true时开始加载数据
	 * 
	 * @param view_holder
	 */
	public void setViewGroup(ViewGroup view_holder, boolean isLoad) {
		if (view_holder == null || mContainer == null) {
			return;
		}
		// A view can have only one parent, so this container alone leaves its old parent before the
		// new add; the parent's other children stay.
		ViewGroup parent = (ViewGroup) mContainer.getParent();
		if (parent != null) {
			parent.removeView(mContainer);
		}
		view_holder.addView(mContainer, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Lets the new holder intercept touch events again, in case a child had blocked it.
		view_holder.requestDisallowInterceptTouchEvent(false);
		if (isLoad) {
			requestRefresh();
		}
	}

	protected void showErrorMessage(String error) {
		mLoadingView.setVisibility(View.VISIBLE);
		mLoadingView.setErrorText(error);
		mLoadingView.showError();
		mListView.setVisibility(View.GONE);
	}

	public void showListView() {
		mLoadingView.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
	}

	public void showNoDataView() {
		mLoadingView.setVisibility(View.VISIBLE);
		mLoadingView.showEmpty();
		mListView.setVisibility(View.GONE);
	}

	protected void startLoadMore() {
		if (mLoadAdapter != null) {
			mLoadAdapter.onLoadMore();
			if (mListener != null) {
				// LoadAdapter.onLoadMore advances the page first, so the listener gets the page
				// being requested: after page 1 it receives 2.
				mListener.onLoadMore(mLoadAdapter.getPage());
			}
		}
	}

	protected void startRefresh() {
		// 避免重复请求
		if (mLoadAdapter != null && !isRequesting) {
			isRequesting = true;
			mLoadAdapter.onRefresh();
			if (mListener != null) {
				// onRefresh has just reset the page, so the listener receives 1 here.
				mListener.onRefresh(mLoadAdapter.getPage());
			}
		}
	}

	/**
	 * 停止下拉刷新
	 */
	public void stopRefresh() {
		mListView.stopRefresh();
	}

	/**
	 * Paging callbacks whose page numbers come from LoadAdapter.getPage.
	 */
	public static interface DragListViewControllerListener {
		public void onRefresh(int page);

		public void onLoadMore(int nextPage);

		public void onLoadDone(int pageDone);
		
		public void onLoadError(String error);
	}
}
