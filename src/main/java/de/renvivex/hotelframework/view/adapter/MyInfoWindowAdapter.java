/*
 * Supplies Google Maps info windows built from the map_info_window layout, with the marker's title
 * as header and its snippet as content.
 */
package de.renvivex.hotelframework.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import de.renvivex.hotelframework.R;

public class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	private final Context mContext;
	
	public MyInfoWindowAdapter(Context c) {
		mContext = c;
	}

	@Override
	public View getInfoContents(Marker marker) {

		// Returning null here lets the map use its default contents whenever getInfoWindow also
		// returns null.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View v = null;
		
		String snippet = marker.getSnippet();

		String title = marker.getTitle();
		// A custom window is built when either the title or the snippet is non-empty; a marker
		// with neither gets null and the map's default window.
		if ((snippet != null && snippet.length() > 0) || (title != null && title.length() > 0)) {
			v = LayoutInflater.from(mContext).inflate(R.layout.map_info_window, null);
			((TextView) v.findViewById(R.id.tvHeader)).setText(marker.getTitle());
			((TextView) v.findViewById(R.id.tvContent)).setText(marker.getSnippet());
		}
		return v;
	}
}
