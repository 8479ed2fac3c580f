/*
 * Checks the app's map screens from the user's side: the map tab's still preview, the full
 * MapFragmentActivity opened from it, info-window clicks, the locate and route menu items,
 * location updates from the shadow LocationManager, a detail's map item and the contact screens.
 * Most tests start MainActivity via Screen, tap a list row or marker and open the fired intent
 * with Screen.open, then read state back from the GoogleMap of a LocationFragment or
 * DummieMapFragment. SettingsHelper holds the saved location that locate and route start from. Two
 * tests call code directly: one hands Bundles to a fresh DummieMapFragment, one parses a
 * directions XML reply.
 */
package de.renvivex.hotelframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import de.renvivex.hotelframework.model.Detail;
import de.renvivex.hotelframework.model.Location;
import de.renvivex.hotelframework.model.MapContainer;
import de.renvivex.hotelframework.model.Model;
import de.renvivex.hotelframework.util.LocationChangeListener;
import de.renvivex.hotelframework.util.RouteDrawHelper;
import de.renvivex.hotelframework.util.SettingsHelper;
import de.renvivex.hotelframework.view.activities.ContactActivity;
import de.renvivex.hotelframework.view.activities.DetailActivity;
import de.renvivex.hotelframework.view.activities.MainActivity;
import de.renvivex.hotelframework.view.activities.MapFragmentActivity;
import de.renvivex.hotelframework.view.fragments.DummieMapFragment;
import de.renvivex.hotelframework.view.fragments.LocationFragment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs: map preview and full map, locate, route, location updates, the detail's map, contact. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    private MainActivity main;

    @Before
    public void start() {
        main = Screen.startApp();
    }

    /**
     * The full map's fragment sits in android.R.id.content, the activity's root container, so it
     * is looked up by that id.
     */
    private static GoogleMap map(MapFragmentActivity activity) {
        return ((LocationFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).getMap();
    }

    /**
     * Opens a Hotel-list row that starts MapFragmentActivity; Screen.open fails the test if the
     * next intent is for another activity.
     */
    private MapFragmentActivity openFromList(int position) {
        ListView hotel = (ListView) Screen.page(main, R.id.viewPager, 0).getView().findViewById(R.id.list);
        Screen.click(hotel, position);
        return Screen.open(MapFragmentActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void mapTabIsAStillPreviewThatOpensTheFullMap() {
        // Pager position 2 is the map tab; page finds its fragment by the support pager's
        // "android:switcher:" tag.
        DummieMapFragment preview = (DummieMapFragment) Screen.page(main, R.id.viewPager, 2);
        GoogleMap map = preview.getMap();
        // Both scroll and zoom gestures must be off for the preview to stay still.
        assertFalse(map.getUiSettings().isScrollGesturesEnabled() || map.getUiSettings().isZoomGesturesEnabled());
        assertEquals(3, map.getMarkers().size());
        // The camera centres on the mean of the three locations: the latitudes give 142.975 / 3 =
        // 47.65833, the longitudes 27.529 / 3 = 9.17633.
        assertEquals((47.66 + 47.657 + 47.658) / 3, map.getCameraTarget().latitude, 1e-9);
        assertEquals((9.18 + 9.172 + 9.177) / 3, map.getCameraTarget().longitude, 1e-9);
        assertEquals(11f, map.getZoom(), 0);
        // The only visible text over the preview is the click_me string.
        assertEquals(Arrays.asList(main.getString(R.string.click_me)), Screen.texts(preview.getView()));

        // Tapping a marker on the preview opens the full map titled "Map", as a tap on the map
        // itself does.
        map.performMarkerClick(map.getMarkers().get(0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("Map", intent.getStringExtra("title"));
        MapFragmentActivity full = Screen.open(MapFragmentActivity.class, intent);
        assertEquals(3, map(full).getMarkers().size());
        assertTrue(map(full).getUiSettings().isScrollGesturesEnabled());
        // The earlier intent was already taken off the queue, so this check sees only the intent
        // started by the map click.
        map.performMapClick(new LatLng(0, 0));
        assertEquals(MapFragmentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fullMapInfoWindowsOpenTheLinkedOrBuiltDetail() {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Reading the view forces the page's fragment to be created before its map is clicked.
        Screen.page(main, R.id.viewPager, 2).getView();
        ((DummieMapFragment) Screen.page(main, R.id.viewPager, 2)).getMap().performMapClick(new LatLng(0, 0));
        MapFragmentActivity full = Screen.open(MapFragmentActivity.class, shadowOf(main).getNextStartedActivity());
        List<Marker> markers = map(full).getMarkers();

        // Markers follow the location order of the map tab: the spa, then the harbour, then a
        // location with neither a detail nor content.
        Marker spa = markers.get(0);
        assertEquals("Spa and Wellness", spa.getTitle());
        // showInfoWindow returns the view built by the map's info-window adapter, which fills
        // tvHeader and tvContent.
        View window = map(full).showInfoWindow(spa);
        assertEquals("Spa and Wellness", ((TextView) window.findViewById(R.id.tvHeader)).getText().toString());
        assertEquals("Open 7 am to 10 pm", ((TextView) window.findViewById(R.id.tvContent)).getText().toString());

        // The spa location names detail "0,0,1", so clicking its window opens that detail.
        map(full).performInfoWindowClick(spa);
        Intent linked = shadowOf(full).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), linked.getComponent().getClassName());
        assertEquals("0,0,1", ((Detail) linked.getParcelableExtra("data")).getId());

        // The harbour names no detail, so a Detail is built from its headline and content; that
        // built detail is not clickable.
        map(full).performInfoWindowClick(markers.get(1));
        Detail built = shadowOf(full).getNextStartedActivity().getParcelableExtra("data");
        assertEquals("The harbour", built.getLabel());
        assertEquals("Boats leave every hour.", built.getDescription());
        assertFalse(built.isClickable());

        map(full).performInfoWindowClick(markers.get(2));
        assertNull("a location without detail or content opens nothing", shadowOf(full).getNextStartedActivity());
    }

    @Test
    public void locateCentresOnTheLastFixAndRouteDrawsAWalkingRoute() {
        // The saved fix is where locate centres and where the route starts; row 5 of the Hotel
        // list is child 4, which opens a map with one location.
        SettingsHelper.saveLocation(47.6612, 9.1702);
        MapFragmentActivity directions = openFromList(5);
        Menu menu = Screen.menu(directions);
        assertTrue(menu.findItem(R.id.map_menu_locate).isVisible());
        assertTrue("one location: route offered", menu.findItem(R.id.map_menu_route).isVisible());

        // Locate adds an own-position marker next to the one location, two in all, and centres on
        // the saved fix.
        Screen.select(directions, menu.findItem(R.id.map_menu_locate));
        GoogleMap map = map(directions);
        assertEquals(2, map.getMarkers().size());
        assertEquals(47.6612, map.getCameraTarget().latitude, 1e-4);
        assertEquals(9.1702, map.getCameraTarget().longitude, 1e-4);

        // Route draws a single polyline from the saved fix to the location at 47.6588, 9.1756.
        Screen.select(directions, menu.findItem(R.id.map_menu_route));
        assertEquals(1, map.getPolylines().size());
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        assertEquals(47.6612, route.get(0).latitude, 1e-4);
        assertEquals(9.1702, route.get(0).longitude, 1e-4);
        assertEquals(47.6588, route.get(route.size() - 1).latitude, 1e-5);
        assertEquals(9.1756, route.get(route.size() - 1).longitude, 1e-5);
        assertEquals("markers stay over the route", 2, map.getMarkers().size());
    }

    @Test
    public void routeWithoutAnswerSaysThereIsNone() {
        // The directions request from this start gets no route back, so nothing is drawn and an
        // alert shows the noRoute text.
        SettingsHelper.saveLocation(52.52, 13.40);
        MapFragmentActivity directions = openFromList(5);
        Screen.select(directions, Screen.menu(directions).findItem(R.id.map_menu_route));
        assertEquals(0, map(directions).getPolylines().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.noRoute), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void locationUpdatesAreStoredMoveTheOwnMarkerAndFollowGps() {
        LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // By the time MainActivity is up, the app has registered one legacy GPS request.
        assertEquals(1, shadowOf(manager).getLegacyLocationRequests(LocationManager.GPS_PROVIDER).size());
        MapFragmentActivity directions = openFromList(5);

        // simulateLocation delivers the fix to the registered listener; settle lets the saving and
        // the marker update run.
        shadowOf(manager).simulateLocation(fix(47.65, 9.17));
        Screen.settle();
        // getLastLocation keeps longitude in x and latitude in y, while a Detail's getCoord keeps
        // latitude in x.
        assertEquals(9.17f, SettingsHelper.getLastLocation().x, 1e-4);
        assertEquals(47.65f, SettingsHelper.getLastLocation().y, 1e-4);
        // The first fix adds the own-position marker; the second moves it instead of adding a
        // third, so the count stays at 2 and marker 1 moves to the new latitude.
        assertEquals(2, map(directions).getMarkers().size());
        shadowOf(manager).simulateLocation(fix(47.66, 9.18));
        Screen.settle();
        Marker own = map(directions).getMarkers().get(1);
        assertEquals(2, map(directions).getMarkers().size());
        assertEquals(47.66, own.getPosition().latitude, 1e-6);

        // Turning GPS off drops its request and registers one on the network provider.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Screen.settle();
        assertTrue(shadowOf(manager).getLegacyLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertEquals(1, shadowOf(manager).getLegacyLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        // a listener hears only its own provider: GPS coming back is told as it is told to a GPS listener
        LocationChangeListener.getInstance(null).onProviderEnabled(LocationManager.GPS_PROVIDER);
        assertEquals(1, shadowOf(manager).getLegacyLocationRequests(LocationManager.GPS_PROVIDER).size());
        // Finishing and settling lets the activity's teardown run within this test.
        directions.finish();
        Screen.settle();
    }

    private static android.location.Location fix(double lat, double lng) {
        android.location.Location location = new android.location.Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void detailMapItemOpensTheMapAtTheDetailsCoordinates() {
        ListView hotel = (ListView) Screen.page(main, R.id.viewPager, 0).getView().findViewById(R.id.list);
        // Row 2 is the spa detail, which has coordinates from its location, so its map item is
        // visible.
        Screen.click(hotel, 2);
        DetailActivity spa = Screen.open(DetailActivity.class, shadowOf(main).getNextStartedActivity());
        Menu menu = Screen.menu(spa);
        assertTrue(menu.findItem(R.id.detail_menu_map).isVisible());
        Screen.select(spa, menu.findItem(R.id.detail_menu_map));
        Intent intent = shadowOf(spa).getNextStartedActivity();
        assertEquals("Spa and Wellness", intent.getStringExtra("title"));
        MapFragmentActivity map = Screen.open(MapFragmentActivity.class, intent);
        // The map opened from the detail puts its marker at the spa's 47.66, 9.18.
        assertEquals(47.66, map(map).getMarkers().get(0).getPosition().latitude, 1e-4);
        assertEquals(9.18, map(map).getMarkers().get(0).getPosition().longitude, 1e-4);
    }

    @Test
    public void contactTabShowsFilledFieldsAndListContactPagesMapAndContact() {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(5);
        // Page 5 is the contact tab; settle lets its views fill before they are read.
        Screen.settle();
        View contact = Screen.page(main, R.id.viewPager, 5).getView();
        assertEquals(Arrays.asList("Hotel am See GmbH", "Seestrasse 1", "78462 Konstanz, Baden-Wuerttemberg, Germany",
                "http://www.hotel-am-see.example", "+49 7531 0000", "+49 7531 0001", "info@hotel-am-see.example", "hotelamsee"),
                Screen.texts(contact));
        // texts skips hidden views, so this check confirms the Twitter field is left out and not
        // just empty.
        assertEquals(View.GONE, contact.findViewById(R.id.tvTwitter).getVisibility());

        ListView hotel = (ListView) Screen.page(main, R.id.viewPager, 0).getView().findViewById(R.id.list);
        // Row 4 is child 3, the contact that ModelTest shows getDetailById returns null for.
        Screen.click(hotel, 4);
        ContactActivity fromList = Screen.open(ContactActivity.class, shadowOf(main).getNextStartedActivity());
        ViewPager pages = (ViewPager) fromList.findViewById(R.id.viewPager);
        // A contact opened from a list gets two pages, the map first and then the contact, and it
        // opens on the contact page.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(main.getString(R.string.contact_map), pages.getAdapter().getPageTitle(0));
        assertEquals("Hotel am See", pages.getAdapter().getPageTitle(1));
        assertEquals(1, pages.getCurrentItem());
        GoogleMap map = ((DummieMapFragment) Screen.page(fromList, R.id.viewPager, 0)).getMap();
        // The map page marks the contact's address position.
        assertEquals(47.6588, map.getMarkers().get(0).getPosition().latitude, 1e-6);
        // This contact has its own fields: a two-line street and fewer entries than the tab's
        // contact.
        assertEquals(Arrays.asList("Hotel am See GmbH", "Seestrasse 1\nEingang Uferweg", "78462 Konstanz, Germany",
                "http://www.hotel-am-see.example", "+49 7531 0000", "info@hotel-am-see.example"),
                Screen.texts(Screen.page(fromList, R.id.viewPager, 1).getView()));
    }

    @Test
    public void locationsAreReadFromAContainerOneLocationOrAnArray() {
        Location a = new Location();
        a.setLatitude(1);
        a.setLongitude(2);
        Location b = new Location();
        b.setLatitude(3);
        b.setLongitude(4);
        MapContainer container = new MapContainer();
        container.setChilds(new Location[] {a, b});
        Bundle asContainer = new Bundle();
        asContainer.putParcelable("data", container);
        Bundle asOne = new Bundle();
        asOne.putParcelable("data", a);
        Bundle asArray = new Bundle();
        asArray.putParcelableArray("data", new Parcelable[] {a, b});

        // DummieMapFragment accepts under "data" a MapContainer, a single Location or a Parcelable
        // array, and turns each location into one marker.
        assertEquals(2, markersFor(asContainer).size());
        assertEquals(1, markersFor(asOne).size());
        List<Marker> fromArray = markersFor(asArray);
        assertEquals(2, fromArray.size());
        // Array order is kept: the second marker has b's longitude, 4.
        assertEquals(4.0, fromArray.get(1).getPosition().longitude, 0);
    }

    private List<Marker> markersFor(Bundle arguments) {
        // The fragment is added without a container, and executePendingTransactions runs it at
        // once so its map is ready; the returned list is a copy of the markers as read.
        DummieMapFragment fragment = new DummieMapFragment();
        fragment.setArguments(arguments);
        main.getSupportFragmentManager().beginTransaction().add(fragment, null).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        return new ArrayList<Marker>(fragment.getMap().getMarkers());
    }

    @Test
    public void routePointsAreDecodedFromTheDirectionsReply() throws Exception {
        String reply = "<DirectionsResponse><status>OK</status><route><leg><step>"
                + "<start_location><lat>38.5</lat><lng>-120.2</lng></start_location>"
                + "<polyline><points>_p~iF~ps|U_ulLnnqC_mqNvxq`@</points></polyline>"
                + "<end_location><lat>43.252</lat><lng>-126.453</lng></end_location></step></leg></route></DirectionsResponse>";
        // getDirection takes a parsed DOM Document, not the raw reply.
        List<LatLng> points = new RouteDrawHelper().getDirection(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(reply.getBytes("UTF-8"))));
        // The expected list opens with the step's start_location and closes with its end_location;
        // the points between come from the points element.
        double[][] expected = {{38.5, -120.2}, {38.5, -120.2}, {40.7, -120.95}, {43.252, -126.453}, {43.252, -126.453}};
        assertEquals(expected.length, points.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], points.get(i).latitude, 1e-9);
            assertEquals(expected[i][1], points.get(i).longitude, 1e-9);
        }
    }
}
