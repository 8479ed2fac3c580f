/*
 * Holds the image and message views that item classes fill through fillHolder.
 */
package de.renvivex.hotelframework.model.facebook;

import android.widget.ImageView;
import android.widget.TextView;

public class FatHolder {
    public ImageView Image;
    public TextView Message;
}
