/*
 * Lists favourites grouped under category header rows, with an optional delete mode that puts a
 * delete button on each favourite. Confirming a deletion removes the favourite from the Model,
 * drops its header when no favourite remains next to it, refreshes the list, and tells the
 * DeleteCallback once the list is empty. All list reads go through a static instance that each
 * constructor sets, so they see the list of whichever adapter was created last.
 */
package de.renvivex.hotelframework.view.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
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
import de.renvivex.hotelframework.model.Model;
import de.renvivex.hotelframework.util.DialogHelper;
import de.renvivex.hotelframework.util.ImageFactory;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

	private Context context;
	private List<Detail> details;
	private boolean isInDeleteMode;
	private final DeleteCallback mCallback;
	/**
	 * Overwritten by every constructor; getCount, getItem, isEnabled, getView and the delete
	 * handler all read the list through it.
	 */
	private static CategoryAdapter mInstance;

	private static CategoryAdapter getInstance() {
		return mInstance;
	}

	private static void setInstance(CategoryAdapter instance) {
		mInstance = instance;
	}

	public interface DeleteCallback {
		public void allItemsDeleted();
	}

	private class ViewHolder {
		public ImageView image;
		public ImageView delete;
		public TextView title;
	}

	public boolean isInDeleteMode() {
		return isInDeleteMode;
	}

	public void setInDeleteMode(boolean inDeleteMode) {
		this.isInDeleteMode = inDeleteMode;
	}

	public CategoryAdapter(Context context, List<Detail> details,DeleteCallback callback) {
		super();
		this.context = context;
		this.details = details;
		this.isInDeleteMode = false;
		this.mCallback =callback;
		setInstance(this);
	}

	public CategoryAdapter(Context context, List<Detail> details) {
		super();
		this.context = context;
		this.details = details;
		this.isInDeleteMode = false;
		this.mCallback  = null;
		setInstance(this);
	}

	@Override
	public int getCount() {
		return getInstance().details.size();
	}

	@Override
	public Object getItem(int position) {
		return getInstance().details.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only Detail rows within range are enabled; out-of-range positions return false, which
		// lets the delete handler probe neighbours at both list edges.
		if (position < getInstance().details.size() && position >= 0)
			return getInstance().details.get(position).getContentType() == ContentType.Detail;
		else
			return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.fav_list_item, parent, false);

			holder = new ViewHolder();
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		}

		if (holder == null)
			holder = (ViewHolder) convertView.getTag();

		final Detail detail = getInstance().details.get(position);

		if (detail.getContentType() == ContentType.Category) {
			// Frees the pixels of any bitmap left in a reused row before hiding the image, since
			// header rows show none.
			recycleBitmap(holder.image);

			holder.image.setVisibility(View.GONE);
			holder.delete.setVisibility(View.GONE);
			holder.title.setText(Html.fromHtml(detail.getLabel()));

			((View) holder.title.getParent()).setBackgroundResource(R.drawable.header_background);

		} else {
			final View selector = (View) holder.title.getParent();
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setImageBitmap(ImageFactory.getImage(context, detail.getHeaderImage()));
			holder.title.setText(Html.fromHtml(detail.getLabel()));
			selector.setBackgroundResource(R.drawable.selector);
			if (isInDeleteMode) {
				holder.delete.setVisibility(View.VISIBLE);
				holder.delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String title = context.getString(R.string.del_fav_title);
						String msg = String.format(context.getString(R.string.del_fav_msg), Html.fromHtml(detail.getLabel()));
						DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Model.getInstance().removeFavorite(detail);

								// Trace with [Cat A, D1, Cat B, D2]: deleting D1 gives pos 1, both
								// neighbours are headers, so Cat A is removed and then D1, leaving
								// [Cat B, D2]. Deleting D2 at pos 3 finds a header before it and
								// nothing after it, so Cat B goes too.
								int pos = getInstance().details.indexOf(detail);

								// drop the category header if no favourites remain below it
								if (!getInstance().isEnabled(pos - 1) && !getInstance().isEnabled(pos + 1) && pos >= 1) {
									// The header is removed first by index; the favourite is then
									// removed by object, so the shifted indices do not matter.
									getInstance().details.remove(pos - 1);
								}
								getInstance().details.remove(detail);
								getInstance().notifyDataSetChanged();
								// Only adapters built with the three-argument constructor have a
								// callback.
								if (getInstance().details.size() <= 0 && mCallback != null)
									mCallback.allItemsDeleted();

							}
						};
						DialogHelper.createYesNoDialog(context, title, msg, clickListener, null).show();
					}
				});
			} else
				holder.delete.setVisibility(View.GONE);
		}
		return convertView;
	}

	private void recycleBitmap(ImageView image) {
		if (image != null && image.getDrawable() != null && image.getDrawable() instanceof BitmapDrawable) {
			BitmapDrawable content = (BitmapDrawable) image.getDrawable();
			if (content != null && content.getBitmap() != null) {
				content.getBitmap().recycle();
			}
		}
	}
}
