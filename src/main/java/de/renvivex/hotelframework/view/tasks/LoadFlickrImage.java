/*
 * Shows a NetPicture's large image or thumbnail in a view. The image is read from the file cache
 * or, on a miss, downloaded into the cache first. The holder may be a LoadImageHolder, a bare
 * ImageView that gets wrapped in one, or anything else, which leaves nothing to update. While the
 * image loads, the image view is hidden and the progress bar shown. Once loading finishes, the
 * image view is shown and the progress bar hidden, unless the task was cancelled.
 */
package de.renvivex.hotelframework.view.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import de.renvivex.hotelframework.model.NetPicture;
import de.renvivex.hotelframework.util.CacheFactory;
import de.renvivex.hotelframework.util.DownloadManager;
import de.renvivex.hotelframework.util.LoadImageHolder;

public class LoadFlickrImage extends AsyncTask<Void, Void, Bitmap >
{
	private final Context 			mContext;
	private final NetPicture 		mPicture;
	private final LoadImageHolder	mHolder;
	private final PictureType 		mPictureType;
	public enum		  				PictureType { LargeImage, Thumbnail };

	public LoadFlickrImage(Context context, NetPicture flickrPicture,PictureType t,Object holder) {
		mContext=context;
		mPicture=flickrPicture;
		mPictureType=t;
		if(holder instanceof LoadImageHolder)
			mHolder=(LoadImageHolder)holder;
		else if(holder instanceof ImageView) 
		{
			mHolder = new LoadImageHolder();
			mHolder.imageView=(ImageView)holder;
		}
		else {
			mHolder = null;
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(mHolder!=null) {
			if(mHolder.imageView!=null) {
				mHolder.imageView.setVisibility(View.INVISIBLE);
			}
			if(mHolder.progressbar!=null) {
				mHolder.progressbar.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
    protected Bitmap doInBackground(Void... params) {
		CacheFactory cf = new CacheFactory(mContext);
		// The cache key is the picture ID plus "_l" or "_t"; for example, large image 42 is stored
		// as "42_l", so the two sizes are cached separately.
		final String imageName=mPicture.getID()+(mPictureType==PictureType.LargeImage?"_l":"_t");
		Bitmap retValue = cf.getCachedImage(imageName);
        if(retValue == null) {
        	cf.cacheImage(imageName, (mPictureType==PictureType.LargeImage?DownloadManager.downloadStream(mPicture.getImage()):DownloadManager.downloadStream(mPicture.getThumbnail())));
        	// Read back through the cache, so a freshly downloaded image is returned the same way
        	// as an image that was already cached.
        	retValue = cf.getCachedImage(imageName);
        }
        return retValue;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
    	super.onPostExecute(result);
    	if (isCancelled() == false) {
	    	if(mHolder!=null) {
		    	if(mHolder.imageView!=null) {
		    		mHolder.imageView.setImageBitmap(result);
		    		mHolder.imageView.setVisibility(View.VISIBLE);
		    	}
		    	if(mHolder.progressbar!=null) {
					mHolder.progressbar.setVisibility(View.INVISIBLE);
				}
	    	}
		}	        	
    }
}
