/*
 * Checks the YouTube list (tab 10) and the RSS list (tab 11) of MainActivity, then the parsing
 * behind them in Model.getYoutTubeVideos and Model.getRssFeed. Parsing is driven by fixed replies
 * for users and feed URLs, including unknown, incomplete and non-XML sources. Rows open their
 * video or item link with ACTION_VIEW.
 */
package de.renvivex.hotelframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import de.renvivex.hotelframework.model.Model;
import de.renvivex.hotelframework.model.RssItem;
import de.renvivex.hotelframework.model.YoutTubeVideo;
import de.renvivex.hotelframework.view.activities.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs: the YouTube and RSS lists. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
    private MainActivity main;

    @Before
    public void start() {
        main = Screen.startApp();
    }

    /**
     * Makes the tab current and settles it before taking its list, the same way as in the other
     * screen tests.
     */
    private ListView list(int position) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(position);
        Screen.settle();
        return (ListView) Screen.page(main, R.id.viewPager, position).getView().findViewById(R.id.list);
    }

    /**
     * Each video row yields two texts, title then published date formatted like "Mar 15, 2013".
     * The row is built from the adapter and settled so its thumbnail drawable is set. Clicking row
     * 1 opens the second video's URL.
     */
    @Test
    public void videoTabListsUploadsAndATapOpensTheVideo() {
        ListView list = list(10);
        assertEquals(Arrays.asList("Welcome to the Hotel am See", "Mar 15, 2013", "Spa tour", "Feb 1, 2013"), Screen.texts(list));
        View row = list.getAdapter().getView(0, null, list);
        Screen.settle();
        assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());

        Screen.click(list, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.youtube.com/v/Rt7vBn2WcY4?version=3&f=user_uploads&app=youtube_gdata", intent.getDataString());
    }

    /**
     * Each RSS row yields the item's title and description. A click opens the item's link.
     */
    @Test
    public void rssTabListsTheFeedAndATapOpensTheItemsLink() {
        ListView list = list(11);
        assertEquals(Arrays.asList("Spring menu", "Our chef presents the spring menu.", "Boat trips",
                "Boat trips to the islands start in April."), Screen.texts(list));
        Screen.click(list, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://blog.hotel-am-see.example/2013/04/spring-menu", intent.getDataString());
    }

    /**
     * The thumbnail URL is read from the feed. The published time, seen in UTC, is 09:30. An
     * unknown user gives an empty list rather than null.
     */
    @Test
    public void youTubeParsingReadsFieldsAndAMissingFeedGivesAnEmptyList() {
        List<YoutTubeVideo> videos = Model.getInstance().getYoutTubeVideos("hotelamsee");
        assertEquals("http://i.ytimg.com/vi/Xk3pLm9QaZ0/0.jpg", videos.get(0).getThumbUrl());
        Calendar published = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        published.setTime(videos.get(0).getPublished());
        assertEquals(9, published.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, published.get(Calendar.MINUTE));
        assertTrue(Model.getInstance().getYoutTubeVideos("nobody").isEmpty());
    }

    /**
     * An entry without a video URL still appears, as a video whose getVideoUrl is null, and does
     * not stop the rest of the feed from being read. A video with no published date survives a
     * Parcel round trip with its date still null.
     */
    @Test
    public void anEntryStillProcessingKeepsTheFeedAndAVideoWithoutDateParcels() {
        List<YoutTubeVideo> videos = Model.getInstance().getYoutTubeVideos("seehotel");
        assertEquals(2, videos.size());
        assertNull(videos.get(0).getVideoUrl());
        assertEquals("http://www.youtube.com/v/Lm4nBv6CxZ1?version=3&f=user_uploads&app=youtube_gdata", videos.get(1).getVideoUrl());

        YoutTubeVideo undated = new YoutTubeVideo();
        undated.setName("Undated");
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(undated, 0);
        parcel.setDataPosition(0);
        YoutTubeVideo copy = parcel.readParcelable(YoutTubeVideo.class.getClassLoader());
        assertEquals("Undated", copy.getName());
        assertNull(copy.getPublished());
    }

    @Test
    public void rssParsingGivesItemsAndAMissingOrBrokenFeedAnEmptyList() throws Exception {
        List<RssItem> items = Model.getInstance().getRssFeed("http://blog.hotel-am-see.example/feed.xml");
        assertEquals(2, items.size());
        // The description keeps the feed's markup as plain text, for example "<b>spring</b>".
        assertEquals("Our chef presents the <b>spring</b> menu.", items.get(0).getDescription());
        File feed = File.createTempFile("feed", ".xml");
        // A local file feed whose two items have, respectively, no description element and an
        // empty one still yields two items.
        Files.write(feed.toPath(), "<rss><channel><item><title>No text</title></item><item><title>Empty</title><description/></item></channel></rss>".getBytes());
        assertEquals("items without a description", 2, Model.getInstance().getRssFeed(feed.toURI().toString()).size());
        // A URL with no reply and a reply that is not XML (here a JSON feed) both give an empty
        // list.
        assertTrue(Model.getInstance().getRssFeed("http://blog.hotel-am-see.example/missing.xml").isEmpty());
        assertTrue("not XML", Model.getInstance().getRssFeed("http://gdata.youtube.com/feeds/users/hotelamsee/uploads?alt=json").isEmpty());
    }
}
