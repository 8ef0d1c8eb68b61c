/*
 * Feeds fragments to a ViewPager in list order: position n returns element n, and the count is the
 * list size.
 */
package com.norlaza.itp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的页面：按顺序给出列表里的Fragment
 */
public class FragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragmentList;

	public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		// The list is stored as passed in, not copied.
		this.mFragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragmentList.get(position);
	}

	@Override
	public int getCount() {
		return mFragmentList.size();
	}
}
