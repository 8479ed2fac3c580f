/*
 * Shows the pictures of a Flickr set as a list, with an optional background asset. Arguments are
 * read on attach. onCreateView starts a LoadFlickrSet for the set and applies the background. The
 * task passes its result to udpate, which replaces the progress bar with the filled list and turns
 * on item clicks. Tapping an entry that holds exactly one child opens that child's screen; other
 * taps do nothing.
 */
package de.renvivex.hotelframework.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Flickr;
import de.renvivex.hotelframework.model.FlickrPicture;
import de.renvivex.hotelframework.model.NetPicture;
import de.renvivex.hotelframework.util.ImageFactory;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.view.adapter.FlickrListAdapter;
import de.renvivex.hotelframework.view.adapter.TitleFragment;
import de.renvivex.hotelframework.view.tasks.AsyncUpdateable;
import de.renvivex.hotelframework.view.tasks.LoadFlickrSet;

import java.util.List;

public class FlickrListFragment extends TitleFragment implements
		AdapterView.OnItemClickListener, AsyncUpdateable<List<NetPicture>> {

	private String mTitle;

	private ListView mList;

	private Flickr mData;

	private String mBackground;

	private ProgressBar mProgressBar;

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
		// Arguments are read before the superclass attach runs, so data, title and background are
		// set before onCreateView uses them.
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
			if (argus.containsKey("background")) {
				mBackground = argus.getString("background");
			}
		}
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
		View root = inflater.inflate(R.layout.frame_list_fragment,
				container, false);

		mList = (ListView) root.findViewById(R.id.list);
		mProgressBar = (ProgressBar) root.findViewById(R.id.progress);
	    // The task receives the progress bar and this fragment; it reports its result back through
	    // udpate.
	    new LoadFlickrSet(getActivity(), this, mData, mProgressBar).execute();
	    
	    // A null or zero-length name keeps the layout's own background; any other name is loaded
	    // through ImageFactory.
	    if ( (mBackground != null ) && mBackground.length() > 0) {
			root.setBackgroundDrawable(new BitmapDrawable(ImageFactory.getImage(getActivity(),
					mBackground)));
		}
		return root;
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
		
		// The entry is read from the list's adapter at the tapped position; intent stays null
		// unless the exactly-one-child case builds one.
		FlickrPicture current = (FlickrPicture) mList.getAdapter().getItem(position);
		if (current.getChilds() != null && current.getChilds().length == 1) {
			Flickr flick = (Flickr) current.getChilds()[0];
			// ModelHelper chooses the activity intent that fits the child, and the child's own
			// label becomes the title.
			intent = helper.getActivityIntentForChild(getActivity(), flick);
			intent.putExtra("title", flick.getLabel());
		}
		// only items with exactly one child open a new screen
		if (intent != null) {
			startActivity(intent);
		}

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
		mList.setVisibility(View.VISIBLE);
		mList.setAdapter(new FlickrListAdapter(getActivity(), data));
		// The click listener is attached only after the adapter is set, so taps are handled only
		// once the list has entries.
		mList.setOnItemClickListener(this);
	}

}
