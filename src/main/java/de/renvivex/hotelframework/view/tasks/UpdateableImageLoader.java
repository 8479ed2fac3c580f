/*
 * Downloads an image in the background and decodes it scaled down to roughly the requested width.
 * The URL is rewritten first: external.ak.fbcdn.net proxy links are unwrapped to their embedded
 * target, and size suffixes such as _t.jpg are changed to _o.jpg. The URL is opened twice, once to
 * read only the image bounds and once to decode with the computed sample size. Any failure is
 * logged and yields null.
 */
package de.renvivex.hotelframework.view.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpdateableImageLoader extends BaseAsyncTask<String, Bitmap> {
	private final int mWidth;

	public UpdateableImageLoader(AsyncUpdateable<Bitmap> container, int width) { 
		super(container); 
		this.mWidth = width;
		
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap retValue = null;
	    if ((params.length == 1) && (params[0] != null) && (params[0].length() > 0)) {
			try {
				String sURL = this.GeneradeBestImageURL(params[0]);
				BufferedInputStream imageUri = this.getInputFromURL(sURL);
				  
				// First decode with inJustDecodeBounds=true to check dimensions
				BitmapFactory.Options options = new BitmapFactory.Options();	
				int imageSize = this.GetImageBounds(imageUri, options);
				// Reading the bounds consumes the stream, so a new connection is opened for the
				// real decode.
				imageUri.close();
				SetSampleSize(options, imageSize);
				imageUri = this.getInputFromURL(sURL);
				retValue = BitmapFactory.decodeStream(imageUri, null, options);
				imageUri.close();
			} catch (Exception ex) {
				Log.e(ex.getClass().getName(), ex.getMessage(), ex);
			}
	    }
	    return retValue;
	}
	

	/**
	 * Returns null if the URL is malformed or the connection fails.
	 */
	private BufferedInputStream getInputFromURL(String src) {
		BufferedInputStream retValue = null;
		try {
			URL url = new URL(src);
			URLConnection c = url.openConnection();
			c.connect();

			retValue = new BufferedInputStream(c.getInputStream());
		} catch (Exception ex) {
			ex.printStackTrace();
        }
        return retValue;
	}
	
	/**
	 * With inJustDecodeBounds set, no pixels are decoded; only the out fields are filled, and the
	 * width is returned.
	 */
	private int GetImageBounds(BufferedInputStream imageUri, BitmapFactory.Options options) {
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(imageUri, null, options);
		return options.outWidth;
	}
	
	private void SetSampleSize(BitmapFactory.Options options, int imageSize) {
	    // Calculate inSampleSize
		float reqSize = this.mWidth;
		int inSampleSize = 1;
	    // The sample size is the rounded ratio of image width to requested width. For a width of
	    // 1024 and an mWidth of 300, 3.41 rounds to 3. Images no wider than mWidth keep a sample
	    // size of 1.
	    if (imageSize > reqSize) inSampleSize = Math.round(imageSize/reqSize);

	    options.inSampleSize = inSampleSize;
	    options.inJustDecodeBounds = false;
	}
	
	
	private String GeneradeBestImageURL(String src) {
		if(src != null && src.length() > 0) {
			if(src.contains("external.ak.fbcdn.net")){
				// Keeps only the text after "&url=" and decodes a few percent escapes, turning the
				// double-encoded "%2520" into a space. If "&url=" is absent, indexOf returns -1
				// and the first four characters are dropped.
				src = src.substring(src.indexOf("&url=") +  "&url=".length());
				src = src.replace("%3A", ":");
				src = src.replace("%2F", "/");
				src = src.replace("%3F", "?");
				src = src.replace("%2D", "-");
				src = src.replace("%3D", "=");
				src = src.replace("%2520", " ");
			}else{
				// Only the first matching suffix is replaced; for example, "123_abc_t.jpg" becomes
				// "123_abc_o.jpg".
				if(src.contains("_a.jpg")) 		src = src.replace("_a.jpg", "_o.jpg");
				else if(src.contains("_g.jpg")) src = src.replace("_g.jpg", "_o.jpg");
				else if(src.contains("_q.jpg")) src = src.replace("_q.jpg", "_o.jpg");
				else if(src.contains("_s.jpg")) src = src.replace("_s.jpg", "_o.jpg");
				else if(src.contains("_t.jpg")) src = src.replace("_t.jpg", "_o.jpg");
				else if(src.contains("_x.jpg")) src = src.replace("_x.jpg", "_o.jpg");
			}
		}   
		return src;
	}
	
}
