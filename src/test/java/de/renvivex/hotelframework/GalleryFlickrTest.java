/*
 * Covers the picture screens reached from MainActivity: the asset gallery grid (tab 4), pictures
 * inside a list, the Flickr albums tab (6) and the Facebook albums tab (9). Thumbnails open
 * GalleryActivity at the tapped picture. LoadFlickrSet and LoadFacebookAlbumSet are also run
 * directly through the load and into helpers, which gather a loader's result into a list. The
 * Flickr cache directory is checked for the names it keeps and drops.
 */
package de.renvivex.hotelframework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import de.renvivex.hotelframework.model.Facebook;
import de.renvivex.hotelframework.model.Flickr;
import de.renvivex.hotelframework.model.NetPicture;
import de.renvivex.hotelframework.view.activities.DummieActivity;
import de.renvivex.hotelframework.view.activities.GalleryActivity;
import de.renvivex.hotelframework.view.activities.MainActivity;
import de.renvivex.hotelframework.view.adapter.FlickrGalleryAdapter;
import de.renvivex.hotelframework.view.adapter.GalleryAdpater;
import de.renvivex.hotelframework.view.fragments.FacebookAlbumList;
import de.renvivex.hotelframework.view.tasks.AsyncUpdateable;
import de.renvivex.hotelframework.view.tasks.LoadFacebookAlbumSet;
import de.renvivex.hotelframework.view.tasks.LoadFlickrSet;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs: the asset gallery, Flickr albums and photos, Facebook albums. */
@RunWith(RobolectricTestRunner.class)
public class GalleryFlickrTest {
    private MainActivity main;

    @Before
    public void start() {
        main = Screen.startApp();
    }

