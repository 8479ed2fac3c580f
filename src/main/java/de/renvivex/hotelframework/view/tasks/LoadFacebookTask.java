/*
 * Fetches Facebook status items through FacebookManager on a background thread for one Facebook
 * argument and delivers them to the container through BaseAsyncTask.
 */
package de.renvivex.hotelframework.view.tasks;

import android.app.Activity;

import de.renvivex.hotelframework.model.Facebook;
import de.renvivex.hotelframework.model.facebook.FacebookBaseItem;
import de.renvivex.hotelframework.util.FacebookManager;

import java.util.LinkedList;
import java.util.List;

public class LoadFacebookTask extends BaseAsyncTask<Facebook, List<FacebookBaseItem>> {

    private final Activity mContext;

    public LoadFacebookTask(AsyncUpdateable<List<FacebookBaseItem>> container, Activity app) {
        super(container);
        mContext = app;
    }

	@Override
	protected List<FacebookBaseItem> doInBackground(Facebook... params) {
        
        List<FacebookBaseItem> facebookStatus;

		// Zero or several arguments give an empty list instead of a fetch, so callers must pass
		// exactly one Facebook.
		if(params.length == 1){	        
            FacebookManager man = new FacebookManager(mContext);
            facebookStatus = man.getFacebookStatus( params[0] );
    	}
    	else {
            facebookStatus = new LinkedList<FacebookBaseItem>();
    	}

        return facebookStatus;
	}
}
