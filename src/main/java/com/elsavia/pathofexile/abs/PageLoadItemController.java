/*
 * Abstract row controller whose bind also receives a cache object of type V. It holds one cached
 * value, shared by every item bound through the same controller, which subclasses can save, read
 * and clear.
 */
package com.elsavia.pathofexile.abs;

import android.content.Context;
import android.view.View;

/**
 * 列表页面，ItemController泛型化之后要使用的新模型
 * 
 */
public abstract class PageLoadItemController<T, V> {
	
	private V mCacheObject;
	
	/**
	 * 将数据绑定到视图上，数据必须要和视图间建立起某种映射关系
	 */
	public abstract void bind(Context context, T item, View view, V cacheObject);
	
	/**
	 * 在视图开始被使用之前的回调
	 */
	public abstract void unbind(Context context, View view);
	
	/**
	 * 当创建视图开始操作前，此方法会被调用
	 */
	public abstract View inflate(Context context);

	/**
	 * 清除对象的缓存
	 */
	protected void clearCache(){
		mCacheObject = null;
	}
	
	/**
	 * 获取缓存的对象
	 */
	protected V getCachedObject(){
		return mCacheObject;
	}
	
	/**
	 * 缓存对象
	 * @param object
	 */
	protected void saveCacheObject(V object){
		mCacheObject = object;
	}
}
