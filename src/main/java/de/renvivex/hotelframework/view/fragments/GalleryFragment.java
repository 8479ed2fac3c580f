/*
 * Shows a picture gallery as a thumbnail grid and opens the full images in GalleryActivity on a
 * tap. The Gallery, an optional title and an optional background come from the arguments on
 * attach. onCreateView builds the thumbnail names from the gallery's children. onItemClick builds
 * the full image names from the same children in the same order, so a grid position names the same
 * picture in both. Without a title argument, the gallery's label becomes the title.
 */
package de.renvivex.hotelframework.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Gallery;
import de.renvivex.hotelframework.model.Picture;
import de.renvivex.hotelframework.util.ImageFactory;
import de.renvivex.hotelframework.view.activities.GalleryActivity;
import de.renvivex.hotelframework.view.adapter.ThumbnailAdapter;
import de.renvivex.hotelframework.view.adapter.TitleFragment;

public class GalleryFragment extends TitleFragment implements
		AdapterView.OnItemClickListener {

	private String mTitle;

	private Gallery mGallery;
	
	private String background;

	@Override
	public void onAttach(Activity activity) {
		// Arguments are read before the superclass attach runs, so mGallery is set before
		// onCreateView uses it.
		readArguments();
		super.onAttach(activity);
	}
	
	/**
	 * Read the arguments
	 */
	private void readArguments() {
		Bundle argus = getArguments();
		if (argus != null) {
			if (argus.containsKey("data")) {
				mGallery = ((Gallery) argus.getParcelable("data"));
			}
			if (argus.containsKey("title")) {
				mTitle = argus.getString("title");
			} else if (mGallery != null) {
				mTitle = mGallery.getLabel();
			}
			if (argus.containsKey("background")) {
				background = argus.getString("background");
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.actionbarsherlock.app.SherlockFragment#onCreate(android.os.
	 * Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.
	 * LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		GridView root = (GridView) inflater.inflate(R.layout.thumbnail_gallery,
				container, false);

		// There is one thumbnail per child, in child order, and every child is cast to Picture, so
		// the gallery has to hold only pictures; three pictures give an array of three thumbnail
		// names.
		String[] thumbs = new String[mGallery.getChilds().length];
		for (int i = 0; i < thumbs.length; i++) {
			Picture current = (Picture) mGallery.getChilds()[i];
			thumbs[i] = current.getThumbnail();
		}
		root.setAdapter(new ThumbnailAdapter(getActivity(), thumbs));
		root.setOnItemClickListener(this);

		// A null or empty name keeps the layout's own background; any other name is loaded through
		// ImageFactory.
		if ( (background != null ) && !background.equals("")) {
			Bitmap bitmap = ImageFactory.getImage(getActivity(),
					background);
			Drawable drawable = new BitmapDrawable(bitmap);
			root.setBackgroundDrawable(drawable);
		}
		
		return root;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os
	 * .Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.actionbarsherlock.app.SherlockFragment#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.actionbarsherlock.app.SherlockFragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.renvivex.hotelframework.view.adapter.TitleFragment#getTitle()
	 */
	@Override
	public String getTitle() {
		return mTitle;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), GalleryActivity.class);
		// The full image names are rebuilt on each tap, and because the grid has no header,
		// position indexes straight into them; tapping the third thumbnail sends start 2.
		String[] allData = new String[mGallery.getChilds().length];
		for (int i = 0; i < allData.length; i++) {
			Picture current = (Picture) mGallery.getChilds()[i];
			allData[i] = current.getImage();
		}
		intent.putExtra("data", allData);
		// The title sent is the gallery's label, not mTitle, so a title argument does not carry
		// over to the gallery screen.
		intent.putExtra("title", mGallery.getLabel());
		intent.putExtra("start", position);
		startActivity(intent);

	}
	
	@Override
	public void setTitle(String title) {
		mTitle = title;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores this instance's hash code under HASH before the superclass writes its own state.
		outState.putInt("HASH", hashCode());
		super.onSaveInstanceState(outState);
	}

}
