/*
 * Drives the Facebook tabs of MainActivity and FacebookManager against fixed page replies. Tab 7
 * is a slim list whose rows open FacebookDetailActivity. Tab 8 is a fat list whose rows open the
 * post's link directly. The other cases check how replies become FacebookBaseItem subclasses and
 * error rows, what happens with a wrong secret, and the one-hour feed cache. Each case starts from
 * a fresh app in start().
 */
package de.renvivex.hotelframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.renvivex.hotelframework.model.Facebook;
import de.renvivex.hotelframework.model.IChild;
import de.renvivex.hotelframework.model.Model;
import de.renvivex.hotelframework.model.facebook.FacebookBaseItem;
import de.renvivex.hotelframework.model.facebook.FacebookError;
import de.renvivex.hotelframework.model.facebook.FacebookPhotoItem;
import de.renvivex.hotelframework.model.facebook.FacebookStatusItem;
import de.renvivex.hotelframework.model.facebook.FacebookStoryItem;
import de.renvivex.hotelframework.model.facebook.FacebookVideoItem;
import de.renvivex.hotelframework.util.FacebookManager;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.view.activities.DummieActivity;
import de.renvivex.hotelframework.view.activities.FacebookDetailActivity;
import de.renvivex.hotelframework.view.activities.MainActivity;
import de.renvivex.hotelframework.view.adapter.FacebookSlimAdapter;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the Facebook feed (slim and fat tabs, detail pager) and the rules of FacebookManager. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    /**
     * Prefix of the page's post ids; post n has the id PAGE + n, and the expected picture and link
     * URLs are built from it.
     */
    private static final String PAGE = "104857361928374_";
    private MainActivity main;

    @Before
    public void start() {
        main = Screen.startApp();
    }

    /**
     * Makes the given tab current and settles it before its fragment's list is read; reading first
     * could find the page not yet built.
     */
    private ListView feed(int position) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(position);
        Screen.settle();
        return (ListView) Screen.page(main, R.id.viewPager, position).getView().findViewById(R.id.list);
    }

    /**
     * Builds a slim Facebook config with a fixed client id, so each case chooses only the page id
     * and the secret; "nobody" gives an error reply and "wrong" gives no token.
     */
    private static Facebook page(String id, String secret) {
        Facebook facebook = new Facebook();
        facebook.setType(Facebook.Type.Slim);
        facebook.setFacebookId(id);
        facebook.setClientId("310254879163542");
        facebook.setClientSecret(secret);
        return facebook;
    }

    /**
     * The slim adapter has one row more than there are posts (6 rows against the pager's 5), and
     * row n shows post n-1. Clicking row 2 therefore opens the pager at index 1. The page title
     * "News" travels in the "title" extra.
     */
    @Test
    public void slimRowsOpenTheDetailPagerWhoseLinkItemOpensThePost() {
        ListView list = feed(7);
        assertEquals(6, list.getAdapter().getCount());
        List<String> rows = Screen.texts(list);
        assertEquals("Our new terrace is open!", rows.get(1));
        assertEquals("Breakfast is served on the lake side from today.", rows.get(3));

        Screen.click(list, 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("start", -1));
        assertEquals("News", intent.getStringExtra("title"));
        FacebookDetailActivity detail = Screen.open(FacebookDetailActivity.class, intent);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        Menu menu = Screen.menu(detail);
        pager.setCurrentItem(0);
        Screen.settle();
        View first = Screen.page(detail, R.id.viewPager, 0).getView();
        assertTrue(Screen.texts(first).contains("Our new terrace is open!"));
        // Page 0 is a photo post, so its image view is shown and already has a drawable after
        // settling.
        assertEquals(View.VISIBLE, first.findViewById(R.id.image).getVisibility());
        assertNotNull(((ImageView) first.findViewById(R.id.image)).getDrawable());
        // The link menu item is visible because the current post has a link. Selecting it starts
        // an ACTION_VIEW intent on that link.
        assertTrue(menu.findItem(R.id.facebook_detail_menu_id).isVisible());
        Screen.select(detail, menu.findItem(R.id.facebook_detail_menu_id));
        Intent link = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.facebook.com/photo.php?fbid=5512", link.getDataString());
    }

    /**
     * Builds the pager's "data" extra directly from two status posts, the second with a null link,
     * so no feed is loaded.
     */
    @Test
    public void detailLinkItemHidesForAPostWithoutLink() {
        Intent intent = new Intent(main, FacebookDetailActivity.class);
        intent.putExtra("data", new FacebookBaseItem[] {new FacebookStatusItem("https://www.facebook.com/1", "a", new Date()),
                new FacebookStatusItem(null, "b", new Date())});
        FacebookDetailActivity detail = Screen.open(FacebookDetailActivity.class, intent);
        Menu menu = Screen.menu(detail);
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(1);
        // On the linkless post the menu item is hidden, and selecting it anyway starts no
        // activity.
        assertFalse(menu.findItem(R.id.facebook_detail_menu_id).isVisible());
        Screen.select(detail, menu.findItem(R.id.facebook_detail_menu_id));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /**
     * The same feed contents, opened through ModelHelper instead of the tabs, land on
     * DummieActivity. The row counts match the tabs: 6 for the slim feed (5 posts plus one extra
     * row) and 5 for the fat one.
     */
    @Test
    public void facebookContentsOpenTheirFeedOnAScreenOfTheirOwn() {
        for (int tab : new int[] {7, 8}) {
            IChild book = Model.getInstance().getTabItems().get(tab).getContent();
            Intent intent = new ModelHelper().getActivityIntentForChild(main, book);
            assertEquals(DummieActivity.class.getName(), intent.getComponent().getClassName());
            DummieActivity screen = Screen.open(DummieActivity.class, intent);
            Screen.settle();
            assertEquals(tab == 7 ? 6 : 5, ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount());
        }
    }

    /**
     * The fat adapter has one row per post and no extra row, so rows 0 and 1 are posts 1 and 2.
     * Views are taken straight from the adapter and then settled so the photo's image can load.
     */
    @Test
    public void fatRowsShowPicturesForPhotosAndOpenThePostsLink() {
        ListView list = feed(8);
        assertEquals(5, list.getAdapter().getCount());
        View photo = list.getAdapter().getView(0, null, list);
        View status = list.getAdapter().getView(1, null, list);
        Screen.settle();
        assertEquals("Our new terrace is open!", ((TextView) photo.findViewById(R.id.teaser)).getText().toString());
        assertEquals(View.VISIBLE, photo.findViewById(R.id.image).getVisibility());
        assertNotNull(((ImageView) photo.findViewById(R.id.image)).getDrawable());
        // A status post has no picture, so its image view is GONE rather than empty.
        assertEquals(View.GONE, status.findViewById(R.id.image).getVisibility());

        // A fat row skips the detail pager and starts ACTION_VIEW on the post's own link.
        Screen.click(list, 1);
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.facebook.com/104857361928374/posts/2", link.getDataString());
    }

    /**
     * Parses the page's five posts into photo, status, story, video and status items, in reply
     * order. The photo's picture is the graph URL of its post id. Post 2 links to /<page>/posts/2.
     * The story takes its picture from its event's id. The video keeps its source. Post 5, which
     * has no message, links to the site root plus its post id.
     */
    @Test
    public void postsTakeLinkThenCommentActionThenIdAndMessageThenCaption() {
        List<FacebookBaseItem> posts = new FacebookManager(main).getFacebookStatus(page("hotelamsee", "9a8b7c6d5e4f30211203f4e5d6c7b8a9"));
        assertEquals(5, posts.size());
        assertTrue(posts.get(0) instanceof FacebookPhotoItem);
        assertEquals("https://graph.facebook.com/" + PAGE + "1/picture", ((FacebookPhotoItem) posts.get(0)).getPicture());
        assertTrue(posts.get(1) instanceof FacebookStatusItem);
        assertEquals("https://www.facebook.com/104857361928374/posts/2", posts.get(1).getLink());
        FacebookStoryItem story = (FacebookStoryItem) posts.get(2);
        assertEquals("Summer concert on the lake", story.getMessage());
        assertEquals("Lake concert", story.getName());
        assertEquals("event cover", "https://graph.facebook.com/418273645/picture", story.getPicture());
        assertEquals("https://video.example/spa.mp4", ((FacebookVideoItem) posts.get(3)).getSource());
        assertEquals("https://www.facebook.com/" + PAGE + "5", posts.get(4).getLink());
        assertNull(posts.get(4).getMessage());
    }

    /**
     * An error reply becomes a single FacebookError. Its header reads "type (code/subcode)", for
     * example "OAuthException (803/-1)", and its message starts with that header and ends with the
     * reply's own text. In the slim adapter it shows at row 1, as header and message.
     */
    @Test
    public void errorReplyBecomesOneRowWithItsHeader() {
        List<FacebookBaseItem> reply = new FacebookManager(main).getFacebookStatus(page("nobody", "9a8b7c6d5e4f30211203f4e5d6c7b8a9"));
        assertEquals(1, reply.size());
        FacebookError error = (FacebookError) reply.get(0);
        assertEquals("OAuthException (803/-1)", error.getHeader());
        assertTrue(error.getMessage().startsWith("OAuthException (803/-1) "));
        assertTrue(error.getMessage().endsWith("do not exist: nobody"));

        ListView list = new ListView(main);
        list.setAdapter(new FacebookSlimAdapter(reply, main));
        assertEquals(Arrays.asList("OAuthException (803/-1)", error.getMessage()), Screen.texts(list.getAdapter().getView(1, null, list)));
    }

    /**
     * With a wrong secret no access token is fetched, and getFacebookStatus gives null, not an
     * empty list.
     */
    @Test
    public void wrongSecretGivesNoTokenAndNothingToShow() {
        assertNull(FacebookManager.getAccessToken(page("hotelamsee", "wrong")));
        assertNull(new FacebookManager(main).getFacebookStatus(page("hotelamsee", "wrong")));
    }

    /**
     * The feed cache lives at <external cache>/facebook/feed.json. A file written just now is used
     * as is, so the one cached post comes back instead of the page's five.
     */
    @Test
    public void aFreshCacheIsUsedAndAnHourOldOneDropped() throws Exception {
        File cache = new File(main.getExternalCacheDir(), "facebook/feed.json");
        cache.getParentFile().mkdirs();
        FileWriter out = new FileWriter(cache);
        out.write("{\"data\":[{\"id\":\"1_9\",\"status_type\":\"mobile_status_update\",\"message\":\"cached\",\"created_time\":\"2013-01-01T00:00:00+0000\"}]}");
        out.close();
        Facebook facebook = page("hotelamsee", "9a8b7c6d5e4f30211203f4e5d6c7b8a9");
        List<FacebookBaseItem> fresh = new FacebookManager(main).getFacebookStatus(facebook);
        assertEquals(1, fresh.size());
        assertEquals("cached", fresh.get(0).getMessage());

        // 61 * 60 * 1000 = 3,660,000 ms, just past an hour. The stale file is ignored, the five
        // live posts are fetched, and the file is rewritten, which the last assertion checks by
        // requiring a timestamp within the past minute.
        assertTrue(cache.setLastModified(System.currentTimeMillis() - 61 * 60 * 1000));
        assertEquals(5, new FacebookManager(main).getFacebookStatus(facebook).size());
        assertTrue("the new reply is cached", cache.lastModified() > System.currentTimeMillis() - 60 * 1000);
    }
}
