/*
 * Shows locations on a Google map, marks the device's last known position with an orange pin, and
 * can draw a walking route from there to the first location. makeMarker turns each location into a
 * marker with a plain-text title and snippet, and records the location under that title so that
 * tapping the marker's info window can find it and open a detail activity. The own position comes
 * from SettingsHelper.getLastLocation, whose PointF holds longitude in x and latitude in y.
 * startRouting runs a RoutingTask with this fragment as the callback, and udpate then either
 * redraws the whole map with the route or reports that no route was found.
 */
package de.renvivex.hotelframework.view.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Detail;
import de.renvivex.hotelframework.model.Location;
import de.renvivex.hotelframework.model.Model;
import de.renvivex.hotelframework.util.ModelHelper;
import de.renvivex.hotelframework.util.RouteDrawHelper;
import de.renvivex.hotelframework.util.SettingsHelper;
import de.renvivex.hotelframework.view.adapter.MyInfoWindowAdapter;
import de.renvivex.hotelframework.view.tasks.AsyncUpdateable;
import de.renvivex.hotelframework.view.tasks.RoutingTask;

import java.util.HashMap;

/**
 * Map fragment that shows locations, the user's own position and an optional walking route.
 *
 */
public class LocationFragment extends DummieMapFragment implements GoogleMap.OnInfoWindowClickListener, AsyncUpdateable<PolylineOptions>{
	
    private MarkerOptions myLocation;
    private Marker myMarker;
    /**
     * Locations are keyed by their marker's title, so two locations with the same title share one
     * entry and the later one wins on lookup.
     */
    private HashMap<String, Location> mTitleLocationMapping = new HashMap<String, Location>(); 
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		mLayer.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Enables every gesture, the compass and the zoom controls, and sends info window clicks to
	 * onInfoWindowClick.
	 */
	protected void SetMapOptions(GoogleMap map){
		map.getUiSettings().setCompassEnabled(true);
		map.getUiSettings().setRotateGesturesEnabled(true);
		map.getUiSettings().setScrollGesturesEnabled(true);
		map.getUiSettings().setTiltGesturesEnabled(true);
		map.getUiSettings().setZoomControlsEnabled(true);
		map.getUiSettings().setZoomGesturesEnabled(true);
		
		map.setOnInfoWindowClickListener(this);
	}

	@Override
	protected MarkerOptions makeMarker(Location loc) {
		
		// The adapter is set again for every marker that is built, so the map uses
		// MyInfoWindowAdapter once any location has been drawn.
		getMap().setInfoWindowAdapter(new MyInfoWindowAdapter(getActivity()));
		
		MarkerOptions retValue = super.makeMarker(loc);
		
		if(loc.getTitle() != null && loc.getTitle().length() > 0){
			// Titles may contain HTML, so the marker gets the plain text. That plain text is also
			// the key stored in mTitleLocationMapping, which matches what Marker.getTitle returns
			// on a click.
			retValue.title(Html.fromHtml(loc.getTitle()).toString());
		}
		
		if(loc.getSubtitle() != null && loc.getSubtitle().length() > 0){
			retValue.snippet(Html.fromHtml(loc.getSubtitle()).toString());	
		}
		
		// Keyed by the title the marker shows, which onInfoWindowClick looks up.
		if(loc.getTitle() != null && loc.getTitle().length() > 0){
			mTitleLocationMapping.put(retValue.getTitle(), loc);	
		}
		
		return retValue;
	}


	@Override
	public void onInfoWindowClick(Marker marker) {
		// The marker title is the lookup key into mTitleLocationMapping; the own-position marker has
		// no title and so finds nothing.
		StartDetailActivityForMarkerTitle(marker.getTitle());
	}
	
