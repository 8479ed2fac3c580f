/*
 * Shows the children of a ListContainer from the arguments as a list and opens the screen for a
 * tapped child. A blank header view above the rows serves as a spacer and moves every row down one
 * position, so onItemClick ignores position 0. The title passed to the next screen is whatever
 * setTitle last stored.
 */
package de.renvivex.hotelframework.view.fragments;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.IChild;
import de.renvivex.hotelframework.model.ListContainer;
import de.renvivex.hotelframework.util.ImageFactory;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.view.adapter.ChildAdapter;
import de.renvivex.hotelframework.view.adapter.TitleFragment;

public class ListFragment extends TitleFragment implements
		AdapterView.OnItemClickListener {

	private String mTitle;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.
	 * LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frame_list_fragment,
				container, false);
		// The arguments are used without a null check, so this fragment expects to be created with
		// a bundle; data and background are each optional within it.
		Bundle arguments = getArguments();
		
		if (arguments.containsKey("data")) {
			ListContainer detaillists = ((ListContainer) arguments
					.getParcelable("data"));
			ListView listView = (ListView) view.findViewById(R.id.list);
			//add the spacer
			View header = new View(getActivity());
			// The spacer's height comes from the list_header_size dimension in pixels, and the
			// header is added before setAdapter, which older Android versions require for header
			// views.
			float height = getResources().getDimension(R.dimen.list_header_size);
			header.setMinimumHeight((int) height);
			listView.addHeaderView(header);			
			ChildAdapter adapter = new ChildAdapter(getActivity(),
					detaillists.getChilds());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			
		} 
		// The background is applied whenever the key is present; its value is not checked first.
		if (arguments.containsKey("background")) {
			view.setBackgroundDrawable(new BitmapDrawable(ImageFactory.getImage(getActivity(),
					arguments.getString("background"))));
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

    /**
     * list item click listener will open the selected child
     */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if (pos > 0) { // the first item of the list is just the spacer

        	// The adapter reached through the click wraps the header, so pos counts the spacer and
        	// lines up with getItem here.
        	IChild child = (IChild) ((Adapter) adapterView.getAdapter()).getItem(pos);
        	if (child != null) {
				// ModelHelper chooses the activity intent that fits the child, and the intent is
				// started from the hosting activity.
				Intent intent = new ModelHelper().getActivityIntentForChild(getActivity(), child);
				intent.putExtra("title", mTitle);
				getActivity().startActivity(intent);
        	}
        	
        }
    }
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores this instance's hash code under HASH before the superclass writes its own state.
		outState.putInt("HASH", hashCode());
		super.onSaveInstanceState(outState);
	}
}
