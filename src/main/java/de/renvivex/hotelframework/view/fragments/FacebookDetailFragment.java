/*
 * Shows one Facebook item from the data argument, with its creation time as the headline and its
 * message as the text. A photo item also loads its picture, at the width given in the width
 * argument, through an UpdateableImageLoader. The loader calls back into this fragment through
 * AsyncUpdateable: onPreExecute hides the image, and udpate shows it once a bitmap arrives.
 */
package de.renvivex.hotelframework.view.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.facebook.FacebookBaseItem;
import de.renvivex.hotelframework.model.facebook.FacebookPhotoItem;
import de.renvivex.hotelframework.view.tasks.AsyncUpdateable;
import de.renvivex.hotelframework.view.tasks.UpdateableImageLoader;

/**
 * One Facebook item (argument "data") with its time, message and picture, loaded at the width in
 * the argument "width".
 */
public class FacebookDetailFragment extends SherlockFragment implements AsyncUpdateable<Bitmap> {

	private FacebookBaseItem mItem;
	private ImageView mImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.detail, container, false);
		// mItem is set here, so openLink works only after the view has been created.
		mItem = (FacebookBaseItem) getArguments().getParcelable("data");
		mImage = (ImageView) view.findViewById(R.id.image);
		((TextView) view.findViewById(R.id.headline)).setText(mItem.getCreationTime().toLocaleString());
		((TextView) view.findViewById(R.id.description)).setText(mItem.getMessage());
		// Only photo items load a picture; for other items the image keeps whatever the layout
		// gives it.
		if (mItem instanceof FacebookPhotoItem) {
			// This fragment receives the loader's callbacks, and the width lets the loader size
			// the bitmap.
			new UpdateableImageLoader(this, getArguments().getInt("width")).execute(((FacebookPhotoItem) mItem).getPicture());
		}
		return view;
	}

	/**
	 * Opens the item's link in the browser.
	 */
	public void openLink() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mItem.getLink())));
	}

	@Override
	public void onPreExecute() {
		// Hides the image while loading so no empty frame shows.
		mImage.setVisibility(View.GONE);
	}

	@Override
	public void udpate(Bitmap result) {
		// A null result leaves the image hidden.
		if (result != null) {
			mImage.setImageBitmap(result);
			mImage.setVisibility(View.VISIBLE);
		}
	}
}
