/*
 * Reads Settings.json from the app assets in the background and stores the location, routing and
 * map flags through SettingsHelper. It then calls each listener passed to execute back on the UI
 * thread. Routing can be enabled only when location is enabled, and most missing keys turn their
 * feature off.
 */
package de.renvivex.hotelframework.view.tasks;

import android.content.Context;
import android.os.AsyncTask;

import de.renvivex.hotelframework.util.SettingsHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class LoadSettingsTask extends AsyncTask<LoadSettingsTask.FinishListener, Void, LoadSettingsTask.FinishListener[]> {

	private final Context 				mContext;

	public LoadSettingsTask(Context context) { this.mContext = context; }


	public interface FinishListener{
		public void finished();
	}

	@Override
	protected FinishListener[] doInBackground(FinishListener... params) {
		InputStream 		is  	= null;
		BufferedReader 		r 		= null;
		try {
			is = this.mContext.getAssets().open("Settings.json");
			r = new BufferedReader(new InputStreamReader(is));
			StringBuilder total = new StringBuilder();
			String line;
			while ((line = r.readLine()) != null) {
				total.append(line);
			}
			JSONObject json = new JSONObject(total.toString());
			if(json.has("SetMyLocation")){
				// A flag counts as on only when its value is exactly 1; any other number turns it
				// off.
				boolean isLocatable = (json.getInt("SetMyLocation") == 1) ? true: false;
				SettingsHelper.putMyLocationEnabled(isLocatable);
				if(json.has("CanRoute")){
					if(isLocatable)
						SettingsHelper.putRouteEnabled((json.getInt("CanRoute") == 1) ? true: false);
					else
						SettingsHelper.putRouteEnabled(false);

				}else{
					SettingsHelper.putRouteEnabled(false);
				}
			}else{
				// Without SetMyLocation, CanRoute is never read and the stored route flag is left
				// unchanged.
				SettingsHelper.putMyLocationEnabled(false);
			}
			if(json.has("MapInDetail")){
				SettingsHelper.putMapEnabled((json.getInt("MapInDetail") == 1) ? true: false);
			}else{
				SettingsHelper.putMapEnabled(false);
			}
		} catch (Exception e) {
			// After a read or parse error, flags that were already written keep their new values
			// and the later ones are not written. The listeners are still notified, because params
			// is returned in every case.
			e.printStackTrace();
		}finally{
			if(is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if(r != null)
				try {
					r.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return params;
	}

	@Override protected void onPostExecute(FinishListener[] result) {
		super.onPostExecute(result);
		for(FinishListener l : result){
			l.finished();
		}
	}
}
