/*
 * Shows a splash layout while ParseXmlTask parses the bundled hotel.xml asset, then opens the main
 * activity once the task reports back through udpate. The delay is chosen so the splash lasts 1280
 * ms counted against the value the task reports. Subclasses can pick a different target activity
 * by overriding getMainClass.
 */
package de.renvivex.hotelframework.view.activities;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;

import com.actionbarsherlock.app.SherlockActivity;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.util.CustomTitleSetter;
import de.renvivex.hotelframework.view.tasks.AsyncUpdateable;
import de.renvivex.hotelframework.view.tasks.ParseXmlTask;

import java.io.IOException;

public class SplashScreenActivity extends SherlockActivity implements AsyncUpdateable<Long> {
	private ParseXmlTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen_activity);
		CustomTitleSetter.setCustomTitle(getApplicationContext(), getSupportActionBar());
		// try to parse xml file

		this.task = new ParseXmlTask(this);
		try {
			// If the asset cannot be opened, the stack trace is printed and the task is never
			// started.
			this.task.execute(getAssets().open("hotel.xml"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		getWindow().setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void udpate(Long data) {
		// Clamped at zero: a reported 500 waits 780 ms, while a reported 2000 starts the main
		// activity at once.
		long timeToWait = 1280 - data;
		if (timeToWait < 0)
			timeToWait = 0;

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				/* Create an Intent that will start the main activity. */
				Intent mainIntent = new Intent(SplashScreenActivity.this, getMainClass());
				SplashScreenActivity.this.startActivity(mainIntent);
			}
		}, timeToWait);

	}

	protected Class<?> getMainClass() {
		return MainActivity.class;
	}
}
