/*
 * Shows one contact as pages in a swipeable pager with a title indicator, reading the title and a
 * parcelable Contact from the launching intent. When the contact has both coordinates, a map page
 * built from a Location comes first and the contact page second; otherwise the contact page stands
 * alone. ModelHelper supplies each page fragment, and the pager opens on the last page, which is
 * the contact. Before the superclass restores saved state, fragments kept under the pager's page
 * tags are removed. Pressing home finishes the activity.
 */
package de.renvivex.hotelframework.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.viewpagerindicator.TitlePageIndicator;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Contact;
import de.renvivex.hotelframework.model.Location;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.view.ViewConstants;
import de.renvivex.hotelframework.view.adapter.FragmentAdapter;

public class ContactActivity extends SherlockFragmentActivity {

    private ViewPager viewPager;
    /**
     * Page fragments in display order; it stays null when no contact arrives, and its length sets
     * how many page tags deleteOldFragmentInstances clears.
     */
    Fragment[] mFragments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics()));

        Intent intent = getIntent();

        // Title
        if (intent.hasExtra(ViewConstants.KEY_TITLE)) {
            setTitle(intent.getStringExtra(ViewConstants.KEY_TITLE));
            // The up arrow is turned on only in this branch; pressing it reaches
            // onMenuItemSelected, which finishes the activity.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else if (intent.getExtras().containsKey(ViewConstants.KEY_TITLE)) {
            setTitle(intent.getExtras().getString(ViewConstants.KEY_TITLE));
        }
        if (intent.hasExtra(ViewConstants.KEY_DATA)) {
            Contact con = intent.getParcelableExtra(ViewConstants.KEY_DATA);
            // Without a Contact the pager gets no adapter and mFragments stays null.
            if (con != null) {
                initViewPager(con);
            }
        }

        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics()));
        
        TitlePageIndicator indicator = (TitlePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
    }

    /**
     * Either coordinate being NaN skips the map page. Example: latitude 52.5 and longitude 13.4
     * give two pages, map at index 0 and contact at 1; a NaN latitude leaves only the contact at
     * index 0.
     */
    private void initViewPager(Contact model) {
        if (!Double.isNaN(model.getLatitude()) && !Double.isNaN(model.getLongitude())) {
            mFragments = new Fragment[2];
            Location loc = new Location();
            loc.setLatitude(model.getLatitude());
            loc.setLongitude(model.getLongitude());
            mFragments[0] = new ModelHelper().getTitleFragmentForChild(this, loc, getString(R.string.contact_map),"");
        }
        
        // contactIndex becomes 1 only when the map page already took slot 0, so the contact page
        // is always the last entry.
        int contactIndex = 0;
        if (mFragments == null) {
            mFragments = new Fragment[1];
        } else {
            contactIndex++;
        }
        mFragments[contactIndex] = new ModelHelper().getTitleFragmentForChild(this, model, model.getHeadline(), "");
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), mFragments));
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics()));
        
        // Opens on the last page, the contact, so a map page sits to its left.
        viewPager.setCurrentItem(mFragments.length - 1);
    }
    
    
    /**
     * Removes every fragment the manager holds under a tag made from the pager id and a page
     * index, one index per entry in mFragments; for a pager id N and index 1 the tag is
     * "android:switcher:N:1". It reads mFragments, so it relies on onCreate having built the
     * pages.
     */
    private void deleteOldFragmentInstances() {
    	FragmentManager manager = getSupportFragmentManager();
    	for (int i = 0; i < mFragments.length; i++) {
    		Fragment frag = 
    				manager.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + 
    		        Integer.toString(i));
    		if (frag != null) {
    			manager.beginTransaction().remove(frag).commit();
    		}
    	}
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	// Runs after onCreate has built new page fragments, and clears fragments found under the
    	// page tags before the superclass restores view state.
    	deleteOldFragmentInstances();
    	super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Home finishes the activity, yet the item still goes to the superclass, whose return
        // value is passed on.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onMenuItemSelected(featureId, item);
    }
}
