/*
 * Backs a ViewPager with one FacebookDetailFragment per Facebook item. Each fragment receives its
 * item under "data" and the given width under "width" as arguments, and getObjectAtPosition
 * returns the raw item for a page index.
 */
package de.renvivex.hotelframework.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import de.renvivex.hotelframework.model.facebook.FacebookBaseItem;
import de.renvivex.hotelframework.view.fragments.FacebookDetailFragment;

public class FacebookDetailAdapter extends FragmentPagerAdapter {

	private final FacebookBaseItem[] mItems;
	private final int mWidth;

	public FacebookDetailAdapter(FragmentManager fm, FacebookBaseItem[] items, int width) {
		super(fm);
		this.mItems = items;
		this.mWidth = width;
	}

	@Override
	public Fragment getItem(int position) {
		Bundle params = new Bundle();
		params.putParcelable("data", mItems[position]);
		params.putInt("width", mWidth);
		// A new fragment is built on each call; FragmentPagerAdapter asks for one only when it
		// holds no fragment for that position yet.
		Fragment f = new FacebookDetailFragment();
		f.setArguments(params);
		return f;
	}

	@Override
	public int getCount() {
		return mItems.length;
	}

	public FacebookBaseItem getObjectAtPosition(int position) {
		return mItems[position];
	}
}
