/*
 * Loads an RSS feed through the Model singleton in the background, using the single parameter as
 * the feed argument; with any other number of parameters it returns an empty list.
 */
package de.renvivex.hotelframework.view.tasks;

import de.renvivex.hotelframework.model.Model;
import de.renvivex.hotelframework.model.RssItem;

import java.util.LinkedList;
import java.util.List;

public class LoadRssTask extends BaseAsyncTask<String, List<RssItem>> {

	public LoadRssTask(AsyncUpdateable<List<RssItem>> container) { super(container); }

	@Override
	protected List<RssItem> doInBackground(String... params) {
		List<RssItem> retValue = new LinkedList<RssItem>();
		if (params.length == 1) {
			retValue = Model.getInstance().getRssFeed(params[0]);
		}
		return retValue;
	}

}
