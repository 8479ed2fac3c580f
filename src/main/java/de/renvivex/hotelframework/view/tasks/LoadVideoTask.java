/*
 * Fetches YouTube videos through the Model singleton in the background, using the single parameter
 * as the query argument; with any other number of parameters it returns an empty list.
 */
package de.renvivex.hotelframework.view.tasks;

import de.renvivex.hotelframework.model.Model;
import de.renvivex.hotelframework.model.YoutTubeVideo;

import java.util.LinkedList;
import java.util.List;

public class LoadVideoTask extends BaseAsyncTask<String, List<YoutTubeVideo>> {

	public LoadVideoTask(AsyncUpdateable<List<YoutTubeVideo>> container) { super(container); }

	@Override
	protected List<YoutTubeVideo> doInBackground(String... params) {
		List<YoutTubeVideo> retValue = new LinkedList<YoutTubeVideo>();
		if (params.length == 1) {
			retValue = Model.getInstance().getYoutTubeVideos(params[0]);
		}
		return retValue;
	}

}
