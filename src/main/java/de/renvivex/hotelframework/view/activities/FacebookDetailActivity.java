/*
 * Pages through Facebook items passed as a parcelable array under KEY_DATA, each page built by
 * FacebookDetailAdapter with the width from KEY_WIDTH. The pager can open at KEY_STARTPOSITION,
 * and the activity listens to page changes so the link menu item shows only for items that have a
 * link. Because the menu is created after the first page is chosen, onCreateOptionsMenu runs the
 * same page check once itself. Any non-home menu item asks the fragment under the current page tag
 * to open its link.
 */
package de.renvivex.hotelframework.view.activities;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.facebook.FacebookBaseItem;
import de.renvivex.hotelframework.view.ViewConstants;
import de.renvivex.hotelframework.view.adapter.FacebookDetailAdapter;
import de.renvivex.hotelframework.view.fragments.FacebookDetailFragment;

public class FacebookDetailActivity extends SherlockFragmentActivity implements ViewPager.OnPageChangeListener{

	/**
	 * Null when the intent carries no KEY_DATA, which onPageSelected checks for.
	 */
	private FacebookDetailAdapter mAdapter;
	private ViewPager mPager;
	private Menu mMenu;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb_detail_viewpager);
        mPager = (ViewPager)findViewById(R.id.viewPager);
        mPager.setOnPageChangeListener(this);
        Bundle params = getIntent().getExtras();
        if ((params != null) && (params.containsKey(ViewConstants.KEY_DATA))) {
        	
        	Parcelable[] data = params.getParcelableArray(ViewConstants.KEY_DATA);
        	
        	if (params.containsKey(ViewConstants.KEY_TITLE)) {
        		getSupportActionBar().setTitle(params.getString(ViewConstants.KEY_TITLE));
        	}
        	
        	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        	
        	// Copied element by element because the bundle can return a plain Parcelable[], and
        	// casting that array as a whole to FacebookBaseItem[] would throw.
        	FacebookBaseItem[] items = new FacebookBaseItem[data.length];
        	for (int i = 0; i < items.length; i++) {
        		items[i] = (FacebookBaseItem) data[i];
            }
        	
        	// Bundle.getInt returns 0 when KEY_WIDTH is absent, so the adapter then gets a width
        	// of 0.
        	mAdapter = new FacebookDetailAdapter(getSupportFragmentManager(), items,params.getInt(ViewConstants.KEY_WIDTH));
        	mPager.setAdapter(mAdapter);
        	
        	if (params.containsKey(ViewConstants.KEY_STARTPOSITION)) {
        		int pos = params.getInt(ViewConstants.KEY_STARTPOSITION);
        		// Set after setAdapter so the pager has pages to move to.
        		mPager.setCurrentItem(pos);
        	}
        }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.facebook_menu, menu);
        mMenu = menu;
        // the first page was selected before the menu existed
        onPageSelected(mPager.getCurrentItem());
        return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes; every other item is treated as a request to open the current page's link.
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			finish();
		} else {
			// A missing fragment or one of another type makes this throw; the exception is printed
			// and the selection still counts as handled.
			try {
				FacebookDetailFragment f = (FacebookDetailFragment) getCurrentFragment();
				f.openLink();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return true;
	}
	
	/**
	 * Looks up a page fragment by a tag built from the pager id and position, e.g.
	 * "android:switcher:" + id + ":2" for the third page; returns null when nothing is registered
	 * under that tag.
	 */
	private Fragment getFragmentAt(final int position) {
        return getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.viewPager + ":" + 
                Integer.toString(position));
    }
	
	private Fragment getCurrentFragment() {
        return getFragmentAt(mPager.getCurrentItem());
    }

	/**
	 * Required by OnPageChangeListener; scroll state needs no handling here.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
		// The pager can report a page before the menu or adapter exists, so both are checked; a
		// null item or a missing menu entry leaves the menu unchanged.
		if ((mMenu != null) && (mAdapter != null)) {
			FacebookBaseItem item = mAdapter.getObjectAtPosition(position);
			if (item != null) {
				MenuItem mi = mMenu.findItem(R.id.facebook_detail_menu_id);
				if (mi != null) {
					// Visible exactly when the item has a link.
					mi.setVisible(item.getLink() != null);
				}
			}
			
		}
	}
	
	
}
