/*
 * A single shared location callback. Each new location is saved through SettingsHelper and then
 * passed to every registered ChangeListener. Provider enable and disable events go to the one
 * ProviderChangedListener fixed when the instance was created.
 */
package de.renvivex.hotelframework.util;

import android.graphics.PointF;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import java.util.LinkedList;

public class LocationChangeListener implements LocationListener
{

	public interface ChangeListener
	{
		public void locationChanged(double longitude, double latitude);
	}

	public interface ProviderChangedListener
	{
		public void statusChanged(String provider, boolean enabled);
	}

	private final LinkedList<ChangeListener> mListeners = new LinkedList<LocationChangeListener.ChangeListener>();
	private final ProviderChangedListener mProviderListener;

	private static LocationChangeListener mInstance = null;

	private LocationChangeListener(ProviderChangedListener providerListener)
	{
		mProviderListener = providerListener;
	}

	/**
	 * Only the first call's provider listener is kept; later calls return the existing instance
	 * and ignore their argument.
	 */
	public static LocationChangeListener getInstance(ProviderChangedListener providerListener)
	{
		if (mInstance == null)
			mInstance = new LocationChangeListener(providerListener);

		return mInstance;
	}

	@Override
	public void onLocationChanged(Location location)
	{
		Log.d("LocationManager", String.format("Changed to (%1$f;%2$f)", location.getLatitude(), location.getLongitude()));

		SettingsHelper.saveLocation(location.getLatitude(), location.getLongitude());

		for (ChangeListener listener : mListeners)
		{
			// Listeners receive longitude first, then latitude, the reverse of the order in the
			// log line above.
			if (listener != null)
				listener.locationChanged(location.getLongitude(), location.getLatitude());
		}

	}

	@Override
	public void onProviderDisabled(String provider)
	{
		if (mProviderListener != null)
			mProviderListener.statusChanged(provider, false);
	}

	@Override
	public void onProviderEnabled(String provider)
	{
		if (mProviderListener != null)
			mProviderListener.statusChanged(provider, true);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	/**
	 * Reads the last saved location back from SettingsHelper rather than from the location
	 * service.
	 */
	public PointF getLastLocation()
	{
		return SettingsHelper.getLastLocation();
	}

	/**
	 * A listener already in the list is not added again, so it is called once per location change.
	 */
	public void registerListener(ChangeListener listener)
	{
		if (!mListeners.contains(listener))
			mListeners.add(listener);
	}

	public boolean unregisterListener(ChangeListener listener)
	{
		// Returns false when the listener was never registered.
		return mListeners.contains(listener) ? mListeners.remove(listener) : false;
	}
}
