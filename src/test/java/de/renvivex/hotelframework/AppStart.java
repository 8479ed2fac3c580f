/*
 * Starts the app under Robolectric, steps the main ViewPager through every tab, and prints each
 * tab's title with the texts of its page, so the whole model can be read from the console.
 */
package de.renvivex.hotelframework;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import de.renvivex.hotelframework.view.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: runs the app under Robolectric and prints what MainActivity shows,
 * page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        MainActivity main = Screen.startApp();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        PagerAdapter adapter = pager.getAdapter();
        System.out.println("\n== " + main.getClass().getSimpleName() + ": " + adapter.getCount() + " tabs ==");
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each page is made current and settled before it is read, so its fragment has a view
            // to take texts from.
            pager.setCurrentItem(i);
            Screen.settle();
            System.out.println("\n[" + i + "] " + adapter.getPageTitle(i));
            for (String text : Screen.texts(Screen.page(main, R.id.viewPager, i).getView())) {
                // Line breaks inside a text become " | " so that each text prints on one line.
                System.out.println("    " + text.replace("\n", " | "));
            }
        }
    }
}
