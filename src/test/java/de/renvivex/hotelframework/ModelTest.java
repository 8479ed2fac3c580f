/*
 * Parses the bundled hotel.xml into the Model singleton before each test and checks rules the
 * screens rest on: detail ids as comma-joined index paths, flag defaults, how a location links to
 * a detail, parceling a list that lost a child, the favorites store in SettingsHelper and the
 * order LoadFavoritesTask returns. Screen.prepare resets the location singleton, waits for
 * HotelApp's settings and routes AsyncTasks through Screen.settle, which the favorite writes and
 * loading need.
 */
package de.renvivex.hotelframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import de.renvivex.hotelframework.model.ContentType;
import de.renvivex.hotelframework.model.Detail;
import de.renvivex.hotelframework.model.IChild;
import de.renvivex.hotelframework.model.ListContainer;
import de.renvivex.hotelframework.model.Location;
import de.renvivex.hotelframework.model.Model;
import de.renvivex.hotelframework.util.SettingsHelper;
import de.renvivex.hotelframework.view.tasks.AsyncUpdateable;
import de.renvivex.hotelframework.view.tasks.LoadFavoritesTask;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the model the jobs rest on: parsing hotel.xml, detail ids, locations, favorites, settings. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    private Model model;

    @Before
    public void parse() throws Exception {
        // Must run before parsing: it waits for the settings to load and installs the paused
        // executor that settle drives.
        Screen.prepare();
        model = Model.getInstance();
        // parseXml replaces the singleton's tabs, so every test starts from the same sample.
        model.parseXml(RuntimeEnvironment.getApplication().getAssets().open("hotel.xml"));
    }

    @Test
    public void detailIdsAreIndexPathsThatGetDetailByIdFollows() {
        // An id lists the tab, the tab's content (0), then child indexes downward: "1,0,1,1" is
        // tab 1, its content, child 1 (Suites) and that child's child 1.
        assertEquals("0,0,0", model.getDetailById("0,0,0").getId());
        assertEquals("Lobby", model.getDetailById("0,0,0").getLabel());
        assertEquals("Seeblick", model.getDetailById("0,0,2,0").getLabel());
        assertEquals("Garden suite", model.getDetailById("1,0,1,1").getLabel());
        // A path that reaches a non-detail gives null.
        assertNull("a contact is no detail", model.getDetailById("0,0,3"));
    }

    @Test
    public void detailFlagsDefaultToTrueAndOnlyFalseTurnsThemOff() {
        Detail lobby = model.getDetailById("0,0,0");
        // Lobby sets none of the flags, so all three are true.
        assertTrue(lobby.isClickable() && lobby.isShowDescription() && lobby.isFavoriable());
        Detail bar = model.getDetailById("0,0,2,1");
        assertTrue(bar.isClickable());
        // Bar sets only favoriable to false.
        assertFalse(bar.isFavoriable());
        assertEquals("Reserve", lobby.getExtension().getLabel());
    }

    @Test
    public void locationNamingADetailLinksToItAndGivesItCoordinates() {
        Location spa = (Location) model.getTabItems().get(2).getContent().getChilds()[0];
        // A location that names a detail keeps that id and no headline, and passes its coordinates
        // to the detail: x is latitude 47.66, y is longitude 9.18.
        assertEquals("0,0,1", spa.getID());
        assertNull(spa.getHeadline());
        assertEquals(47.66f, model.getDetailById("0,0,1").getCoord().x, 1e-4);
        assertEquals(9.18f, model.getDetailById("0,0,1").getCoord().y, 1e-4);

        Location harbour = (Location) model.getTabItems().get(2).getContent().getChilds()[1];
        assertNull(harbour.getID());
        assertEquals("The harbour", harbour.getHeadline());
        // Coordinates come only from a location that names the detail, so the lobby has none.
        assertNull("no location names the lobby", model.getDetailById("0,0,0").getCoord());
    }

    @Test
    public void aLocationWithoutCoordinatesIsLeftOutAndItsListStillParcels() {
        // The location has a label and a title but no coordinates.
        model.parseXml(new ByteArrayInputStream(("<hotel><tabitem><headline>Hotel</headline><content type=\"list\">"
                + "<content type=\"location\"><label>Nowhere</label><title>Nowhere</title></content>"
                + "<content type=\"detail\"><headline>Kept</headline></content></content></tabitem></hotel>").getBytes()));
        IChild list = model.getTabItems().get(0).getContent();
        // The dropped location leaves a null slot at index 0, yet ids still count it, so "Kept" is
        // "0,0,1".
        assertNull(list.getChilds()[0]);
        assertEquals("Kept", model.getDetailById("0,0,1").getLabel());

        Parcel parcel = Parcel.obtain();
        // Writing to a Parcel skips null children, so the copy holds only the kept one.
        parcel.writeParcelable(list, 0);
        parcel.setDataPosition(0);
        IChild copy = parcel.readParcelable(ListContainer.class.getClassLoader());
        assertEquals(1, copy.getChilds().length);
        assertEquals("Kept", copy.getChilds()[0].getLabel());
    }

    @Test
    public void favoritesAppendAndRemovalShiftsLaterOnesDown() {
        Detail a = model.getDetailById("0,0,0");
        Detail b = model.getDetailById("0,0,1");
        Detail c = model.getDetailById("0,0,2,0");
        // Favorites are stored as fav_0 to fav_{n-1} plus KEY_FAV_COUNT; removing b from slot 1
        // moves c from fav_2 to fav_1 and deletes fav_2, and settle lets these writes run.
        model.addFavorite(a);
        model.addFavorite(b);
        model.addFavorite(c);
        model.removeFavorite(b);
        Screen.settle();

        assertEquals(2, SettingsHelper.getInt(SettingsHelper.KEY_FAV_COUNT, 0));
        assertEquals("0,0,0", SettingsHelper.getString("fav_0"));
        assertEquals("0,0,2,0", SettingsHelper.getString("fav_1"));
        assertFalse(SettingsHelper.containsKey("fav_2"));
        assertTrue(model.isInFavorites(c));
        assertFalse(model.isInFavorites(b));
    }

    @Test
    public void favoritesListPutsUngroupedFirstAndNewCategoriesAboveOlderOnes() {
        // Added in this order: Lobby, Seeblick, Spa, Single room, Bar, Lake suite.
        for (String id : new String[] {"0,0,0", "0,0,2,0", "0,0,1", "1,0,0", "0,0,2,1", "1,0,1,0"}) {
            model.addFavorite(model.getDetailById(id));
        }
        // Bar has no category, so it comes first; categories then run from newest to oldest
        // (Rooms, Wellness, Restaurants, Hotel), and within Rooms the later Lake suite comes
        // before Single room.
        assertEquals(Arrays.asList("Bar", "#Rooms", "Lake suite", "Single room", "#Wellness", "Spa and Wellness",
                "#Restaurants", "Seeblick", "#Hotel", "Lobby"), loadFavorites());

        // Setting the count to 0 empties the list without deleting keys; the next adds overwrite
        // fav_0 and fav_1.
        SettingsHelper.putInt(SettingsHelper.KEY_FAV_COUNT, 0);
        Detail bar = model.getDetailById("0,0,2,1");
        Detail suite = model.getDetailById("1,0,1,0");
        suite.setCategory(null);
        model.addFavorite(bar);
        // With the suite's category cleared, both entries are ungrouped and listed newest first:
        // Lake suite, then Bar.
        model.addFavorite(suite);
        // getFavorites reads the model, so the changed category counts
        assertEquals(Arrays.asList("Lake suite", "Bar"), loadFavorites());
    }

    @Test
    public void settingsFromTheSampleTurnLocationRouteAndDetailMapOn() {
        // These read the settings HotelApp loaded, which prepare waits for through the
        // "MapEnabled" key.
        assertTrue(SettingsHelper.getMyLocationEnabled());
        assertTrue(SettingsHelper.getRouteEnabled());
        assertTrue(SettingsHelper.getMapEnabled());
    }

    private List<String> loadFavorites() {
        final List<String> labels = new ArrayList<String>();
        // The callback collects labels and marks category headers with "#"; udpate is the
        // interface's own spelling.
        new LoadFavoritesTask(new AsyncUpdateable<List<Detail>>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void udpate(List<Detail> result) {
                for (Detail d : result) {
                    labels.add(d.getContentType() == ContentType.Category ? "#" + d.getLabel() : d.getLabel());
                }
            }
        }).execute();
        // execute only queues the task on the paused executor; settle runs it and posts its
        // result, so labels is filled when settle returns.
        Screen.settle();
        return labels;
    }
}
