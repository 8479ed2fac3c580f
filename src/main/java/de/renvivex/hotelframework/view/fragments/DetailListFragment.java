/*
 * Shows the children of a Detaillist in a list and opens a tapped child in the activity that
 * ModelHelper chooses for it. The list comes from the data argument, and a caller sets the page
 * title through setTitle.
 */
package de.renvivex.hotelframework.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Detaillist;
import de.renvivex.hotelframework.model.IChild;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.view.adapter.DetaillistAdapter;
import de.renvivex.hotelframework.view.adapter.TitleFragment;

/**
 * Lists the children of the {@link Detaillist} in the "data" argument; a tap opens the child.
 */
public class DetailListFragment extends TitleFragment implements AdapterView.OnItemClickListener {

	/**
	 * Set from outside through setTitle and read by whatever shows this page's title.
	 */
	private String mTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frame_list_fragment, container, false);
		// The data argument must hold a Detaillist; any other Parcelable fails this cast.
		Detaillist detaillist = (Detaillist) getArguments().getParcelable("data");
		ListView listView = (ListView) view.findViewById(R.id.list);
		listView.setAdapter(new DetaillistAdapter(getActivity(), detaillist.getChilds()));
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Relies on the adapter's getItem returning an IChild.
		IChild child = (IChild) parent.getAdapter().getItem(position);
		// ModelHelper builds the intent for the child's type, and the child is started in its own
		// activity.
		startActivity(new ModelHelper().getActivityIntentForChild(getActivity(), child));
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	public void setTitle(String title) {
		// The title lives only in this field; onSaveInstanceState does not store it.
		mTitle = title;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Puts this instance's hash code under the key HASH before the superclass saves its state.
		outState.putInt("HASH", hashCode());
		super.onSaveInstanceState(outState);
	}
}
