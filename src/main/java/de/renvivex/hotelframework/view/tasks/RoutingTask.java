/*
 * Computes a route between two points in the background and returns it as a blue polyline five
 * pixels wide, showing a progress dialog in the meantime. The integer passed to execute is
 * forwarded to RouteDrawHelper.getDocument, and getDirection extracts the route points from the
 * returned document. The result is null when no points come back or when any step throws.
 */
package de.renvivex.hotelframework.view.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.util.RouteDrawHelper;

import java.util.ArrayList;

import org.w3c.dom.Document;

public class RoutingTask extends BaseAsyncTask<Integer, PolylineOptions> {
	private final LatLng mFrom;
	private final LatLng mTo;
	private final Context mContext;
	private ProgressDialog mDialog;

	public RoutingTask(Context context, LatLng from, LatLng to, AsyncUpdateable<PolylineOptions> caller) {
		super(caller);

		this.mFrom = from;
		this.mTo = to;
		this.mContext = context;
	}

	@Override protected void onPreExecute() {
		this.mDialog = new ProgressDialog(this.mContext);
		// Touching outside the dialog does not close it; it closes only in onPostExecute.
		this.mDialog.setCanceledOnTouchOutside(false);
		this.mDialog.setMessage(this.mContext.getResources().getString(R.string.routingMsg));
		this.mDialog.show();
	}

	@Override
	protected PolylineOptions doInBackground(Integer... params) {
		PolylineOptions retValue = null;

		try {
			RouteDrawHelper helper = new RouteDrawHelper();
			// The first parameter is required. Calling execute without one throws inside the try
			// block, so the result is null.
			Document doc = helper.getDocument(this.mFrom, this.mTo, params[0]);
			ArrayList<LatLng> directionPoint = helper.getDirection(doc);
			if(directionPoint != null && directionPoint.size() > 0) {
				retValue = new PolylineOptions().width(5).color(Color.BLUE);
				for (int i = 0; i < directionPoint.size(); i++) {
					retValue.add(directionPoint.get(i));
				}
			}
		} catch (Exception ex) { ex.printStackTrace(); }

		return retValue;
	}

	@Override protected void onPostExecute(PolylineOptions result) {
		// mDialog is created in onPreExecute, so it exists here; the dialog is closed before super
		// hands the result to the container.
		this.mDialog.dismiss();

		super.onPostExecute(result);
	}

}
