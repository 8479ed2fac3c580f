/*
 * Shows the pictures of a Flickr set from the arguments as a grid of thumbnails. readArguments
 * runs on attach, so mData and the title are ready when onCreateView starts a LoadFlickrSet for
 * that set. The task hands the pictures to udpate, which hides the progress bar, fills the grid
 * and turns on clicks. Each view gets its own task, which is cancelled in onDestroyView. A tap
 * opens all pictures in GalleryActivity, or, when the picture holds exactly one child, the screen
 * for that child.
 */
package de.renvivex.hotelframework.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Flickr;
import de.renvivex.hotelframework.model.FlickrPicture;
import de.renvivex.hotelframework.model.NetPicture;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.view.activities.GalleryActivity;
import de.renvivex.hotelframework.view.adapter.FlickrThumbnailAdapter;
import de.renvivex.hotelframework.view.adapter.TitleFragment;
import de.renvivex.hotelframework.view.tasks.AsyncUpdateable;
import de.renvivex.hotelframework.view.tasks.LoadFlickrSet;

import java.util.List;

public class FlickrGalleryFragment extends TitleFragment implements
		AdapterView.OnItemClickListener, AsyncUpdateable<List<NetPicture>> {

	private String mTitle;

	private GridView mGrid;

	private Flickr mData;

	private ProgressBar mProgressBar;

	private LoadFlickrSet mTask;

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
	 * de.renvivex.hotelframework.view.adapter.TitleFragment#setTitle(java
	 * .lang.String)
	 */
	@Override
	public void setTitle(String title) {
		mTitle = title;
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Arguments are read before the superclass attach runs, so the fields are set before any
		// view is built.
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
				mData = ((Flickr) argus.getParcelable("data"));
			}
			// An explicit title argument wins; otherwise the set's label is used, and with neither
			// the title keeps whatever it held.
			if (argus.containsKey("title")) {
				mTitle = argus.getString("title");
			} else if (mData != null) {
				mTitle = mData.getLabel();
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
		View root = inflater.inflate(R.layout.flickr_thumbnail_gallery,
				container, false);
		mGrid = (GridView) root.findViewById(R.id.grid);
		mProgressBar = (ProgressBar) root.findViewById(R.id.progressBar1);
	    // The load starts with every new view and is cancelled with it; the task gets the progress
	    // bar, and udpate hides it when the load is done.
	    mTask = new LoadFlickrSet(getActivity(), this, mData, mProgressBar);
	    mTask.execute();
		return root;
	}

	@Override
	public void onDestroyView() {
		// Cancels without interrupting; the field was set by onCreateView for the view now being
		// destroyed.
		mTask.cancel(false);
		super.onDestroyView();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.actionbarsherlock.app.SherlockFragment#onActivityCreated(android
	 * .os.Bundle)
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
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ModelHelper helper = new ModelHelper();
		Intent intent = null;

		// The tapped picture is taken from the grid's adapter by its position.
		FlickrPicture current = (FlickrPicture) mGrid.getAdapter().getItem(position);
		// A null child array or any count other than one, for example zero or three, opens the
		// gallery; exactly one child opens that child's own screen.
		if (current.getChilds() == null || current.getChilds().length != 1) {
			intent = new Intent(getActivity(), GalleryActivity.class);
			// Copies every adapter item so the gallery receives the whole set in grid order, and
			// start makes it open on the tapped picture, for example 4 for the fifth thumbnail.
			FlickrPicture[] allData = new FlickrPicture[mGrid.getAdapter().getCount()];
			for (int i = 0; i < allData.length; i++) {
				allData[i] = (FlickrPicture) mGrid.getAdapter().getItem(i);
			}
			intent.putExtra("data", allData);
			intent.putExtra("title", mData.getLabel());
			intent.putExtra("start", position);
		} else {
			Flickr flick = (Flickr) current.getChilds()[0];
			// ModelHelper chooses the activity intent that fits the child, and the child's own
			// label becomes the title.
			intent = helper.getActivityIntentForChild(getActivity(), flick);
			intent.putExtra("title", flick.getLabel());
		}
		startActivity(intent);

	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores this instance's hash code under HASH before the superclass writes its own state.
		outState.putInt("HASH", hashCode());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void udpate(List<NetPicture> data) {
		mProgressBar.setVisibility(View.GONE);
		mGrid.setVisibility(View.VISIBLE);
		mGrid.setAdapter(new FlickrThumbnailAdapter(getActivity(), data));
		// The click listener is attached only after the adapter is set, so taps are handled only
		// once the grid has items.
		mGrid.setOnItemClickListener(this);
	}

}
