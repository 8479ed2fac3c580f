/*
 * Forwards the AsyncTask hooks that run before and after the background work, both on the UI
 * thread, to a container callback, so subclasses supply only doInBackground.
 */
package de.renvivex.hotelframework.view.tasks;

import android.os.AsyncTask;

public abstract class BaseAsyncTask<Params, Result> extends AsyncTask<Params, Void, Result> {

	private AsyncUpdateable<Result> container;
	
	
	public BaseAsyncTask(AsyncUpdateable<Result> container) {
		this.container = container;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		container.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		container.udpate(result);
	}

}
