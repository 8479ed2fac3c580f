/*
 * List adapter that renders Facebook items in the fat row layout, using the item list, context and
 * layout inherited from FacebookAdapter. Each row's FatHolder caches the teaser text and image
 * views, and the item itself fills them through fillHolder.
 */
package de.renvivex.hotelframework.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.facebook.FacebookBaseItem;
import de.renvivex.hotelframework.model.facebook.FatHolder;

import java.util.List;

public class FacebookFatAdapter extends FacebookAdapter {

	public FacebookFatAdapter(List<FacebookBaseItem> items, Context context) {
		super(items, context, R.layout.fb_fat_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FatHolder holder = null;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(mItemLayout, parent, false);

			holder = new FatHolder();
			holder.Message = (TextView) convertView.findViewById(R.id.teaser);
			holder.Image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		}

		// A recycled row already carries its FatHolder as its tag, so the views are not looked up
		// again.
		if (holder == null)
			holder = (FatHolder) convertView.getTag();

		final FacebookBaseItem baseItem = mItems.get(position);

		// The item decides what goes into the holder's message and image; the adapter sets nothing
		// itself.
		baseItem.fillHolder(holder);
		
		return convertView;
	}
}
