package com.elsavia.pathofexile.abs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per ViewPagerItem: a new fragment of its class, with the bundle set for its position,
 * and the item's title as the page title.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	private List<ViewPagerItem> mList = new ArrayList<ViewPagerItem>();
	private SparseArray<Bundle> mArgs = new SparseArray<Bundle>();

	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Fragment getItem(int pos) {
		Fragment f;
		try {
			f = mList.get(pos).clz.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (mArgs.get(pos) != null) {
			f.setArguments(mArgs.get(pos));
		}
		return f;
	}

	@Override
	public CharSequence getPageTitle(int pos) {
		return mList.get(pos).title;
	}

	public void setBundle(int pos, Bundle args) {
		mArgs.put(pos, args);
	}

	public void setList(List<ViewPagerItem> list) {
		mList = list;
		notifyDataSetChanged();
	}
}
