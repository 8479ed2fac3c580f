/*
 * Runs in the background to fetch one image URL through DownloadManager and decode it into a
 * Bitmap, then shows it in the ImageView given to the constructor. Any failure, including a
 * missing or empty URL, gives a null result, and the view is then left as it was.
 */
package de.renvivex.hotelframework.view.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import de.renvivex.hotelframework.util.DownloadManager;

import java.io.InputStream;

/**
 * Loads the image at the given URL into an ImageView and shows it.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

	/**
	 * Used only in onPostExecute, on the UI thread, after the background work is done.
	 */
	private final ImageView mImageView;

	public DownloadImageTask(ImageView imageView) {
		mImageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		Bitmap retValue = null;
		// Only exactly one non-empty URL is handled; zero URLs, several URLs or a null entry skip
		// the download and return null.
		if (urls.length == 1 && urls[0] != null && urls[0].length() > 0) {
			try {
				InputStream in = DownloadManager.downloadStream(urls[0]);
				if (in != null) {
					retValue = BitmapFactory.decodeStream(in);
					// The stream is closed only after decodeStream has read it; if decoding
					// throws, the catch below logs the error and the result stays null.
					in.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return retValue;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// A null result leaves the view's image and visibility alone, so a view that starts hidden
		// stays hidden when loading fails.
		if (result != null) {
			mImageView.setImageBitmap(result);
			mImageView.setVisibility(View.VISIBLE);
		}
	}
}
