package de.renvivex.hotelframework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import de.renvivex.hotelframework.util.LocationChangeListener;
import de.renvivex.hotelframework.util.SettingsHelper;
import de.renvivex.hotelframework.view.activities.MainActivity;
import de.renvivex.hotelframework.view.activities.SplashScreenActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.WebStandIn;

/**
 * Runs the app the way Android does (HotelApp, then the launcher activity) and reads what the screen shows.
 */
public final class Screen {
    /**
     * All AsyncTasks started after prepare are queued here until settle runs them; each prepare
     * installs a new one.
     */
    private static PausedExecutorService executor;
    /**
     * Kept per activity so recreate and returnTo can drive the same controller; both need an
     * activity that came from open.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

    private Screen() {
    }

    /** Starts the web stand-ins, waits for HotelApp's settings and routes AsyncTasks through {@link #settle()}. */
    public static void prepare() {
        WebStandIn.start();
        // one process runs many tests: the location singleton must belong to this test's HotelApp
        try {
            // The static field is cleared so the next getInstance builds a listener for this
            // test's app.
            Field instance = LocationChangeListener.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // LoadSettingsTask started in HotelApp.onCreate on a real thread; its result reaches the main looper
        for (int i = 0; i < 500 && !SettingsHelper.containsKey("MapEnabled"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep();
        }
        // A few more rounds let whatever the loaded settings posted run on the main looper.
        for (int i = 0; i < 5; i++) {
            sleep();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Installed only after HotelApp's task has run on its own thread; tasks started later run
        // only when settle is called.
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    /** Runs background tasks and the main looper until nothing is left to do. */
    public static void settle() {
        // Stops after two empty passes in a row, since a task can post to the looper and the
        // looper can start tasks. After 50 rounds it returns without saying so.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (executor.runAll() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (executor.runAll() == 0) {
                    return;
                }
            }
        }
    }

    /** The launcher activity parses hotel.xml, then opens MainActivity after its splash delay. */
    public static MainActivity startApp() {
        prepare();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        settle();
        // 1300 ms is past the splash delay, so the MainActivity intent has been fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Intent main = shadowOf(splash).getNextStartedActivity();
        return (MainActivity) open(MainActivity.class, main);
    }

    /** Starts the activity of an intent the app fired, as Android would. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails with the intent it got when the app started nothing or another activity.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected an intent for " + type.getSimpleName() + " but got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        settle();
        return controller.get();
    }

    /** The device is turned: the activity is built anew from its saved state. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        ActivityController<T> controller = (ActivityController<T>) controllers.remove(activity);
        controller.recreate();
        controllers.put(controller.get(), controller);
        settle();
        return controller.get();
    }

    /** The user comes back to an activity from another one. */
    public static void returnTo(Activity activity) {
        controllers.get(activity).pause().resume();
        settle();
    }

    /** Builds an activity's options menu as Android does when the action bar shows it. */
    public static Menu menu(Activity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    /** Taps a menu item, then lets what it started run. */
    public static boolean select(Activity activity, MenuItem item) {
        boolean handled = activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        settle();
        return handled;
    }

    /** Taps a list row (position as the adapter counts, headers included). */
    public static void click(AdapterView<?> list, int position) {
        // The position doubles as the row id; the row view is built fresh, not taken from the
        // list.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** The fragment the support pager shows at a position. */
    public static Fragment page(FragmentActivity activity, int pagerId, int position) {
        // The tag FragmentPagerAdapter gives its pages; null until the pager has made that page.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

    /** Every visible text below a view, list rows included. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view hides all its children, so nothing below it is read.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (text.length() > 0) {
                out.add(text);
            }
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), out);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
