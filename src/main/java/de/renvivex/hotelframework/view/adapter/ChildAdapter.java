/*
 * Adapts an array of IChild objects for a list, showing each as a single headline row. The rows
 * reuse the detail_item layout with its image and teaser hidden.
 */
package de.renvivex.hotelframework.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.IChild;

/**
 * Lists IChild's by their label.
 */
public class ChildAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * May contain null entries; getView shows those as blank rows.
	 */
	private final IChild[] mChilds;

	public ChildAdapter(Context c, IChild[] childs) {
		this.mContext = c;
		this.mChilds = childs;
	}

	@Override
	public int getCount() {
		return mChilds.length;
	}

	@Override
	public Object getItem(int position) {
		return mChilds[position];
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change if the array changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Hides the image and teaser once per inflated row; recycled rows keep them hidden.
		if (convertView == null) {
			// Passing parent with attach false gives the row the list's layout parameters without
			// adding it twice.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.detail_item, parent, false);
			convertView.findViewById(R.id.image).setVisibility(View.GONE);
			convertView.findViewById(R.id.teaser).setVisibility(View.GONE);
		}
		// A content the parser left out (null) is an empty row, which ListFragment doesn't open.
		((TextView) convertView.findViewById(R.id.headline)).setText(mChilds[position] != null ? Html.fromHtml(mChilds[position].getLabel()) : "");
		return convertView;
	}
}
