/*
 * Holds the title and message text views that item classes fill, without an image.
 */
package de.renvivex.hotelframework.model.facebook;

import android.widget.TextView;

public class SlimHolder {
    public TextView Title;
    public TextView Message;
}
