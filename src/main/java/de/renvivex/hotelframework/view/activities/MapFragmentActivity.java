/*
 * Hosts a LocationFragment that fills the whole screen, hands it the map entries taken from the
 * launching intent, and feeds it the user's position from the shared LocationChangeListener. The
 * activity registers for location updates in onCreate and unregisters in onDestroy, so updates
 * stop reaching it once it is gone. The options menu shows the route and locate actions according
 * to the settings and the fragment's data. Menu clicks on those actions are forwarded to the
 * fragment.
 */
package de.renvivex.hotelframework.view.activities;

import android.os.Bundle;
import android.os.Parcelable;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.MapContainer;
import de.renvivex.hotelframework.util.LocationChangeListener;
import de.renvivex.hotelframework.util.SettingsHelper;
import de.renvivex.hotelframework.view.fragments.LocationFragment;

public class MapFragmentActivity extends SherlockFragmentActivity implements LocationChangeListener.ChangeListener {
	private Menu mMenu;
	private LocationFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragment = new LocationFragment();

		Bundle fragmentBundle = new Bundle();
		setTitle(getIntent().getStringExtra("title"));
		// The intent must carry "data" either as a Parcelable array or, failing that, as a single
		// MapContainer whose children become the array.
		Parcelable[] parcel = getIntent().getParcelableArrayExtra("data");
		if (parcel == null) {
			MapContainer container = (MapContainer) getIntent().getParcelableExtra("data");
			parcel = container.getChilds();
		}
		fragmentBundle.putParcelableArray("data", parcel);
		mFragment.setArguments(fragmentBundle);

		// Replacing android.R.id.content makes the fragment the activity's entire content, with no
		// layout file needed.
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mFragment).commit();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		LocationChangeListener.getInstance(null).registerListener(this);
	}

	@Override
	protected void onDestroy() {
		LocationChangeListener.getInstance(null).unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.map_menu, menu);
		mMenu = menu;
		if (SettingsHelper.getRouteEnabled()) {
			// Routing is offered only when the route setting is on and the fragment holds exactly
			// one map entry.
			if (mFragment != null && mFragment.getDataLenght() == 1)
				mMenu.findItem(R.id.map_menu_route).setVisible(true);
		}

		if (SettingsHelper.getMyLocationEnabled()) {
			mMenu.findItem(R.id.map_menu_locate).setVisible(true);
		}
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == R.id.map_menu_locate) {
			mFragment.forceMyLocation();

		} else if (item.getItemId() == R.id.map_menu_route) {
			mFragment.startRouting();
		}
		// Every selection, including home, is still passed on to the superclass.
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public void locationChanged(double longitude, double latitude) {
		if (mFragment != null)
			mFragment.setMyLocation(longitude, latitude);
	}
}
