/*
 * Names the keys under which intents and fragment argument bundles carry titles, backgrounds,
 * data, widths and start positions.
 */
package de.renvivex.hotelframework.view;

public interface ViewConstants {

    String KEY_TITLE = "title";
    String KEY_BACKGROUND = "background";
    String KEY_DATA = "data";
    String KEY_USERNAME = "username";
    String KEY_WIDTH = "width";
    String KEY_STARTPOSITION = "start";
}
