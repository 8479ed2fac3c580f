package de.renvivex.hotelframework.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Plain downloads over URLConnection.
 */
public class DownloadManager
{
	/**
	 * @return the response body, or the empty string "" when the download fails
	 */
	public static String downloadString(String url)
	{
		try
		{
			InputStream in = downloadStreamOrThrow(url);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);
			in.close();
			// Decodes as UTF-8, whatever charset the server sends.
			return out.toString("UTF-8");
		}
		catch (Exception ex)
		{
			Log.e(ex.getClass().getName(), String.valueOf(ex.getMessage()), ex);
		}
		// A failure and an empty body both give "", so callers cannot tell them apart.
		return "";
	}

	/**
	 * @return the response stream, or null when the connection fails
	 */
	public static InputStream downloadStream(String url)
	{
		try
		{
			return downloadStreamOrThrow(url);
		}
		catch (Exception ex)
		{
			Log.e(ex.getClass().getName(), String.valueOf(ex.getMessage()), ex);
		}
		return null;
	}

	private static InputStream downloadStreamOrThrow(String url) throws Exception
	{
		// Blocking network call; on Android it must run off the main thread.
		return new URL(url).openConnection().getInputStream();
	}
}
