/*
 * Shows the saved favorites as a list and loads them again through LoadFavoritesTask on every
 * resume, cancelling that load on stop. The task calls onPreExecute, which swaps the list for a
 * progress bar, and then udpate, which installs a CategoryAdapter and swaps back. A "click me"
 * overlay over the list appears when a load finds no favorites, and again when the adapter reports
 * through allItemsDeleted that the last one was removed. setDeleteMode switches the adapter's
 * delete mode, and tapping an entry opens DetailActivity with that entry.
 */
package de.renvivex.hotelframework.view.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Detail;
import de.renvivex.hotelframework.util.ImageFactory;
import de.renvivex.hotelframework.view.activities.DetailActivity;
import de.renvivex.hotelframework.view.adapter.CategoryAdapter;
import de.renvivex.hotelframework.view.adapter.TitleFragment;
import de.renvivex.hotelframework.view.tasks.AsyncUpdateable;
import de.renvivex.hotelframework.view.tasks.LoadFavoritesTask;

import java.util.List;

public class FavoriteFragment extends TitleFragment implements
		AsyncUpdateable<List<Detail>>, AdapterView.OnItemClickListener, CategoryAdapter.DeleteCallback  {
	private ProgressBar mProgress;
	private ListView mListView;
	private String mTitle;
	private LoadFavoritesTask mTask;
	private View mLayer;
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// An overlay that is showing is hidden and shown again at once; a hidden one stays hidden
		// until udpate sets it from the loaded list.
		if (mLayer != null) {
			if (mLayer.getVisibility() == View.VISIBLE) {
				mLayer.setVisibility(View.GONE);
				mLayer.setVisibility(View.VISIBLE);
			}
		}
		// A fresh task is built on each resume, since onStop cancels and drops the previous one.
		mTask = new LoadFavoritesTask(this);
		mTask.execute();
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.actionbarsherlock.app.SherlockFragment#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (mTask != null) {
			// Cancels with interruption allowed; clearing the field lets a later onStop skip a
			// task that is already cancelled.
			mTask.cancel(true);
			mTask = null;
		}
	}
	
	public void setDeleteMode(boolean on) {
		if (mListView != null) {
			ListAdapter listAdapter = mListView.getAdapter();
			if (listAdapter != null) {
				// The cast holds because the only adapter this fragment sets on the list is the
				// CategoryAdapter built in udpate; before the first load there is no adapter and
				// nothing changes.
				CategoryAdapter catAdapter = (CategoryAdapter) listAdapter;
				catAdapter.setInDeleteMode(on);
				// Refresh so the visible rows redraw in or out of delete mode.
				catAdapter.notifyDataSetChanged();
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
		
	   	View view = inflater.inflate(R.layout.frame_list_fragment, container, false);
    	// The overlay comes from click_me_layer, gets the favorites text and is added to the root
    	// RelativeLayout at full size, so it covers the list whenever it is visible.
    	mLayer = getActivity().getLayoutInflater().inflate(R.layout.click_me_layer, mListView, false);
		// change the default text
		((TextView) mLayer.findViewById(R.id.textView1)).setText(R.string.click_me_fav);
		((RelativeLayout) view).addView(mLayer, 
	 			new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	   	mListView = (ListView) view.findViewById(R.id.list);
	   	mListView.setOnItemClickListener(this);
	   	mProgress = (ProgressBar) view.findViewById(R.id.progress);

		Bundle bundle = getArguments();
		// A background is applied only when the arguments name a non-empty asset; a missing key, a
		// null or an empty string leaves the layout's own background.
		if (bundle != null && bundle.containsKey("background")) {
			String assetName = bundle.getString("background");
			if (assetName != null && !assetName.equals("")){
				Bitmap bitmap = ImageFactory.getImage(getActivity(), assetName);
				Drawable drawable = new BitmapDrawable(bitmap);
				view.setBackgroundDrawable(drawable);
			}
		}

		return view;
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
	 * de.renvivex.hotelframework.view.adapter.TitleFragment#setTitle(java
	 * .lang.String)
	 */
	@Override
	public void setTitle(String title) {
		mTitle = title;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.renvivex.hotelframework.view.tasks.AsyncUpdateable#
	 * onPreExecute()
	 */
	@Override
	public void onPreExecute() {
		mListView.setVisibility(View.GONE);
		mProgress.setVisibility(View.VISIBLE);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.renvivex.hotelframework.view.tasks.AsyncUpdateable#udpate(
	 * java.lang.Object)
	 */
	@Override
	public void udpate(List<Detail> data) {
		// An empty result, for example zero favorites, shows the overlay; one or more entries hide
		// it.
		if (data.size() > 0) {
			mLayer.setVisibility(View.GONE);
		} else {
			mLayer.setVisibility(View.VISIBLE);
		}
		// This fragment is passed to the adapter as its DeleteCallback, so allItemsDeleted is
		// called back here.
		CategoryAdapter adapter = new CategoryAdapter(getActivity(), data, this);
		mListView.setAdapter(adapter);
		mProgress.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // The entry is looked up through the clicked view's adapter and sent with the current
        // title, so the detail screen shows the same title as this list.
        Detail detail = (Detail) ((Adapter) parent.getAdapter()).getItem(position);
        if (detail != null) {
	        Intent intent = new Intent(getActivity(), DetailActivity.class);
	        intent.putExtra("data", detail);
		    intent.putExtra("title", mTitle);
	        getActivity().startActivity(intent);
        }
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores this instance's hash code under HASH before the superclass writes its own state.
		outState.putInt("HASH", hashCode());
		super.onSaveInstanceState(outState);
	}

	/* (non-Javadoc)
	 * @see de.renvivex.hotelframework.view.adapter.CategoryAdapter.DeleteCallback#allItemsDeleted()
	 */
	@Override
	public void allItemsDeleted() {
		if (mLayer != null) {
			mLayer.setVisibility(View.VISIBLE);
		}
		
	}
}