    /**
     * These tabs put their grid or list inside a wrapper, so the page root's first child is
     * returned.
     */
    private View showPage(int position) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(position);
        Screen.settle();
        return ((ViewGroup) Screen.page(main, R.id.viewPager, position).getView()).getChildAt(0);
    }

    /**
     * GalleryActivity hosts its pager as the first child of the fragment in android.R.id.content.
     */
    private static ViewPager pager(GalleryActivity gallery) {
        return (ViewPager) ((ViewGroup) gallery.getSupportFragmentManager().findFragmentById(android.R.id.content).getView()).getChildAt(0);
    }

    /**
     * Tapping thumbnail 1 passes all three asset names in "data" and starts the pager at index 1,
     * not only at the tapped picture. After the activity is recreated, the pager is back on item 2
     * rather than 1.
     */
    @Test
    public void galleryThumbnailsOpenTheFullSizeGalleryAtThatPictureAndKeepItOnRotation() {
        GridView grid = (GridView) showPage(4);
        assertEquals(3, grid.getAdapter().getCount());

        Screen.click(grid, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertArrayEquals(new String[] {"pic_garden.png", "pic_pool.png", "pic_terrace.png"}, intent.getStringArrayExtra("data"));
        GalleryActivity gallery = Screen.open(GalleryActivity.class, intent);
        assertTrue(pager(gallery).getAdapter() instanceof GalleryAdpater);
        assertEquals(1, pager(gallery).getCurrentItem());
        assertNotNull(((ImageView) pager(gallery).getChildAt(0)).getDrawable());

        pager(gallery).setCurrentItem(2);
        gallery = Screen.recreate(gallery);
        assertEquals(2, pager(gallery).getCurrentItem());
    }

    /**
     * Hotel list row 6 is a picture. It opens a one-page gallery titled with the list's name,
     * "Hotel".
     */
    @Test
    public void pictureInAListOpensFullSize() {
        ListView hotel = (ListView) Screen.page(main, R.id.viewPager, 0).getView().findViewById(R.id.list);
        Screen.click(hotel, 6);
        GalleryActivity gallery = Screen.open(GalleryActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Hotel", gallery.getTitle().toString());
        assertEquals(1, pager(gallery).getAdapter().getCount());
        assertNotNull(((ImageView) pager(gallery).getChildAt(0)).getDrawable());
    }

    /**
     * An album row opens DummieActivity with the Flickr album in "data". Grid item 2 opens the
     * photo pager at index 2 over all three photos, and the shown photo's large image is cached as
     * <id>_l.jpg.
     */
    @Test
    public void flickrTabListsAlbumsAnAlbumItsPhotosAndAPhotoTheFullSizePager() {
        ListView albums = (ListView) showPage(6).findViewById(R.id.list);
        assertEquals(Arrays.asList("The lake", "A year at the hotel"), Screen.texts(albums));
        ImageView cover = (ImageView) albums.getAdapter().getView(0, null, albums).findViewById(R.id.image);
        Screen.settle();
        assertNotNull(cover.getDrawable());

        Screen.click(albums, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("72157634567890123", ((Flickr) open.getParcelableExtra("data")).getAlbumID());
        DummieActivity album = Screen.open(DummieActivity.class, open);
        assertEquals("The lake", album.getTitle().toString());
        GridView grid = (GridView) album.findViewById(R.id.grid);
        assertEquals(3, grid.getAdapter().getCount());

        Screen.click(grid, 2);
        GalleryActivity photos = Screen.open(GalleryActivity.class, shadowOf(album).getNextStartedActivity());
        assertTrue(pager(photos).getAdapter() instanceof FlickrGalleryAdapter);
        assertEquals(2, pager(photos).getCurrentItem());
        assertEquals(3, pager(photos).getAdapter().getCount());
        File cache = new File(main.getExternalCacheDir(), "flickr");
        assertTrue(Arrays.asList(cache.list()).contains("9013524863_l.jpg"));
    }

    /**
     * Tab 9, titled "Albums", lists three NetPicture entries. A tapped photo has no album child,
     * so nothing is started.
     */
    @Test
    public void facebookAlbumsTabListsWhatItsSetLoads() {
        ListView list = (ListView) showPage(9).findViewById(R.id.list);
        assertTrue(Screen.page(main, R.id.viewPager, 9) instanceof FacebookAlbumList);
        assertEquals("Albums", ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getPageTitle(9));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("9013524861", ((NetPicture) list.getAdapter().getItem(0)).getID());
        Screen.click(list, 0);
        assertNull("photos have no album to open", shadowOf(main).getNextStartedActivity());
    }

    /**
     * The album loader reads a Facebook config and gives two pictures. The first child of the
     * first is a Flickr album ("The lake") whose own key and id load its three photos.
     */
    @Test
    public void aSetOfAlbumsGivesPicturesThatOpenTheirAlbum() {
        Facebook albums = new Facebook();
        albums.setType(Facebook.Type.Slim);
        albums.setFacebookId("hotelamsee");
        albums.setClientId("6f1c2a9e4b7d3058a1c2e3f4a5b6c7d8");
        albums.setClientSecret("48291035@N04");
        List<NetPicture> set = new ArrayList<NetPicture>();
        new LoadFacebookAlbumSet(main, into(set), albums).execute();
        Screen.settle();
        assertEquals(2, set.size());
        Flickr lake = (Flickr) set.get(0).getChilds()[0];
        assertEquals("The lake", lake.getLabel());
        assertEquals(3, load(lake.getApiKey(), lake.getAlbumID()).size());
    }

    /**
     * With 120 photos, the ids at indexes 0, 20 and 119 match pages of 50 read last page first:
     * 101–120, then 51–100, then 1–50. Image URLs end in <server>/<id>_<secret>_z.jpg and
     * thumbnails in _t.jpg.
     */
    @Test
    public void multiPageSetsComeLastPageFirstAndAFailedStatusGivesNothing() {
        List<NetPicture> set = load("6f1c2a9e4b7d3058a1c2e3f4a5b6c7d8", "72157634567890456");
        assertEquals(120, set.size());
        assertEquals("8100000101", set.get(0).getID());
        assertEquals("8100000051", set.get(20).getID());
        assertEquals("8100000050", set.get(119).getID());
        assertTrue(set.get(0).getImage().endsWith("/7412/8100000101_f00dfeed42_z.jpg"));
        assertTrue(set.get(0).getThumbnail().endsWith("_t.jpg"));

        // A bad API key or an unknown album ("404") ends with an empty list.
        assertTrue(load("not-a-key", "72157634567890456").isEmpty());
        assertTrue(load("6f1c2a9e4b7d3058a1c2e3f4a5b6c7d8", "404").isEmpty());
    }

    /**
     * Cache files are named <photo id>_<size>.jpg. Loading album 72157634567890123 deletes
     * "1234_t.jpg", whose photo is not in the set, and keeps "9013524862_l.jpg", whose photo is.
     */
    @Test
    public void cacheNamesCarrySizeAndLoadingASetDropsImagesOfOtherPhotos() throws Exception {
        File cache = new File(main.getExternalCacheDir(), "flickr");
        cache.mkdirs();
        assertTrue(new File(cache, "1234_t.jpg").createNewFile());
        assertTrue(new File(cache, "9013524862_l.jpg").createNewFile());
        load("6f1c2a9e4b7d3058a1c2e3f4a5b6c7d8", "72157634567890123");
        assertEquals(Arrays.asList("9013524862_l.jpg"), Arrays.asList(cache.list()));
    }

    /**
     * Runs LoadFlickrSet on the given key and album and settles so the task's result has arrived
     * in the list before it is returned.
     */
    private List<NetPicture> load(String key, String album) {
        Flickr flickr = new Flickr();
        flickr.setApiKey(key);
        flickr.setAlbumID(album);
        List<NetPicture> result = new ArrayList<NetPicture>();
        new LoadFlickrSet(main, into(result), flickr).execute();
        Screen.settle();
        return result;
    }

    /**
     * Receiver that appends each delivered list to result. onPreExecute does nothing, so only what
     * the loader delivers ends up in the list.
     */
    private static AsyncUpdateable<List<NetPicture>> into(final List<NetPicture> result) {
        return new AsyncUpdateable<List<NetPicture>>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void udpate(List<NetPicture> data) {
                result.addAll(data);
            }
        };
    }
}
