/*
 * Shows one Detail, passed as a parcelable under KEY_DATA, in a DetailFragment that fills the
 * content area and receives the same extras as its arguments. The action bar title is KEY_TITLE
 * when present, else the detail's description, and the activity finishes when the extras or the
 * detail are missing. The options menu toggles between add and remove favorite through the Model
 * singleton, offers a map item when the detail has coordinates and maps are enabled in settings,
 * and may add one item that opens an extension URL. The inflated menu is kept so selections can
 * flip the favorite items later.
 */
package de.renvivex.hotelframework.view.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Detail;
import de.renvivex.hotelframework.model.DetailExtension;
import de.renvivex.hotelframework.model.Location;
import de.renvivex.hotelframework.model.Model;
import de.renvivex.hotelframework.util.ImageFactory;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.util.SettingsHelper;
import de.renvivex.hotelframework.view.ViewConstants;
import de.renvivex.hotelframework.view.fragments.DetailFragment;

public class DetailActivity extends SherlockFragmentActivity {

    /**
     * Set in onCreate from the intent; the menu methods read it.
     */
    private Detail detail;
    /**
     * Menu from onCreateOptionsMenu, kept so onOptionsItemSelected can swap the add and remove
     * favorite items.
     */
    private Menu mMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getIntent().getExtras();
        if ((params != null) && (params.containsKey(ViewConstants.KEY_DATA))) {
            Parcelable parcelable = params.getParcelable(ViewConstants.KEY_DATA);
            if (parcelable != null) {
                // The cast assumes a Detail under KEY_DATA; any other parcelable type throws
                // ClassCastException here.
                detail = (Detail) parcelable;
                String title;

                if (params.containsKey(ViewConstants.KEY_TITLE)) {
                    title = params.getString(ViewConstants.KEY_TITLE);
                } else {
                    title = detail.getDescription();
                }

                getSupportActionBar().setTitle(title);

                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                DetailFragment fragment = new DetailFragment();
                // The fragment gets the whole extras bundle, so it sees the same KEY_DATA and
                // KEY_TITLE entries as this activity.
                fragment.setArguments(params);

                // No setContentView is needed: the fragment goes straight into the window's root
                // content view.
                getSupportFragmentManager().beginTransaction()
                        .replace(android.R.id.content, fragment)
                        .commit();
            }
            else {
                // Extras holding KEY_DATA with a null value end the activity without showing
                // anything.
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.detail_menu, menu);

        // Favorites
        if ((detail.getId() != null) && detail.isFavoriable()) {
            // Reached only for details with an id that allow favoriting; the add and remove items
            // are always set opposite, so one of them shows. With a null Model both keep the
            // visibility from the menu resource.
            Model model = Model.getInstance();
            if ((model != null) && (detail != null)) {
                if (model.isInFavorites(detail)) {
                    menu.findItem(R.id.detail_menu_add_fav).setVisible(false);
                    menu.findItem(R.id.detail_menu_del_fav).setVisible(true);
                } else {
                    menu.findItem(R.id.detail_menu_add_fav).setVisible(true);
                    menu.findItem(R.id.detail_menu_del_fav).setVisible(false);
                }
            }
        }

        // Map
        if ((detail.getCoord() != null) && SettingsHelper.getMapEnabled()) {
            // The map item is only ever made visible here; otherwise it keeps the menu resource's
            // setting.
            menu.findItem(R.id.detail_menu_map).setVisible(true);
        }

        addExtensionItems(menu);

        mMenu = menu;
        return true;
    }

    /**
     * Adds at most one item, and only when the extension has a non-empty URL and at least one of
     * icon and label. With an icon name the image from ImageFactory is shown in the action bar if
     * room allows; without one the item stays in the overflow under its label.
     */
    private void addExtensionItems(Menu menu) {
        DetailExtension ext = detail.getExtension();
        if ((ext != null) && (ext.getUrl() != null) && (ext.getUrl().length() > 0)
                && (ext.getIcon() != null || ext.getLabel() != null)) {
            // Group, id and order are all 0, so the item is told apart only by its attached
            // intent.
            MenuItem item = menu.add(0, 0, 0, ext.getLabel());
            String sIcon = ext.getIcon();
            if ((sIcon != null) && (sIcon.length() > 0)) {
                item.setIcon(new BitmapDrawable(ImageFactory.getImage(this, sIcon)));
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            } else {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }

            // An ACTION_VIEW intent on the URL lets the system pick the app that opens it.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(ext.getUrl()));

            item.setIntent(i);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.detail_menu_add_fav) {
            // The Model is updated first, then the two items swap visibility to match the new
            // favorite state.
            Model.getInstance().addFavorite(detail);
            mMenu.findItem(R.id.detail_menu_add_fav).setVisible(false);
            mMenu.findItem(R.id.detail_menu_del_fav).setVisible(true);
        } else if (itemId == R.id.detail_menu_del_fav) {
            Model.getInstance().removeFavorite(detail);
            mMenu.findItem(R.id.detail_menu_add_fav).setVisible(true);
            mMenu.findItem(R.id.detail_menu_del_fav).setVisible(false);
        } else if (itemId == R.id.detail_menu_map) {
            // The coordinate's x becomes the latitude and y the longitude; the child intent
            // carries the detail's label under KEY_TITLE.
            Location loc = new Location();
            loc.setLatitude(detail.getCoord().x);
            loc.setLongitude(detail.getCoord().y);
            Intent i = new ModelHelper().getActivityIntentForChild(this, loc);
            i.putExtra(ViewConstants.KEY_TITLE, detail.getLabel());
            startActivity(i);
        } else {
            // Returning false leaves the item unhandled, which lets the menu fall back to the
            // item's attached intent, as set up in addExtensionItems.
            return false;
        }
        return true;
    }
}
