package de.renvivex.hotelframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import de.renvivex.hotelframework.model.Model;
import de.renvivex.hotelframework.model.Tabitem;
import de.renvivex.hotelframework.view.activities.MainActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashParsesHotelXmlAndMainActivityShowsOnePagePerTab() throws Exception {
        MainActivity main = Screen.startApp();

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        String[] titles = new String[pager.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = String.valueOf(pager.getAdapter().getPageTitle(i));
        }
        assertEquals(Arrays.asList("Hotel", "Rooms", "Map", "Favorites", "Gallery", "Contact", "Flickr", "News", "Wall",
                "Albums", "Videos", "Blog"), Arrays.asList(titles));
        assertEquals(Model.getInstance().getTabItems().size(), titles.length);
        Tabitem first = Model.getInstance().getTabItems().get(0);
        assertEquals(first.getContent().getChilds().length, 6);
        assertEquals(Arrays.asList("Lobby", "Spa and Wellness", "Restaurants", "Contact", "Directions", "The garden"),
                Screen.texts(Screen.page(main, R.id.viewPager, 0).getView()));

        // custom title with the font asset
        TextView title = (TextView) main.getSupportActionBar().getCustomView().findViewById(R.id.customTitle);
        assertNotNull(title.getTypeface());

        // HockeyApp stays off while hockey_app_id is empty
        assertEquals("", main.getString(R.string.hockey_app_id));
        assertNull(staticField(CrashManager.class, "identifier"));
        assertNull(staticField(UpdateManager.class, "updateTask"));
        assertTrue(main.getSupportActionBar().isShowing());
    }

    private static Object staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
