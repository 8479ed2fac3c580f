/*
 * Feeds a fixed list of fragments to a ViewPager and asks each fragment for its own page title.
 */
package de.renvivex.hotelframework.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Pages through a fixed set of fragments; a page's title comes from its {@link TitleInterface}.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

	private final List<Fragment> mFragments;

	public FragmentAdapter(FragmentManager fm, Fragment[] fragments) {
		// Arrays.asList wraps the array in a fixed-size list, so the set of pages cannot grow.
		this(fm, Arrays.asList(fragments));
	}

	public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Each fragment must implement TitleInterface; otherwise this cast throws a
		// ClassCastException when the pager asks for titles.
		return ((TitleInterface) mFragments.get(position)).getTitle();
	}
}
