/*
 * Shows RSS items in fb_slim_item rows. Each title is set as plain text and each description is
 * rendered from HTML, and inflated rows are reused as the list scrolls.
 */
package de.renvivex.hotelframework.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.RssItem;

import java.util.List;

/**
 * Lists the items of a rss-feed with title and description.
 */
public class RssAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<RssItem> mItems;

	public RssAdapter(Context context, List<RssItem> items) {
		this.mContext = context;
		this.mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Reuses the slim Facebook row layout; it has the headline and teaser views this
			// adapter fills.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fb_slim_item, parent, false);
		}
		// Both text views are set on every bind, so recycled rows never keep text from an earlier
		// item.
		RssItem item = mItems.get(position);
		((TextView) convertView.findViewById(R.id.headline)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.teaser)).setText(Html.fromHtml(item.getDescription()));
		return convertView;
	}
}
