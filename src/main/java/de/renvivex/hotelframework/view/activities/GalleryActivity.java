/*
 * Hosts an ImageGalleryFrament in the content area, titled from KEY_TITLE with an up arrow that
 * finishes the activity. The fragment's arguments copy the intent's image list, either a string
 * array or a parcelable array, with a KEY_USERNAME tag of "normal" or "flickr" saying which kind,
 * plus a start position. The position comes from saved state when present, else the intent, else
 * 0. On save the fragment writes its state into the activity's bundle, which is where
 * GetStartPosition looks on recreation.
 */
package de.renvivex.hotelframework.view.activities;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import de.renvivex.hotelframework.view.ViewConstants;
import de.renvivex.hotelframework.view.fragments.ImageGalleryFrament;

public class GalleryActivity extends SherlockFragmentActivity {
	
	/**
	 * Replaced by a new instance on every onCreate, including recreation; onSaveInstanceState
	 * reads this field.
	 */
	ImageGalleryFrament mFragment;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(ViewConstants.KEY_TITLE));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		replaceFragment(savedInstanceState);
	}
	
	private void replaceFragment(Bundle savedInstanceState) {
		mFragment = new ImageGalleryFrament();
		
		Intent data = getIntent();
		
		Bundle bundle = new Bundle();

		// Parcelable data comes from flickr, string arrays are plain image lists
		if (data.getStringArrayExtra(ViewConstants.KEY_DATA) == null) {
			bundle.putParcelableArray(ViewConstants.KEY_DATA, data.getParcelableArrayExtra(ViewConstants.KEY_DATA));	
			bundle.putString(ViewConstants.KEY_USERNAME, "flickr");
		}
		else{
			bundle.putStringArray(ViewConstants.KEY_DATA, data.getStringArrayExtra(ViewConstants.KEY_DATA));	
			bundle.putString(ViewConstants.KEY_USERNAME, "normal");
		}
		
		
		
		// Example: after recreation with 5 saved and 2 in the intent, the fragment starts at 5.
		bundle.putInt(ViewConstants.KEY_STARTPOSITION, GetStartPosition(data, savedInstanceState));
		
		mFragment.setArguments(bundle);
		
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, mFragment)
				.commit();
	}
	
	/**
	 * Saved state wins over the intent, and 0 is used when neither holds KEY_STARTPOSITION.
	 */
	private int GetStartPosition(Intent data, Bundle savedInstanceState) {
		int position = 0;
		
		if ((savedInstanceState != null) && (savedInstanceState.containsKey(ViewConstants.KEY_STARTPOSITION))) {
			position = savedInstanceState.getInt(ViewConstants.KEY_STARTPOSITION);
		} else if ((data != null) && (data.hasExtra(ViewConstants.KEY_STARTPOSITION))) {
			position = data.getIntExtra(ViewConstants.KEY_STARTPOSITION, 0);
		}
		return position;
	}
	
	@Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onMenuItemSelected(featureId, item);
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The fragment writes into the activity's own bundle rather than a separate one, so its
		// keys land where GetStartPosition reads on recreation.
		mFragment.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}
		
}
