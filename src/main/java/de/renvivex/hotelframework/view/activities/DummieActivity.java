/*
 * Hosts one fragment, which ModelHelper picks for the IChild passed in the intent's data extra.
 * The activity title comes from the title extra, and the action bar's home button ends the
 * activity.
 */
package de.renvivex.hotelframework.view.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import de.renvivex.hotelframework.model.IChild;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.view.ViewConstants;

/**
 * Shows the fragment of the child in the "data" extra, titled by the "title" extra.
 */
public class DummieActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(ViewConstants.KEY_TITLE));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The child is rebuilt through its CREATOR; a missing extra gives null.
		IChild child = getIntent().getParcelableExtra(ViewConstants.KEY_DATA);
		Fragment fragment = (child != null) ? new ModelHelper().getFragmentForChild(this, child) : null;
		// With no child, or no fragment for its type, nothing can be shown, so the activity
		// closes.
		if (fragment == null) {
			finish();
		} else if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Up simply finishes this activity, which returns to the screen that started it; the event
		// still reaches super.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
