/*
 * Pages through full-size images in a ViewPager built in code, starting at a chosen picture and
 * remembering the current page. onCreateView only creates the pager; onActivityCreated runs after
 * it, picks an adapter from the arguments and sets the start page. onPageSelected keeps
 * mCurrentPosition current, and onSaveInstanceState writes it under start, so a recreated fragment
 * reopens on the same page.
 */
package de.renvivex.hotelframework.view.fragments;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockFragment;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.view.adapter.FlickrGalleryAdapter;
import de.renvivex.hotelframework.view.adapter.GalleryAdpater;

public class ImageGalleryFrament extends SherlockFragment implements ViewPager.OnPageChangeListener {

	private ViewPager mGalleryPager;
	/**
	 * -1 marks that no page has been chosen yet; setStartPosition replaces it the first time it
	 * runs.
	 */
	private int mCurrentPosition = -1;

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mGalleryPager = new ViewPager(getActivity());
		mGalleryPager.setBackgroundResource(R.drawable.bg_default);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mGalleryPager.setLayoutParams(params);
		// The 8 dp page gap is converted to pixels for this screen, for example 16 px at a density
		// of 2.
		int pageMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		mGalleryPager.setPageMargin(pageMarginPx);
		mGalleryPager.setOnPageChangeListener(this);
		return mGalleryPager;
	}

	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockFragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle argus = getArguments();
		if (argus != null && argus.containsKey("data")) {
			PagerAdapter adapter = null;
			// A username of flickr selects FlickrGalleryAdapter over an array of parcelables; any
			// other username, or none, falls back to GalleryAdpater over an array of image names.
			if (argus.containsKey("username")) {
				if (argus.getString("username").equals("flickr")) {
					adapter = new FlickrGalleryAdapter(getActivity(), argus.getParcelableArray("data"));
				}
			}
			if (adapter == null) {
				adapter = new GalleryAdpater(getActivity(), argus.getStringArray("data"));
			}
			mGalleryPager.setAdapter(adapter); 
			setStartPosition(argus, savedInstanceState);
		} 
	}

	private void setStartPosition(Bundle argus, Bundle savedInstanceState) {
		// A position is looked up only while it is unset: saved state wins over the start
		// argument, and with neither the pager opens at 0. A position that is already set, as when
		// the view is rebuilt for the same instance, is kept.
		if (mCurrentPosition == -1) {
			if (savedInstanceState != null && savedInstanceState.containsKey("start")) {
				mCurrentPosition = savedInstanceState.getInt("start");
			} else if (argus != null && argus.containsKey("start")) {
				mCurrentPosition = argus.getInt("start");
			} else {
				mCurrentPosition = 0;
			}
		} 
		mGalleryPager.setCurrentItem(mCurrentPosition);
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the page last selected, or the start page if the user never swiped, under the same
		// key that setStartPosition reads back.
		outState.putInt("start", mCurrentPosition);
		super.onSaveInstanceState(outState);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
	 */
	@Override
	public void onPageSelected(int position) {
		mCurrentPosition = position;
	}
}
