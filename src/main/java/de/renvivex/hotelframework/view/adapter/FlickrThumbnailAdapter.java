/*
 * Shows Flickr thumbnails in an adapter view and starts a LoadFlickrImage task for each row it
 * binds. It remembers the last task started for each row view, keyed by the view's hash code. When
 * a view is reused, that earlier task is cancelled so its picture does not land in a row now
 * showing another one.
 */
package de.renvivex.hotelframework.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.NetPicture;
import de.renvivex.hotelframework.util.LoadImageHolder;
import de.renvivex.hotelframework.view.tasks.LoadFlickrImage;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

public class FlickrThumbnailAdapter extends BaseAdapter {

	private List<NetPicture> mData;
	private final Context mContext;
	/**
	 * Maps a row view's hashCode to the load task currently aimed at it; the entry is replaced
	 * each time the view is bound again.
	 */
	private final  Dictionary<Integer, LoadFlickrImage> runningTasks;

	public FlickrThumbnailAdapter(Context context, List<NetPicture> data) {
		this.mContext = context;
		this.mData = data;
		this.runningTasks = new Hashtable<Integer, LoadFlickrImage>();
	}

	@Override
	public int getCount() {
		return this.mData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Unlike the other adapters here, the id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LoadImageHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.flickr_thumbnail, null);

			holder = new LoadImageHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			holder.progressbar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
			convertView.setTag(holder);
		}

		if (holder == null)
			holder = (LoadImageHolder) convertView.getTag();

		// cancel a pending load for this recycled view
		LoadFlickrImage oldTask = this.runningTasks.remove(convertView.hashCode());
		if (oldTask != null) {
			// With false, a load already running is not interrupted; the task is only marked
			// cancelled.
			oldTask.cancel(false);
		}

		LoadFlickrImage task = new LoadFlickrImage(mContext, this.mData.get(position), LoadFlickrImage.PictureType.Thumbnail, holder);
		this.runningTasks.put(convertView.hashCode(), task);

		task.execute();
		return convertView;
	}
}
