/*
 * Serves a replaceable list of fragments to a ViewPager, attaching either a per-position Bundle or
 * one shared Bundle as arguments when a page is created.
 */
package com.elsavia.pathofexile.abs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
	
	private FragmentManager mFragmentManager;
	private List<Fragment> mFragmentList = null;
	private SparseArray<Bundle> mArgs = new SparseArray<Bundle>();
	private Bundle mArg;
	
	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
		this.mFragmentManager = fm;
		
	}
	
	@Override
	public int getCount() {
		// Returns zero until setFragments is called, so no item is requested before a list exists.
		return mFragmentList == null ? 0 : mFragmentList.size();
	}
	
	@Override
	public Fragment getItem(int pos) {
		Fragment f = mFragmentList.get(pos);
		// A per-position bundle wins over the shared one: after setBundle(2, b) and setBundle(a),
		// position 2 gets b and every other position gets a.
		if(mArgs.get(pos) != null){
			f.setArguments(mArgs.get(pos));
		}else if(mArg != null){
			f.setArguments(mArg);
		}		
		return f;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// setFragments removes every old fragment, so no page is kept and each is asked for again.
		return POSITION_NONE;
	}
	
	public void setBundle(int pos, Bundle args){		
		mArgs.put(pos, args);		
	}
	
	public void setBundle(Bundle args){
		mArg = args;
	}
	
	public void setFragments(List<Fragment> list){
		if(mFragmentList != null){
			FragmentTransaction ft  = mFragmentManager.beginTransaction();
			for(Fragment f : mFragmentList){
				ft.remove(f);
			}
			ft.commit();
			// Runs the removals at once, so the old fragments are gone before the pager asks for
			// the new ones.
			mFragmentManager.executePendingTransactions();
		}
		mFragmentList = list;
		notifyDataSetChanged();
	}
}
