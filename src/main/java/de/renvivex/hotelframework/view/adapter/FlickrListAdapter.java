/*
 * Binds a list of NetPicture entries to detail_item rows. Each row gets the picture's label, and a
 * LoadFlickrImage task started for that row's ImageView fills in the thumbnail.
 */
package de.renvivex.hotelframework.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.NetPicture;
import de.renvivex.hotelframework.view.tasks.LoadFlickrImage;

import java.util.List;

/**
 * Lists pictures (Flickr albums) by title, each with its thumbnail loaded through the cache.
 */
public class FlickrListAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<NetPicture> mData;

	public FlickrListAdapter(Context context, List<NetPicture> data) {
		this.mContext = context;
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only newly inflated rows need the teaser hidden; recycled rows already have it hidden.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.detail_item, parent, false);
			convertView.findViewById(R.id.teaser).setVisibility(View.GONE);
		}
		// The label is set on every bind, so a recycled row never keeps a stale title.
		NetPicture picture = mData.get(position);
		((TextView) convertView.findViewById(R.id.headline)).setText(picture.getLabel());
		// Starts a separate task on each bind, asking for the thumbnail size and handing over the
		// row's ImageView to receive it.
		new LoadFlickrImage(mContext, picture, LoadFlickrImage.PictureType.Thumbnail,
				(ImageView) convertView.findViewById(R.id.image)).execute();
		return convertView;
	}
}
