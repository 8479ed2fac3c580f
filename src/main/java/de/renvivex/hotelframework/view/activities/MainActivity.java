/*
 * Builds the main tab pager from the tab items of the Model singleton and finishes when the model
 * is missing or its tab list is null or empty. Favorites tabs become FavoriteFragments set up with
 * headline and background, and every other tab gets its fragment from ModelHelper. The delete and
 * close menu items switch the current favorites page in and out of delete mode, and page changes
 * and resume reset that mode and the items so delete shows only on favorites pages. When the
 * hockey_app_id resource is non-empty, crash checks register on each resume and update checks in
 * onCreate; UpdateManager is unregistered in onDestroy.
 */
package de.renvivex.hotelframework.view.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.viewpagerindicator.TitlePageIndicator;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.ContentType;
import de.renvivex.hotelframework.model.Model;
import de.renvivex.hotelframework.model.Tabitem;
import de.renvivex.hotelframework.util.CustomTitleSetter;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.view.ViewConstants;
import de.renvivex.hotelframework.view.adapter.FragmentAdapter;
import de.renvivex.hotelframework.view.fragments.FavoriteFragment;

import java.util.LinkedList;
import java.util.List;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

public class MainActivity extends SherlockFragmentActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    /**
     * Page fragments in pager order; entry i is page i, which onPageSelected relies on when it
     * calls fragments.get(position).
     */
    private LinkedList<Fragment> fragments;
    /**
     * Null until onCreateOptionsMenu runs; onPageSelected and onResume check for that.
     */
    private Menu mMenu;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setCustomTitle(getApplicationContext(), getSupportActionBar());
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Keeps two pages on each side of the current one in memory instead of the default one.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics()));

        Model model = Model.getInstance();
        // A null model or an empty tab list closes the activity, though checkForUpdates below
        // still runs.
        if (model != null) {
            List<Tabitem> items = model.getTabItems();
            if ((items != null) && (items.size() > 0)) {
            initViewPager(Model.getInstance().getTabItems());
            } else {
                finish();
            }
        } else {
            finish();
        }

        // Check for updates (only if an app id is configured)
        checkForUpdates();

        
    }

    /**
     * Overridable hook for the action bar title; by default it delegates to CustomTitleSetter.
     */
    protected void setCustomTitle(Context context, ActionBar actionbar) {
        CustomTitleSetter.setCustomTitle(context, actionbar);
    }

    private void initViewPager(List<Tabitem> tabItems) {
        fragments = new LinkedList<Fragment>();
        ModelHelper modelHelper = new ModelHelper();
        for (Tabitem item : tabItems) {
            // Favorites tabs skip ModelHelper: the fragment gets the headline as its title and the
            // background under KEY_BACKGROUND, and continue keeps the generic path from adding a
            // second fragment.
            if(item.getContentType() == ContentType.Favorites) {
                FavoriteFragment favFragment = new FavoriteFragment();
                favFragment.setTitle(item.getHeadline());
                Bundle bundle = new Bundle();
                bundle.putString(ViewConstants.KEY_BACKGROUND, item.getBackground());
                favFragment.setArguments(bundle);
                fragments.add(favFragment);
                continue;
            }
            Fragment fragment = modelHelper.getTitleFragmentForChild(this, item.getContent(),
                    item.getHeadline(),item.getBackground());
            fragments.add(fragment);
        }
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        
        
        TitlePageIndicator indicator = (TitlePageIndicator)findViewById(R.id.indicator);
        indicator.setFooterLineHeight(getResources().getDimension(R.dimen.footerLineHeight));
        indicator.setViewPager(viewPager);
        // Registered on the indicator rather than the pager, because setViewPager above makes the
        // indicator the pager's listener and it forwards page events here.
        indicator.setOnPageChangeListener(this);
    }
    
    /**
     * Removes the fragment found under each page tag, one tag per entry in fragments, e.g.
     * "android:switcher:" + id + ":0" for the first page.
     */
    private void deleteOldFragmentInstances() {
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment frag = 
                    manager.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + 
                    Integer.toString(i));
            if (frag != null) {
                manager.beginTransaction().remove(frag).commit();
            }
        }
    }
    
    
    /**
     * Returns the fragment registered under the tag for this position, or null if none.
     */
    private Fragment getFragmentAt(final int position) {
        return getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.viewPager + ":" + 
                Integer.toString(position));
    }
    
    private Fragment getCurrentFragment() {
        return getFragmentAt(viewPager.getCurrentItem());
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Delete and close swap as a pair: entering delete mode hides delete and shows close, and
        // only a FavoriteFragment on the current page is switched into delete mode.
        if (itemId == R.id.main_menu_delete) {
            mMenu.findItem(R.id.main_menu_delete).setVisible(false);
            mMenu.findItem(R.id.main_menu_delete).setEnabled(false);
            mMenu.findItem(R.id.main_menu_close).setEnabled(true);
            mMenu.findItem(R.id.main_menu_close).setVisible(true);
            
            
            Fragment f = getCurrentFragment();
            if (f instanceof FavoriteFragment) {
                ((FavoriteFragment)f).setDeleteMode(true);
            }
        } 
        else if (itemId == R.id.main_menu_close) {
            // Close reverses it: delete comes back and the favorites page leaves delete mode.
            mMenu.findItem(R.id.main_menu_delete).setEnabled(true);
            mMenu.findItem(R.id.main_menu_delete).setVisible(true);
            mMenu.findItem(R.id.main_menu_close).setVisible(false);
            mMenu.findItem(R.id.main_menu_close).setEnabled(false);
            
            
            Fragment f = getCurrentFragment();
            if (f instanceof FavoriteFragment) {
                ((FavoriteFragment)f).setDeleteMode(false);
            }
        }
        // Both branches still pass the item to the superclass and return its result.
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.main_menu, menu);
        
        mMenu = menu;
        
        // Only a favorites page changes the items here; on other pages they keep the visibility
        // from the main_menu resource until a page change sets them.
        Fragment f = getCurrentFragment();
        if (f instanceof FavoriteFragment) {
                mMenu.findItem(R.id.main_menu_close).setVisible(false);
                mMenu.findItem(R.id.main_menu_close).setEnabled(false);
                mMenu.findItem(R.id.main_menu_delete).setEnabled(true);
                mMenu.findItem(R.id.main_menu_delete).setVisible(true);
        }
        
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int position) {
        // Each page change leaves delete mode: close is always hidden, and delete shows only when
        // the new page's fragment is a FavoriteFragment, which is also switched out of delete
        // mode. Example: moving from a favorites page in delete mode to a non-favorites page hides
        // both items.
        if (mMenu != null) {
            MenuItem mi = mMenu.findItem(R.id.main_menu_close);
            if (mi != null) {
                mi.setVisible(false);
                mi.setEnabled(false);
            }
            
            mi = mMenu.findItem(R.id.main_menu_delete);
            if ((mi != null) && (fragments != null) && (fragments.size() > 0)) {
                // Reads the list built in initViewPager, not the fragment manager, so position
                // must be a valid index into it.
                Fragment f = fragments.get(position);
                if (f != null) {
                    if (f instanceof FavoriteFragment) {
                        FavoriteFragment fragment = (FavoriteFragment)f;
                        fragment.setDeleteMode(false);
                        
                        mi.setEnabled(true);
                        mi.setVisible(true);
                    }
                    else {
                        mi.setVisible(false);
                        mi.setEnabled(false);
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Crash checks run on every resume; after that a favorites page is put back out of delete
        // mode, which is skipped on the first resume before the menu exists.
        checkForCrashes();
        
        Fragment f = getCurrentFragment();
        if ((f instanceof FavoriteFragment) && (mMenu != null)) {
            ((FavoriteFragment)f).setDeleteMode(false);
            mMenu.findItem(R.id.main_menu_close).setVisible(false);
            mMenu.findItem(R.id.main_menu_close).setEnabled(false);
            mMenu.findItem(R.id.main_menu_delete).setEnabled(true);
            mMenu.findItem(R.id.main_menu_delete).setVisible(true);
        }
    }
    
    /**
     * Registers crash reporting only when the hockey_app_id resource is non-empty.
     */
    private void checkForCrashes() {
        String id = getResources().getString(R.string.hockey_app_id);
        if ((id != null) && (id.length() > 0)) {
            CrashManager.register(this, id);
        }
    }

    /**
     * Registers update checks only when the hockey_app_id resource is non-empty.
     */
    private void checkForUpdates() {
        String id = getResources().getString(R.string.hockey_app_id);
        if ((id != null) && (id.length() > 0)) {
            UpdateManager.register(this, id);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered on every destroy, whether or not checkForUpdates registered.
        UpdateManager.unregister();
        super.onDestroy();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// Stores the current page under KEY_STARTPOSITION, then lets every page fragment write
    	// into this same bundle.
    	outState.putInt(ViewConstants.KEY_STARTPOSITION, viewPager.getCurrentItem());
    	for (Fragment f : fragments) {
    		f.onSaveInstanceState(outState);
    	}
    	super.onSaveInstanceState(outState);
    }

    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Looks up the fragment under the saved page's tag and rebuilds the options menu when it
		// is a favorites page; deleteOldFragmentInstances then removes the fragments under the
		// page tags before the superclass restores the rest.
		if ((savedInstanceState != null) && (savedInstanceState.containsKey(ViewConstants.KEY_STARTPOSITION))) {
			int pos = savedInstanceState.getInt(ViewConstants.KEY_STARTPOSITION);
			Fragment frag = getFragmentAt(pos);
			if ((frag != null) && (frag instanceof FavoriteFragment)) {
				// Rebuilding the options menu for a restored favorites page lets
				// onCreateOptionsMenu set the delete items again.
				supportInvalidateOptionsMenu();
			}
		}
		deleteOldFragmentInstances();
		super.onRestoreInstanceState(savedInstanceState);
	}
        
}
