/*
 * Holds an image view together with its loading progress bar.
 */
package de.renvivex.hotelframework.util;

import android.widget.ImageView;
import android.widget.ProgressBar;

public class LoadImageHolder
{
	public ImageView imageView;
	public ProgressBar progressbar;
}
