/*
 * Follows a favorite from the detail screen's menu to the favorites tab (page 3) of MainActivity
 * and through that tab's delete mode. The main menu's delete and close items switch delete mode on
 * and off, and each row's delete button asks for confirmation in an AlertDialog. Favorites are
 * kept in the Model singleton, which the second case fills directly.
 */
package de.renvivex.hotelframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import de.renvivex.hotelframework.model.Detail;
import de.renvivex.hotelframework.model.Model;
import de.renvivex.hotelframework.view.activities.DetailActivity;
import de.renvivex.hotelframework.view.activities.MainActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job: favorites, from the detail menu to the favorites tab and its delete mode. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * An empty favorites page shows only the click_me_fav prompt. Hotel list row 1 opens the
     * "Lobby" detail, whose menu then swaps add for delete once the favorite is added.
     */
    @Test
    public void addFromDetailMenuListUnderCategoryThenDeleteWithYes() {
        MainActivity main = Screen.startApp();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        pager.setCurrentItem(3);
        Screen.settle();
        View favorites = Screen.page(main, R.id.viewPager, 3).getView();
        assertEquals(Collections.singletonList(main.getString(R.string.click_me_fav)), Screen.texts(favorites));

        // detail menu: add, and the items swap
        ListView hotel = (ListView) Screen.page(main, R.id.viewPager, 0).getView().findViewById(R.id.list);
        Screen.click(hotel, 1);
        DetailActivity lobby = Screen.open(DetailActivity.class, shadowOf(main).getNextStartedActivity());
        Menu detailMenu = Screen.menu(lobby);
        Screen.select(lobby, detailMenu.findItem(R.id.detail_menu_add_fav));
        assertFalse(detailMenu.findItem(R.id.detail_menu_add_fav).isVisible());
        assertTrue(detailMenu.findItem(R.id.detail_menu_del_fav).isVisible());
        lobby.finish();

        // back on the favorites tab: the favorite under its category header; a tap opens it
        Screen.returnTo(main);
        Menu mainMenu = Screen.menu(main);
        ListView list = (ListView) favorites.findViewById(R.id.list);
        assertEquals(Arrays.asList("Hotel", "Lobby"), Screen.texts(list));
        Screen.click(list, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Lobby", ((Detail) open.getParcelableExtra("data")).getLabel());

        // delete mode from the main menu; a row's delete asks, yes removes it and its header
        assertTrue(mainMenu.findItem(R.id.main_menu_delete).isVisible());
        Screen.select(main, mainMenu.findItem(R.id.main_menu_delete));
        assertTrue(mainMenu.findItem(R.id.main_menu_close).isVisible());
        assertFalse(mainMenu.findItem(R.id.main_menu_delete).isVisible());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.delete).getVisibility());
        row.findViewById(R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.del_fav_title), shadowOf(dialog).getTitle().toString());
        // Confirming with yes removes the favorite from Model ("0,0,0" is the Lobby's detail id).
        // Its now empty header goes too, leaving 0 rows and the prompt again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.settle();
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(Model.getInstance().isInFavorites(Model.getInstance().getDetailById("0,0,0")));
        assertEquals(Collections.singletonList(main.getString(R.string.click_me_fav)), Screen.texts(favorites));
    }

    /**
     * Adds the favorite "0,0,1" ("Spa and Wellness" under "Wellness") straight through Model, then
     * brings MainActivity back to the front. On tab 0 the delete item is hidden, because it
     * belongs to the favorites tab only.
     */
    @Test
    public void closeAndChangingTabsLeaveDeleteMode() {
        MainActivity main = Screen.startApp();
        Model.getInstance().addFavorite(Model.getInstance().getDetailById("0,0,1"));
        Screen.returnTo(main);
        Menu menu = Screen.menu(main);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        assertFalse("no delete item outside the favorites tab", menu.findItem(R.id.main_menu_delete).isVisible());
        pager.setCurrentItem(3);
        Screen.settle();
        ListView list = (ListView) Screen.page(main, R.id.viewPager, 3).getView().findViewById(R.id.list);

        Screen.select(main, menu.findItem(R.id.main_menu_delete));
        // Close leaves delete mode: row delete buttons go back to GONE and the delete item shows
        // again.
        Screen.select(main, menu.findItem(R.id.main_menu_close));
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.delete).getVisibility());
        assertTrue(menu.findItem(R.id.main_menu_delete).isVisible());

        Screen.select(main, menu.findItem(R.id.main_menu_delete));
        // Switching away from the favorites tab also ends delete mode and hides both items. On
        // return the rows have no delete buttons and the delete item is offered again.
        pager.setCurrentItem(2);
        Screen.settle();
        assertFalse(menu.findItem(R.id.main_menu_close).isVisible());
        assertFalse(menu.findItem(R.id.main_menu_delete).isVisible());
        pager.setCurrentItem(3);
        Screen.settle();
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.delete).getVisibility());
        assertTrue(menu.findItem(R.id.main_menu_delete).isVisible());

        // a "no" keeps the favorite
        Screen.select(main, menu.findItem(R.id.main_menu_delete));
        list.getAdapter().getView(1, null, list).findViewById(R.id.delete).performClick();
        // The negative button dismisses the dialog and leaves both the header and the favorite in
        // place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screen.settle();
        assertEquals(Arrays.asList("Wellness", "Spa and Wellness"), Screen.texts(list));
    }
}
