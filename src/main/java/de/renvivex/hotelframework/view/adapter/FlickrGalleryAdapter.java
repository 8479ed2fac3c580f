/*
 * Pages through Flickr pictures in a ViewPager, inflating one page per picture and starting a
 * LoadFlickrImage task that fills the page's image view and progress bar with the large version.
 * The inflated page view also serves as the key object returned to the pager. Because of that,
 * isViewFromObject compares views directly and destroyItem removes that same view.
 */
package de.renvivex.hotelframework.view.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.FlickrPicture;
import de.renvivex.hotelframework.util.LoadImageHolder;
import de.renvivex.hotelframework.view.tasks.LoadFlickrImage;

public class FlickrGalleryAdapter extends PagerAdapter {

	private final Context mContext;
	private final FlickrPicture[] mData;

	public FlickrGalleryAdapter(Context context, FlickrPicture[] array) {
		this.mContext = context;
		this.mData = array;
	}

	public FlickrGalleryAdapter(Context c, Parcelable[] pa) {
		this.mContext = c;
		// Every element of the parcel array must be a FlickrPicture, or the cast throws
		// ClassCastException.
		this.mData = new FlickrPicture[pa.length];

		for (int i = 0; i < pa.length; i++) {
			this.mData[i] = (FlickrPicture) pa[i];
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		LoadImageHolder holder = new LoadImageHolder();
		// The view is inflated without attaching it, because it is added to the pager explicitly
		// below.
		View root = LayoutInflater.from(mContext).inflate(R.layout.flickr_gallery_item, container, false);

		holder.imageView = (ImageView) root.findViewById(R.id.imageView);
		holder.progressbar = (ProgressBar) root.findViewById(R.id.progressBar1);

		new LoadFlickrImage(mContext, mData[position], LoadFlickrImage.PictureType.LargeImage, holder).execute();
		((ViewPager) container).addView(root);
		return root;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);

	}

	@Override
	public int getCount() {
		return mData.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

}
