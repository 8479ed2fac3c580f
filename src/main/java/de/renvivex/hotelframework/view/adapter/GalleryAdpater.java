/*
 * Supplies ViewPager pages, one ImageView per asset image path, decoded by ImageFactory. Each page
 * view is its own key, which isViewFromObject checks.
 */
package de.renvivex.hotelframework.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.util.ImageFactory;

/**
 * Pager over full-size images from the assets.
 */
public class GalleryAdpater extends PagerAdapter {

	private final Context mContext;
	private final String[] mImages;

	public GalleryAdpater(Context context, String[] images) {
		this.mContext = context;
		this.mImages = images;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without attaching, because the pager expects instantiateItem to add the view
		// itself on the next line.
		ImageView image = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.each_image, container, false);
		image.setImageBitmap(ImageFactory.getImage(mContext, mImages[position]));
		((ViewPager) container).addView(image);
		// The returned view is the page key that the pager passes back to destroyItem and
		// isViewFromObject.
		return image;
	}

	/**
	 * Removes the view of a page that the pager no longer keeps around.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return mImages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key is the view itself, so this check is identity.
		return view.equals(object);
	}
}
