/*
 * Decodes bitmaps from the app's assets under "res/", either at full size or scaled down toward a
 * requested width. The scaled path opens the asset twice: getImageBounds reads only the
 * dimensions, then setSampleSize turns the width into a sample size and clears inJustDecodeBounds
 * so the second decode produces pixels.
 */
package de.renvivex.hotelframework.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class ImageFactory
{
	public static Bitmap getImage(Context context, String imageName)
	{
		try (InputStream in = context.getAssets().open("res/" + imageName))
		{
			return BitmapFactory.decodeStream(in);
		}
		catch (IOException ex)
		{
			Log.e(ex.getClass().getName(), ex.getMessage(), ex);
		}

		// An asset that is missing or unreadable is logged and yields null.
		return null;
	}

	public static Bitmap getImage(Context context, String imageName, int requestedWidth)
	{
		Bitmap bitmap = null;

		try
		{
			String imageUri = "res/" + imageName;
			BitmapFactory.Options options = new BitmapFactory.Options();
			int imageSize = getImageBounds(context, imageUri, options);
			// A 1000-pixel-wide image at requested width 300 gives round(3.33) = 3; at width 1200
			// or 0 the sample size stays 1.
			setSampleSize(options, imageSize, requestedWidth);
			AssetManager assetManager = context.getAssets();
			InputStream in = assetManager.open(imageUri);
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
		}
		catch (IOException ex)
		{
			Log.e(ex.getClass().getName(), ex.getMessage(), ex);
		}

		return bitmap;
	}

	private static void setSampleSize(BitmapFactory.Options options, int imageSize, int requestedWidth)
	{
		int inSampleSize = 1;

		// A width of 0 (a view not laid out yet) decodes at full size.
		if (requestedWidth > 0 && imageSize > requestedWidth)
		{
			inSampleSize = Math.round((float) imageSize / requestedWidth);
		}

		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
	}

	/**
	 * Only the width is returned; the height in the options is not used for sizing.
	 */
	private static int getImageBounds(Context context, String imageUri, BitmapFactory.Options options) throws IOException
	{
		options.inJustDecodeBounds = true;
		InputStream in = context.getAssets().open(imageUri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();

		return options.outWidth;
	}
}
