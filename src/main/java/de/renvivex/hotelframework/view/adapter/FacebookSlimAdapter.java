/*
 * List adapter that renders Facebook items in the slim row layout, with an extra empty spacer row
 * at position 0 before them. Counts, item lookups and view binding all shift positions by one to
 * make room for it, so position 3 shows item 2.
 */
package de.renvivex.hotelframework.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.facebook.FacebookBaseItem;
import de.renvivex.hotelframework.model.facebook.SlimHolder;

import java.util.List;

public class FacebookSlimAdapter extends FacebookAdapter {

	public FacebookSlimAdapter(List<FacebookBaseItem> items, Context context) {
		super(items, context, R.layout.fb_slim_item);
	}
	
	@Override
	public int getCount() {
		return mItems.size() +1;
	}
	
	@Override
	public Object getItem(int position) {
		// The spacer row has no item, so position 0 returns null.
		return position == 0?null: super.getItem(position-1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(position == 0)
		{
			// empty spacer view as list header
			View header = new View(this.mContext);
			// The spacer's height comes from the list_header_size dimension resource, truncated to
			// whole pixels.
			float dim = this.mContext.getResources().getDimension(R.dimen.list_header_size);
			header.setMinimumHeight((int)dim);
			return header;
		}
		else
		{
		
		SlimHolder holder = null;

		// The condition holds for any view, so every item row is inflated afresh and a spacer is
		// never reused as an item row.
		if (convertView == null || convertView instanceof View) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(mItemLayout, parent, false);

			holder = new SlimHolder();
			holder.Title = (TextView) convertView.findViewById(R.id.headline);
			holder.Message = (TextView) convertView.findViewById(R.id.teaser);
			convertView.setTag(holder);
		}

		if (holder == null)
			holder = (SlimHolder) convertView.getTag();

		final FacebookBaseItem baseItem = mItems.get(position-1);
		baseItem.fillHolder(holder);

		return convertView;
		}
	}
}
