/*
 * Loads a page's recent posts from the Graph API and turns them into typed timeline items, with a
 * one-hour file cache on external storage. getFacebookStatus is the entry point: it stores the
 * settings object and creates the SDK client, and the request helpers and getEventCover rely on
 * both, so it must run first. A fresh cache file is parsed directly. Otherwise an app access token
 * is fetched, the posts are requested, and the raw JSON is cached when parsing yields any item.
 * ParseJSONString maps each post's status_type to a photo, story, video or plain status item,
 * using small getters that return null for missing or unreadable fields.
 */
package de.renvivex.hotelframework.util;

import android.app.Activity;
import android.os.Bundle;

import de.renvivex.hotelframework.model.Facebook;
import de.renvivex.hotelframework.model.facebook.FacebookBaseItem;
import de.renvivex.hotelframework.model.facebook.FacebookError;
import de.renvivex.hotelframework.model.facebook.FacebookPhotoItem;
import de.renvivex.hotelframework.model.facebook.FacebookStatusItem;
import de.renvivex.hotelframework.model.facebook.FacebookStoryItem;
import de.renvivex.hotelframework.model.facebook.FacebookVideoItem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookManager
{
	/**
	 * Parses the created_time and updated_time strings of posts; one instance is shared by every
	 * manager.
	 */
	private static final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:sszzz");

	private final Activity mContext;
	/**
	 * The "facebook" folder inside the app's external cache directory; checkForCache and
	 * writeCache create it when it is absent.
	 */
	private final String mCacheDir;
	private final String mCacheFile;
	/**
	 * Set by getFacebookStatus and read again by getEventCover for its extra token and event
	 * requests.
	 */
	private Facebook mFBData;

	/**
	 * Created anew on each getFacebookStatus call from the client id; GetEvent and
	 * GetFacebookStatus send their requests through it.
	 */
	private com.facebook.android.Facebook mFacebook;

	public FacebookManager(Activity context)
	{
		mContext = context;
		mCacheDir = mContext.getExternalCacheDir() + File.separator + "facebook";
		mCacheFile = mCacheDir + File.separator + "feed.json";
	}

	/**
	 * Gibt die Listenelemente zur Facebook Timeline zurück.
	 * 
	 * @param data
	 * @return List von FacebookBaseItem
	 */
	public List<FacebookBaseItem> getFacebookStatus(Facebook data)
	{
		mFBData = data;
		// The token is requested on every call, before the cache is consulted.
		String token = getAccessToken(mFBData);
		mFacebook = new com.facebook.android.Facebook(mFBData.getClientId());
		List<FacebookBaseItem> retValueList=null;
        
        boolean cacheExist = checkForCache();

        if (cacheExist)
        {
        	// If the cache cannot be read, parsing fails inside ParseJSONString and this yields an
        	// empty list rather than null.
        	retValueList = ParseJSONString(readCache());
        }
        else
        {
        	// Without a token nothing is fetched and the method returns null.
        	if (token != null)
			{
				String fbJSON = GetFacebookStatus(mFBData, token);
				retValueList = new LinkedList<FacebookBaseItem>();

				if (fbJSON == null || fbJSON.length() <= 0)
				{
					retValueList=null;
				}
				else
				{
					retValueList.addAll(ParseJSONString(fbJSON));

					// Only a response that yields at least one item is cached; an error reply
					// yields its error item, so it is cached too.
					if (retValueList.size() > 0)
					{
						writeCache(fbJSON);
					}
					else
					{
						retValueList=null;
					}
				}
			}
        }

		// Null means no token, an empty response or no parsable items; a cache hit can also return
		// an empty list.
		return retValueList;
	}

	/**
	 * Hol Access Token.
	 * 
	 * @param data
	 *            <code>Facebook</code>
	 * @return String Access Token
	 */
	public static String getAccessToken(Facebook data)
	{
		String token = null;
		try
		{
			// Uses the client_credentials grant, so the token is an app token built from the
			// settings' id and secret, not a user token.
			String urlString = String.format("https://graph.facebook.com/oauth/access_token?grant_type=client_credentials&client_id=%1$s&client_secret=%2$s", data.getClientId(), data.getClientSecret());
			URL url = new URL(urlString);
			URLConnection con = url.openConnection();
			BufferedReader fr = new BufferedReader(new InputStreamReader(con.getInputStream()));
			token = fr.readLine();
			fr.close();
			// Keeps the text after the first '=': "access_token=abc" gives "abc"; a line without
			// '=' gives index -1 + 1 = 0 and is kept whole.
			token = token.substring(token.indexOf("=") + 1);
		}
		catch (Exception ex)
		{
			// A failed connection or an empty reply (readLine returning null) lands here and
			// leaves the token null.
			ex.printStackTrace();
		}

		return token;
	}

	/**
	 * Returns the whole cache file as one string, or null when it is missing or unreadable.
	 */
	private String readCache()
	{
		try
		{
			File file = new File(mCacheFile);
			if (file.exists() && file.isFile())
			{
				BufferedReader in = new BufferedReader(new FileReader(file));
				String s = null;
				StringBuilder sb = new StringBuilder();
				// Line breaks are dropped while joining; JSON string values cannot contain raw
				// line breaks, so the text still parses.
				while ((s = in.readLine()) != null)
					sb.append(s);
				in.close();

				return sb.toString();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return null;
	}

	private void writeCache(String json)
	{
		try
		{
			File file = new File(mCacheDir);
			if (!file.exists())
				file.mkdir();

			file = new File(mCacheFile);
			// Deleting first lets createNewFile return true, so the old content is always replaced
			// rather than appended to.
			if (file.exists())
				file.delete();

			if (file.createNewFile())
			{
				BufferedWriter out = new BufferedWriter(new FileWriter(file));
				out.write(json);
				out.flush();
				out.close();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Reports whether feed.json exists and is fresh; a stale file is deleted here, so the next
	 * call fetches again.
	 */
	private boolean checkForCache()
	{
		boolean retValue = false;
		File exDir = new File(mCacheDir);
		if (!exDir.exists())
		{
			exDir.mkdir();
		}
		File file = new File(mCacheFile);
		if (file.exists())
		{
			// The limit is one hour (1000 * 60 * 60 = 3,600,000 ms): a file written 30 minutes ago
			// counts as fresh, one written 61 minutes ago is deleted.
			long time = new Date(System.currentTimeMillis() - 1000 * 60 * 60).getTime();
			long fileTime = file.lastModified();

			if (fileTime >= time)
				retValue = true;
			else
				file.delete();
		}

		return retValue;
	}

	/**
	 * Returns a list that is never null; unparsable input gives an empty list.
	 */
	private List<FacebookBaseItem> ParseJSONString(String fbJSON)
	{
		LinkedList<FacebookBaseItem> retValue = new LinkedList<FacebookBaseItem>();

		try
		{
			JSONObject jsonobj = new JSONObject(fbJSON);

			if (jsonobj.has("data"))
			{
				JSONArray jsonArray = jsonobj.getJSONArray("data");
				int lenght = jsonArray.length();
				JSONObject post = null;

				for (int i = 0; i < lenght; i++)
				{
					// Each post has its own catch, so one malformed post is skipped without losing
					// the others.
					try
					{
						post = jsonArray.getJSONObject(i);

						// Posts without status_type are not shown at all.
						if (post.has("status_type"))
						{
							String link = getLink(post);
							if (link == null)
							{
								// With no link or Comment action, the post id is used to build a
								// page address.
								String id = getID(post);
								if (id != null)
									link = "https://www.facebook.com/" + id;
							}
							
							String message = getMessage(post);
							Date creation = getTime(post);

							String type = post.getString("status_type");

							// A post needs a non-empty link or message to be listed.
							if ((link != null && link.length() != 0) || (message != null && message.length() != 0))
							{
								FacebookBaseItem item = null;

								if (type.equals("added_photos"))
								{
									String picture = getPicture(post);
									item = new FacebookPhotoItem(link, message, picture, creation);
								}
								else if (type.equals("shared_story"))
								{
									String picture = null;
									
									// Event links get their cover image through getEventCover,
									// which makes two more network requests per post.
									if(link != null && link.contains("events"))
										picture = getEventCover(link);
									else
										picture = getPicture(post);

									String name = getName(post);
									item = new FacebookStoryItem(link, message, picture, creation, name);
								}
								else if (type.equals("added_video"))
								{
									String picture = getPicture(post);
									String src = getSource(post);

									item = new FacebookVideoItem(link, message, picture, creation, src);
								}
								else
									item = new FacebookStatusItem(link, message, creation);

								retValue.add(item);
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			else if (jsonobj.has("error"))
			{
				// An error reply becomes a single FacebookError item, which makes the caller's
				// list non-empty.
				FacebookError item = getError(jsonobj);
				retValue.add(item);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return retValue;
	}
	
	/**
	 * Takes the event id from a link ending in a slash: "…/events/123/" drops the last character
	 * to "…/events/123", then the text after the last '/' gives "123".
	 */
	private String getEventCover(String link)
	{
		try
		{
			if (link != null && link.length() > 0)
			{
				if(link.contains("events"))
				{
					String trimmedLink=link.substring(0, link.length()-1);
					String eventID=trimmedLink.substring(trimmedLink.lastIndexOf("/")+1, trimmedLink.length());
					// Fetches a new app token for each event, since none is kept from
					// getFacebookStatus.
					String token = getAccessToken(mFBData);
					
					String fbJSON = GetEvent(mFBData, token, eventID);
					if(fbJSON!=null && fbJSON.length()>0)
					{
						// Returns the cover's source URL, an empty string if the cover has no
						// source, or null if there is no cover.
						JSONObject cover=new JSONObject(fbJSON).optJSONObject("cover");
						if(cover!=null)
							return cover.optString("source");
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Any field missing from the error object gets a default: the text "No Error Message" or "No
	 * Error Type", or -1 for code and subcode.
	 */
	private FacebookError getError(JSONObject jsonobj)
	{
		FacebookError retValue = null;

		try
		{
			JSONObject errorObj = jsonobj.getJSONObject("error");

			String msg = "No Error Message";
			if (errorObj.has("message"))
				msg = errorObj.getString("message");

			String type = "No Error Type";
			if (errorObj.has("type"))
				type = errorObj.getString("type");

			int code = -1;
			if (errorObj.has("code"))
				code = errorObj.getInt("code");

			int subCode = -1;
			if (errorObj.has("error_subcode"))
				subCode = errorObj.getInt("error_subcode");

			// The error item has an empty first argument and is stamped with the current time.
			retValue = new FacebookError("", msg, new Date(), type, code, subCode);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return retValue;
	}

	private String getSource(JSONObject post)
	{
		String retValue = null;

		try
		{
			if (post.has("source"))
			{
				retValue = post.getString("source");
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return retValue;
	}

	private String getID(JSONObject post)
	{
		String retValue = null;

		try
		{
			if (post.has("id"))
			{
				retValue = post.getString("id");
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return retValue;
	}

	private String getName(JSONObject post)
	{
		String retValue = null;

		try
		{
			if (post.has("name"))
			{
				retValue = post.getString("name");
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return retValue;
	}

	private String getPicture(JSONObject post)
	{
		String retValue = null;

		try
		{
			if (post.has("picture"))
			{
				retValue = post.getString("picture");
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return retValue;
	}

	/**
	 * Prefers created_time, then updated_time, and uses the current time if neither exists; a date
	 * that does not match the pattern yields null.
	 */
	private Date getTime(JSONObject post)
	{
		Date retValue = null;

		try
		{
			if (post.has("created_time"))
				retValue = mDateFormat.parse(post.getString("created_time"));
			else if (post.has("updated_time"))
				retValue = mDateFormat.parse(post.getString("updated_time"));
			else
				retValue = new Date();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return retValue;
	}

	/**
	 * Falls back to the caption when the post has no message text.
	 */
	private String getMessage(JSONObject post)
	{
		String retValue = null;

		try
		{
			if (post.has("message"))
			{
				retValue = post.getString("message");
			}
			else if (post.has("caption"))
			{
				retValue = post.getString("caption");
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return retValue;
	}

	/**
	 * Uses the post's link if present; otherwise it scans actions and keeps the link of the last
	 * entry named "Comment".
	 */
	private String getLink(JSONObject post)
	{
		String retValue = null;

		try
		{
			if (post.has("link"))
			{
				retValue = post.getString("link");
			}
			else
			{
				JSONArray actionArray = post.getJSONArray("actions");
				if (actionArray != null && actionArray.length() > 0)
				{
					for (int i = 0; i < actionArray.length(); i++)
					{
						JSONObject element = actionArray.getJSONObject(i);
						if (element.has("name") && element.getString("name").equals("Comment"))
							retValue = element.getString("link");
					}
				}
			}
		}
		catch (JSONException ex)
		{
			// A post with neither link nor actions makes getJSONArray throw, which ends here and
			// returns null.
			ex.printStackTrace();
		}

		return retValue;
	}

	/**
	 * Asks the Graph API for only the cover field of one event; IO failures return null.
	 */
	private String GetEvent(Facebook data, String token, String eventID)
	{
		Bundle bundle = new Bundle();
		
		bundle.putString("access_token", token);
		bundle.putString("fields", "cover");
		
		try
		{
			return mFacebook.request(eventID, bundle);
		}
		catch (MalformedURLException ex)
		{
			ex.printStackTrace();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Gibt einen JSON String mit den letzten Status der Facebook
	 * Timeline zurück.
	 * 
	 * @param data
	 * @param token
	 * @return String mit den JSON Data
	 */
	private String GetFacebookStatus(Facebook data, String token)
	{
		// Requests the "<facebookId>/posts" edge with the app token; an IO failure returns null,
		// which getFacebookStatus treats as no data.
		Bundle bundle = new Bundle();
		bundle.putString("access_token", token);

		try
		{
			return mFacebook.request(data.getFacebookId() + "/posts", bundle);
		}
		catch (MalformedURLException ex)
		{
			ex.printStackTrace();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}

		return null;
	}
}
