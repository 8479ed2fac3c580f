/*
 * Turns model entries into list rows that show a headline, an optional header image and an
 * optional teaser. Each constructor copies its input into a fresh LinkedList. The IChild array
 * constructor also turns any child that is neither Detail nor Detaillist into a plain, unclickable
 * Detail that carries only the label. isEnabled and getView then treat those placeholders like any
 * other Detail, so they render as disabled rows that show only a headline.
 */
package de.renvivex.hotelframework.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.ContentType;
import de.renvivex.hotelframework.model.Detail;
import de.renvivex.hotelframework.model.DetailListBase;
import de.renvivex.hotelframework.model.IChild;
import de.renvivex.hotelframework.util.ImageFactory;

import java.util.LinkedList;
import java.util.List;

/**
 * Adapterobjekt für das Darstellen von IChild's
 * 
 */
public class DetaillistAdapter extends BaseAdapter {
	private final Context mContext;
	private List<DetailListBase> mDetails;

	private class ViewHolder {
		public TextView headline;
		public TextView teaser;
		public ImageView image;
	}

	public DetaillistAdapter(Context c, IChild[] details) {
		this.mContext = c;
		this.mDetails = new LinkedList<DetailListBase>();
		for (IChild child : details) {
			// Only Detail and Detaillist children are cast; everything else is wrapped, so the
			// list holds DetailListBase objects only.
			if (child.getContentType() == ContentType.Detail || child.getContentType() == ContentType.Detaillist) {
				this.mDetails.add((DetailListBase) child);
			} else {
				Detail d = new Detail();
				d.setLabel(child.getLabel());
				d.setClickable(false);
				d.setShowDescription(false);
				this.mDetails.add(d);
			}
		}
	}

	public DetaillistAdapter(Context c, List<DetailListBase> details) {
		this.mContext = c;
		this.mDetails = new LinkedList<DetailListBase>();
		// Copies element references, so later changes to the caller's list do not change the rows.
		for (int i = 0; i < details.size(); i++) {
			mDetails.add(details.get(i));
		}
	}

	public DetaillistAdapter(Context c, DetailListBase[] details) {
		this.mContext = c;
		this.mDetails = new LinkedList<DetailListBase>();
		for (DetailListBase child : details)
			this.mDetails.add(child);
	}

	@Override
	public int getCount() {
		return mDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return mDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean isEnabled(int position) {
		// Detail rows follow their clickable flag; every other type, such as Detaillist, is always
		// enabled.
		return mDetails.get(position).getContentType() == ContentType.Detail ? ((Detail) mDetails.get(position)).isClickable() : true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.detail_item, parent, false);

			holder = new ViewHolder();
			holder.headline = (TextView) convertView.findViewById(R.id.headline);
			holder.teaser = (TextView) convertView.findViewById(R.id.teaser);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		}

		if (holder == null)
			holder = (ViewHolder) convertView.getTag();

		final DetailListBase dlb = mDetails.get(position);
		boolean showDescription = true;
		if (dlb.getContentType() == ContentType.Detail) {
			Detail detail = (Detail) dlb;
			// Only Detail carries the showDescription flag; other types always show a non-empty
			// description.
			showDescription = detail.isShowDescription();
		}

		holder.headline.setText(Html.fromHtml(dlb.getLabel()));

		final String image = dlb.getHeaderImage();

		// A null or empty image name hides the image view, so a recycled row never keeps showing
		// the previous picture.
		if (image != null && image.length() > 0) {
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setImageBitmap(ImageFactory.getImage(mContext, image));
		} else {
			holder.image.setVisibility(View.GONE);
		}

		if (showDescription && dlb.getDescription() != null && dlb.getDescription().length() > 0) {
			// Detail teasers are limited to the MaxLines integer resource, other types to 100
			// lines.
			if (dlb.getContentType() == ContentType.Detail)
				holder.teaser.setMaxLines(mContext.getResources().getInteger(R.integer.MaxLines));
			else
				holder.teaser.setMaxLines(100);
			holder.teaser.setVisibility(View.VISIBLE);
			holder.teaser.setText(Html.fromHtml(dlb.getDescription()));
		} else {
			holder.teaser.setVisibility(View.GONE);
		}

		return convertView;
	}
}
