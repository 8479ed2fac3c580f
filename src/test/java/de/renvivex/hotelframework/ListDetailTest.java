/*
 * Drives the running app through Screen: each test starts from MainActivity, taps rows in the
 * pager's list pages, then checks the intent the app fires or opens it with Screen.open to read
 * the next screen. Intents carry the tapped item as a parcelable "data" extra and, from a tab
 * list, the list's headline as "title". One test also builds a DetaillistAdapter straight from the
 * model to check row rules that a tap cannot show.
 */
package de.renvivex.hotelframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.renvivex.hotelframework.model.Detail;
import de.renvivex.hotelframework.model.Model;
import de.renvivex.hotelframework.view.activities.DetailActivity;
import de.renvivex.hotelframework.view.activities.DummieActivity;
import de.renvivex.hotelframework.view.activities.MainActivity;
import de.renvivex.hotelframework.view.adapter.DetaillistAdapter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs: the list tab, detail lists and the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ListDetailTest {
    /**
     * Set anew by start before every test, so each test begins with a fresh app and an empty queue
     * of started activities.
     */
    private MainActivity main;

    @Before
    public void start() {
        main = Screen.startApp();
    }

    /**
     * Finds the list inside the fragment at a pager position; in the sample, position 0 is the
     * Hotel tab and 1 the Rooms tab.
     */
    private ListView list(int page) {
        return (ListView) Screen.page(main, R.id.viewPager, page).getView().findViewById(R.id.list);
    }

    @Test
    public void listTabOpensTappedChildWithTheListsTitle() {
        Screen.click(list(0), 2);

        // getNextStartedActivity takes the intent off the shadow's queue, so a later call returns
        // null unless something else was started; the spacer check below relies on that.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Hotel", intent.getStringExtra("title"));
        // Row 0 of the Hotel list is a spacer, so a row's position is its child index plus one:
        // row 2 is child 1, the spa detail with id "0,0,1".
        assertEquals("Spa and Wellness", ((Detail) intent.getParcelableExtra("data")).getLabel());
        // the spacer row opens nothing
        Screen.click(list(0), 0);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void detailListOpensInDummieActivityAndItsRowsOpenTheirDetail() {
        // Row 3 is child 2, a detail list, which opens in DummieActivity rather than in
        // DetailActivity.
        Screen.click(list(0), 3);
        DummieActivity restaurants = Screen.open(DummieActivity.class, shadowOf(main).getNextStartedActivity());

        ListView rows = (ListView) restaurants.findViewById(R.id.list);
        // Screen.texts reads each row's label and then its teaser, so two rows give four strings
        // in this order.
        assertEquals(Arrays.asList("Seeblick", "Fish from the lake and regional dishes.", "Bar",
                "Cocktails with a view of the lake."), Screen.texts(rows));
        // This list has no spacer, so position 1 is the second row, "Bar".
        Screen.click(rows, 1);
        Intent intent = shadowOf(restaurants).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Bar", ((Detail) intent.getParcelableExtra("data")).getLabel());
    }

    @Test
    public void detailWithChildrenListsThemAndRowsFollowTheirRules() {
        // the Rooms tab is a detaillist; "Suites" is a detail with two children
        Screen.click(list(1), 1);
        DummieActivity suites = Screen.open(DummieActivity.class, shadowOf(main).getNextStartedActivity());
        ListView rows = (ListView) suites.findViewById(R.id.list);
        assertEquals(Arrays.asList("Lake suite", "Living room, bedroom and a terrace over the water.", "Garden suite",
                "Opens onto the garden."), Screen.texts(rows));

        // a detail's teaser is clipped to MaxLines, a detail list's is not; other types are plain, disabled rows
        ListView hotel = list(0);
        // getView with a null convertView inflates a fresh row each time, so each call below reads
        // the rules for that position alone.
        DetaillistAdapter adapter = new DetaillistAdapter(main, Model.getInstance().getTabItems().get(0).getContent().getChilds());
        // Row 1 holds the Lobby detail and clips its teaser at 3 lines, while row 2 holds a detail
        // list and gets 100.
        assertEquals(3, ((TextView) adapter.getView(1, null, hotel).findViewById(R.id.teaser)).getMaxLines());
        assertEquals(100, ((TextView) adapter.getView(2, null, hotel).findViewById(R.id.teaser)).getMaxLines());
        assertTrue(adapter.isEnabled(2));
        // Row 3 is child 3, which the model test shows is a contact, not a detail: it is disabled
        // and its teaser hidden.
        assertFalse(adapter.isEnabled(3));
        assertEquals(View.GONE, adapter.getView(3, null, hotel).findViewById(R.id.teaser).getVisibility());
    }

    @Test
    public void detailShowsItsContentAndTheExtensionAddsReserveLinkAndMenuItem() {
        // Row 1 is the Lobby detail.
        Screen.click(list(0), 1);
        DetailActivity lobby = Screen.open(DetailActivity.class, shadowOf(main).getNextStartedActivity());

        assertEquals("Lobby", ((TextView) lobby.findViewById(R.id.headline)).getText().toString());
        // The extension's link text is appended to the description after a CRLF.
        assertEquals("Our lobby is open day and night.\r\nReserve now",
                ((TextView) lobby.findViewById(R.id.description)).getText().toString());
        // Checks only that some drawable was set, not which one.
        assertNotNull(((ImageView) lobby.findViewById(R.id.image)).getDrawable());

        // Screen.menu runs both create and prepare, so visibility chosen while preparing the menu
        // shows up here.
        Menu menu = Screen.menu(lobby);
        MenuItem reserve = null;
        // Keeps the item titled "Reserve"; if the extension added no item, reserve stays null.
        for (int i = 0; i < menu.size(); i++) {
            if ("Reserve".equals(String.valueOf(menu.getItem(i).getTitle()))) {
                reserve = menu.getItem(i);
            }
        }
        assertNotNull("extension menu item", reserve);
        assertEquals(Intent.ACTION_VIEW, reserve.getIntent().getAction());
        assertEquals("http://www.hotel-am-see.example/reserve", reserve.getIntent().getDataString());
        // A false result leaves the item to the framework, which then starts the item's own
        // ACTION_VIEW intent.
        assertFalse("left to the framework, which starts the item's intent", Screen.select(lobby, reserve));

        // no coordinates: no map item
        assertFalse(menu.findItem(R.id.detail_menu_map).isVisible());
        // Lobby has no coordinates because no location names it, so the map item is hidden while
        // the favorites item shows.
        assertTrue(menu.findItem(R.id.detail_menu_add_fav).isVisible());
    }
}
