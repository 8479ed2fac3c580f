/*
 * Shows videos in detail_item rows. Each row holds the name, the publish date and a thumbnail
 * downloaded on demand. A ViewHolder stored in the row's tag caches the three child views, so
 * recycled rows skip findViewById. Each bind starts a DownloadImageTask for the thumbnail URL.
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
import de.renvivex.hotelframework.model.YoutTubeVideo;
import de.renvivex.hotelframework.util.ViewHolder;
import de.renvivex.hotelframework.view.tasks.DownloadImageTask;

import java.text.DateFormat;
import java.util.List;

/**
 * Lists videos with name, thumbnail and publishing date.
 */
public class VideolistAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<YoutTubeVideo> mVideos;

	public VideolistAdapter(Context context, List<YoutTubeVideo> videos) {
		this.mContext = context;
		this.mVideos = videos;
	}

	@Override
	public int getCount() {
		return mVideos.size();
	}

	@Override
	public Object getItem(int position) {
		return mVideos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row gets its holder once; a recycled row reuses the holder from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.detail_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.headline);
			holder.thumb = (ImageView) convertView.findViewById(R.id.image);
			holder.publish = (TextView) convertView.findViewById(R.id.teaser);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		YoutTubeVideo video = mVideos.get(position);
		holder.title.setText(video.getName());
		// A missing publish date shows as empty text; otherwise the date uses the device's default
		// date style and locale.
		holder.publish.setText(video.getPublished() != null ? DateFormat.getDateInstance().format(video.getPublished()) : "");
		// Clears the thumbnail first so a recycled row does not show the previous video's image
		// while the new one downloads.
		holder.thumb.setImageDrawable(null);
		// Starts one download per bind, writing into this row's ImageView.
		new DownloadImageTask(holder.thumb).execute(video.getThumbUrl());
		return convertView;
	}
}
