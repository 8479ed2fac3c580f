/*
 * Reads and writes app settings in one private SharedPreferences file, through static methods that
 * share a single Context field. initialize, or the first Context-taking overload called while that
 * field is null, must run before anything is stored. Until then reads return their fallback
 * (defVal, "", false or null) and writes are dropped without error. Writes use commit, so each one
 * is written synchronously before the method returns. The route, my-location and map flags are
 * stored as the strings "true" and "false".
 */
package de.renvivex.hotelframework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;

public class SettingsHelper {
	/**
	 * Set once and never cleared; the Context overloads below only fill it while it is still null,
	 * so a later, different context is ignored.
	 */
	private static Context mContext;
	
	private static final String PREFS_NAME = "settings";
	
	public static final String KEY_FAV = "fav_";
	public static final String KEY_FAV_COUNT = "fav_count";
	
	public static void initialize(Context context) {
		mContext = context;
	}
	
	public static int getInt(String key, int defVal) {
		int retValue = defVal;
		if (mContext != null) {
			SharedPreferences settings = mContext.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			retValue = settings.getInt(key, defVal);
		}
		return retValue;
	}
	
	/**
	 * Each Context overload seeds mContext if it is unset, then delegates to the context-free
	 * method of the same name.
	 */
	public static int getInt(Context context, String key, int defVal) {
		if(mContext == null)
			mContext = context;
		return getInt(key, defVal);
	}
	
	public static void putInt(String key, int val) {
		if(mContext!=null) {
			SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = settings.edit();
			edit.putInt(key, val);
			edit.commit();
		}
	}
	
	public static void putInt(Context context, String key, int val) {
		if(mContext == null)
			mContext = context;
		putInt(key,val);
	}
	
	public static String getString(String key) {
		String retValue = "";
		if (mContext != null) {
			SharedPreferences settings = mContext.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			// A missing key reads as the empty string, which the flag getters below turn into
			// false.
			retValue = settings.getString(key, "");
		}
		return retValue;
	}
	
	public static String getString(Context context, String key) {
		if(mContext == null)
			mContext = context;
		return getString(key);
	}
	
	public static void putString(String key, String value) {
		if(mContext!=null) {
			SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = settings.edit();
			edit.putString(key, value);
			edit.commit();
		}
	}
	
	public static void putString(Context context, String key, String value) {
		if(mContext == null)
			mContext = context;
		putString(key,value);
	}
	
	public static void remove(String key) {
		if(mContext!=null) {
			SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = settings.edit();
			edit.remove(key);
			edit.commit();
		}
	}
	
	public static void remove(Context context, String key) {
		if(mContext == null)
			mContext = context;
		remove(key);
	}
	
	public static boolean containsKey(String key) {
		boolean retValue = false;
		if (mContext != null) {
			SharedPreferences settings = mContext.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			retValue = settings.contains(key);
		}
		
		return retValue;
	}
	
	public static boolean containsKey(Context context, String key) {
		if(mContext == null)
			mContext = context;
		return containsKey(key);
	}
	
	public static void saveLocation(double latitude, double longitude) {
		if(mContext != null) {
			SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = settings.edit();
			// Coordinates are narrowed to float, so precision beyond about seven significant
			// digits is lost.
			edit.putFloat("Latitude", (float) latitude);
			edit.putFloat("Longitude", (float) longitude);
			edit.commit();
		}
	}
	
	/**
	 * Returns null unless both coordinates were saved; otherwise x holds longitude and y latitude,
	 * the reverse of the (latitude, longitude) order saveLocation takes.
	 */
	public static PointF getLastLocation() {
		PointF retValue = null;
		if(mContext!=null) {
			SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			if(prefs.contains("Longitude") && prefs.contains("Latitude")) {
				retValue = new PointF();
				retValue.set(prefs.getFloat("Longitude", Float.NaN), prefs.getFloat("Latitude", Float.NaN));
			}
		}
		return retValue;
	}
	
	public static void putRouteEnabled(boolean enabled) {
		// Stores the flag as the text "true" or "false" through putString.
		if(mContext != null)
			putString("RouteEnabled", Boolean.toString(enabled));
	}
	
	public static void putMyLocationEnabled(boolean enabled) {
		if(mContext != null)
			putString("MyLocationEnabled", Boolean.toString(enabled));
	}
	
	public static void putMapEnabled(boolean enabled) {
		if(mContext != null)
			putString("MapEnabled", Boolean.toString(enabled));
	}
	
	public static boolean getRouteEnabled() {
		boolean retVal = false;
		if(mContext != null) {
			// Boolean.valueOf is true only for "true", ignoring case, so a missing or any other
			// value gives false.
			retVal = Boolean.valueOf(getString("RouteEnabled"));
		}
		return retVal;
	}
	
	public static boolean getMyLocationEnabled() {
		boolean retVal = false;
		if(mContext != null) {
			retVal = Boolean.valueOf(getString("MyLocationEnabled"));
		}
		return retVal;
	}
	
	public static boolean getMapEnabled() {
		boolean retVal = false;
		if(mContext != null) {
			retVal = Boolean.valueOf(getString("MapEnabled"));
		}
		return retVal;
	}
}
