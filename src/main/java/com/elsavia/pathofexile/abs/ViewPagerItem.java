/*
 * Pairs a tab title with the fragment class shown on that page.
 */
package com.elsavia.pathofexile.abs;

import android.support.v4.app.Fragment;

/**
 * ViewPager 的item数据
 */
public class ViewPagerItem {

	public ViewPagerItem(String title,Class clz){
		this.title = title;
		this.clz = clz;
	}
	
	/**页签*/
	public String title;
	/**fragment的反射对象*/
	public Class<Fragment> clz;
}