	/**
	 * Resolves a tapped title to a Detail in one of two ways. A location with a non-empty ID is
	 * looked up in the Model, which may return null. A location without an ID gets a new,
	 * non-clickable Detail built from its description, header image and headline, but only if at
	 * least one of these is non-empty. If neither way gives a Detail, or the title is unknown,
	 * nothing is started.
	 */
	private void StartDetailActivityForMarkerTitle(String title){
		Location loc = mTitleLocationMapping.get(title);
		
		if(loc != null){
			Detail detail = null;
			if(loc.getID() != null && loc.getID().length() > 0){
				detail = Model.getInstance().getDetailById(loc.getID());		
			}else{
				if((loc.getDescription() != null && loc.getDescription().length() > 0) ||
				   (loc.getHeaderImage() != null && loc.getHeaderImage().length() > 0) ||
				   (loc.getHeadline() != null && loc.getHeadline().length() > 0)		
				){
					detail = new Detail();
					detail.setClickable(false);
					detail.setDescription(loc.getDescription());
					detail.setHeaderImage(loc.getHeaderImage());
					detail.setLabel(loc.getHeadline());
				}
			}
			
			if(detail != null){
				Intent i = new ModelHelper().getActivityIntentForChild(getActivity(), detail);
				// The detail activity is titled with mTitle when it is set, and otherwise with the
				// hosting activity's title.
				i.putExtra("title", mTitle == null ? getActivity().getTitle() : mTitle);
				getActivity().startActivity(i);
			}
		}
	}
	
	/**
	 * Unlike setMyLocation, this skips a position with a NaN coordinate, and it also centres the
	 * map on the position. The first call adds the orange marker; later calls only move it.
	 */
	public void forceMyLocation(){
		
		PointF fLoc = SettingsHelper.getLastLocation();
		if(fLoc != null && !Float.isNaN(fLoc.x) && !Float.isNaN(fLoc.y)){
        	
			if(myLocation == null){
        		setLocationToMap(fLoc);
        	}else{
        		// LatLng takes latitude first, so x=13.4, y=52.5 becomes LatLng(52.5, 13.4).
        		myMarker.setPosition(new LatLng(fLoc.y, fLoc.x));
        	}
			
			super.setZoomAndCenterToMap(getMap(), fLoc.y, fLoc.x, false, true);
        }
	}

	private void setLocationToMap(PointF fLoc) {
		Location loc = new Location();
		loc.setLatitude(fLoc.y);
		loc.setLongitude(fLoc.x);
		// Calls the superclass version directly, bypassing the override, so the own position is
		// not put into mTitleLocationMapping.
		myLocation = super.makeMarker(loc);
		// An orange default pin sets the own position apart from location markers.
		myLocation.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
		myMarker = getMap().addMarker(myLocation);
	}
	
	public void setMyLocation(){
		
		PointF fLoc = SettingsHelper.getLastLocation();
		
		if(fLoc != null){	
			setMyLocation(fLoc.x, fLoc.y);
		}
	}
	
	/**
	 * The parameters are longitude first, matching PointF x and y. A null myLocation is the signal
	 * that no own marker is on the map yet.
	 */
	public void setMyLocation(double longitude, double latitude) {
		
		if(myLocation != null)
			myMarker.setPosition(new LatLng(latitude, longitude));
		else
			setLocationToMap(new PointF((float)longitude, (float)latitude));
	}
	
	public void startRouting(){
		
		PointF fLoc = SettingsHelper.getLastLocation();
		if(fLoc != null){
			// Routes from the last known position to mData[0], so mData must hold at least one
			// location. With no stored position, nothing happens.
			RoutingTask rt = new  RoutingTask(getActivity(), new LatLng(fLoc.y, fLoc.x), new LatLng(mData[0].getLatitude(), mData[0].getLongitude()), this);
			// The mode is passed as its ordinal, which is Walking's position in
			// RouteDrawHelper.Mode.
			rt.execute(RouteDrawHelper.Mode.Walking.ordinal());
		}
	}
	
	/**
	 * Nothing needs preparing before routing starts.
	 */
	@Override
	public void onPreExecute()
	{
	
	}

	@Override
	public void udpate(PolylineOptions data) {
		
		// A null result means no route was found.
		if(data != null){
			// clear() removes every marker, including the own one, so myLocation is reset before
			// setMyLocation runs. Otherwise setMyLocation would move the removed myMarker instead
			// of adding a new one. Locations are redrawn before the route polyline is added on
			// top.
			getMap().clear();
			myLocation = null;
			setLocationsToMap(getMap(), readLocationsFromArguments());
			setMyLocation();
			getMap().addPolyline(data);
		}else{
			AlertDialog.Builder dia = new AlertDialog.Builder(getActivity());
			dia.setMessage(R.string.noRoute);
			dia.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dia.create().show();
		}
	}
	
	public int getDataLenght(){
		return mData.length;
	}

}
