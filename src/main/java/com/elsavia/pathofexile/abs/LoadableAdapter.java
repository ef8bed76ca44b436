package com.elsavia.pathofexile.abs;

import android.widget.BaseAdapter;

/**
 * Separate from LoadAdapter but reports through the same ListViewCallback. Here mCallback is only
 * stored.
 */
public abstract class LoadableAdapter extends BaseAdapter {

	/**
	 * 当用户请求要刷新当前adapter中的数据时调用
	 */
	public abstract void onRefresh();
	
	/**
	 * 当用户请求要加载更多当前adapter中的数据时调用
	 */
	public abstract void onLoadMore();
	
	/**
	 * 需要由外部设置回调接口
	 */
	protected LoadAdapter.ListViewCallback mCallback;
	
	/**
	 * 设置回调的时候必须顾及 pull refresh view 能收到这个回调
	 * @param callback
	 */
	public void setListViewCallback(LoadAdapter.ListViewCallback callback) {
		mCallback = callback;
	}
}
