/*
 * Gives subclasses the count, item and id lookups over a list of Facebook items. Each subclass
 * only has to build rows from the stored layout id and context.
 */
package de.renvivex.hotelframework.view.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import de.renvivex.hotelframework.model.facebook.FacebookBaseItem;

import java.util.List;

/**
 * Base for the Facebook list adapters; subclasses build the rows from mItemLayout.
 */
public abstract class FacebookAdapter extends BaseAdapter {

	/**
	 * Held by reference; changes show once the adapter is notified.
	 */
	protected final List<FacebookBaseItem> mItems;
	protected final Context mContext;
	protected final int mItemLayout;

	public FacebookAdapter(List<FacebookBaseItem> items, Context context, int itemLayout) {
		this.mItems = items;
		this.mContext = context;
		this.mItemLayout = itemLayout;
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
		// The id is the position, so it is not stable across changes to the list.
		return position;
	}
}
