/*
 * Starts location tracking once the stored settings are loaded. onCreate prepares SettingsHelper
 * and runs LoadSettingsTask with the app as its FinishListener. If the my-location setting is on,
 * finished() fetches the LocationManager and subscribes the shared LocationChangeListener to GPS
 * when that provider is enabled, otherwise to the network provider. statusChanged() then moves
 * that same subscription between GPS and network as GPS is switched on or off.
 */
package de.renvivex.hotelframework;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import de.renvivex.hotelframework.util.LocationChangeListener;
import de.renvivex.hotelframework.util.SettingsHelper;
import de.renvivex.hotelframework.view.tasks.LoadSettingsTask;

/** Extern global Application-Class for HotelApp<br>
 * (e.g. used for LocationListener)<br>
 * <b>Note:</b> Needs to be adjusted in AndroidManifest.xml
 */
public class HotelApp extends Application implements LocationChangeListener.ProviderChangedListener,
		LoadSettingsTask.FinishListener {

	/**
	 * Assigned only in finished(), and only when the my-location setting is on; statusChanged()
	 * uses this reference.
	 */
	private LocationManager mLocationManager;
	
	@Override
	public void onCreate() {
		// Runs before super.onCreate() and before the task below is started.
		SettingsHelper.initialize(this);
		
		super.onCreate();
		
		LoadSettingsTask loadMe = new LoadSettingsTask(this);
		// The app is both the listener given to the constructor and the argument to execute, so
		// finished() below is its completion callback.
		loadMe.execute(this);
	}


	@Override
	public void statusChanged(String provider, boolean enabled) {
		
		// Provider changes other than GPS are ignored.
		if (provider.equals(LocationManager.GPS_PROVIDER))
		{
			if (enabled == true)
			{
				// Aktivieren von GPS-Updates
				mLocationManager.removeUpdates(LocationChangeListener.getInstance(null));
				// The listener is removed first so it stays subscribed to one provider; 0 ms and 0
				// m request every update.
				mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, LocationChangeListener.getInstance(null));
			}
			else
			{
				// Gewechselt auf Network-Updates
				mLocationManager.removeUpdates(LocationChangeListener.getInstance(null));
				mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, LocationChangeListener.getInstance(null));
			}
		}
		
	}
	
	@Override
	public void finished()
	{
		//Einstellungen geladen -> Kartenupdate, sowie Feintracking einschalten, falls gewünscht
		if (SettingsHelper.getMyLocationEnabled() == true)
		{			
			// The manager is fetched only here, after settings are loaded.
			mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == true)
			{
				// Aktivieren von GPS-Updates
				mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, LocationChangeListener.getInstance(this));
			}
			else
			{
				// Wechseln auf Network-Updates
				mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, LocationChangeListener.getInstance(this));
			}
		}
	}



}
