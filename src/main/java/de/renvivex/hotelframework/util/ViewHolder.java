/*
 * Public fields grouping a title text view, a thumbnail image view and a publish text view.
 */
package de.renvivex.hotelframework.util;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder
{
	public TextView title;
	public ImageView thumb;
	public TextView publish;
}
