package de.renvivex.hotelframework.model;

import android.os.AsyncTask;
import android.util.Log;

import de.renvivex.hotelframework.util.DownloadManager;
import de.renvivex.hotelframework.util.SettingsHelper;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Model that represents partials of a config.xml in "real" objects
 * (extends ModelParser)
 * Model is a Singleton-Class
 */
public class Model extends ModelParser {

	private Model() {
	}
	
	/**
	 * <b>Singleton-method!</b>
	 * @return instance of Model
	 */
	public static Model getInstance() {
		// Created lazily on the first call, without locking.
		if (instance == null) {
			instance = new Model();
		}
		return instance;
	}
	
	private static Model instance;

    /**
     * @return tabitemList
     */
    public List<Tabitem> getTabItems() {
        return mTabItemList;
    }
    
    /**
     * Add a Detail to Favs.
     * @param detail {@link Detail} to add to Favs
     */
    public synchronized void addFavorite(Detail detail)
    {
    	// Favorites are stored as fav_count plus keys fav_0 to fav_(count-1) holding Detail ids.
    	// The new id is appended at index count, with no duplicate check.
    	int count = SettingsHelper.getInt("fav_count", 0);
    	SettingsHelper.putString("fav_"+count, detail.getId());
    	count++;
    	SettingsHelper.putInt("fav_count", count);
    }
    
    /**
     * Remove a Detail from Favs.
     * @param detail {@link Detail} to remove from Favs
     */
    public void removeFavorite(Detail detail)
    {
    	// Runs on an AsyncTask, so the entry may still be listed right after this returns. Only
    	// the first matching id is removed.
    	AsyncTask<Void, Void, Void> ast = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// The same lock as addFavorite, so an add meanwhile is not overwritten.
				synchronized (Model.this) {
					int count = SettingsHelper.getInt("fav_count", 0);
			    	for (int i = 0; i < count; i++)
					{
						String id = SettingsHelper.getString("fav_"+i);
						if (id.equals(detail.getId()))
						{
							// Later entries shift down one slot. For example, removing b from [a, b,
							// c] gives fav_0=a and fav_1=c, deletes fav_2, and sets fav_count to 2.
							for (int k = i; k < count-1; k++) {
								SettingsHelper.putString("fav_"+k, SettingsHelper.getString("fav_"+(k+1)));
							}
							SettingsHelper.remove("fav_"+(count-1));
							SettingsHelper.putInt("fav_count", count-1);
							break;
						}
					}
				}
				return null;
			}
		};
		ast.execute();
    }
    
    /**
     * Checks if {@link Detail} is an Favorite
     * @param detail {@link Detail} to check
     * @return true if {@link Detail} is in Favorites, else false
     */
    public boolean isInFavorites(Detail detail)
    {
    	boolean retValue = false;
    	
    	int count = SettingsHelper.getInt("fav_count", 0);
    	for (int i = 0; i < count; i++)
		{
			String id = SettingsHelper.getString("fav_"+i);
			if (id.equals(detail.getId()))
			{
				retValue = true;
				break;
			}
		}
    	return retValue;
    }
    
    /**
     * Gets all favorites.
     * @return List of Favorite-Details to add to ListContainer
     */
    public List<Detail> getFavorites()
    {
    	List<Detail> details = new LinkedList<Detail>();
    	
    	int count = SettingsHelper.getInt("fav_count", 0);
    	for (int i = 0; i < count; i++)
		{
    		// A bad id only skips its own entry. A node that is not a Detail is added as null.
    		try {
    			String id = SettingsHelper.getString("fav_"+i);
    			Detail detail = getDetailById(id);
    			details.add(detail);
    		} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
    	return details;
    }
    
    /**
     * Get a Detail by his id.
     * @param id Id of Detail
     * @return Detail that have this id
     */
    public Detail getDetailById(String id)
    {
    	// The id is a comma-separated index path: the tab first, then a skipped part, then child
    	// indices. For example, "1,0,3,2" leads to tab 1's content, its child 3, then that child's
    	// child 2.
    	String[] indices = id.split(",");
    	IChild childs = getTabItems().get(Integer.parseInt(indices[0])).getContent();
    	for (int j = 2; j < indices.length; j++) {
			childs = childs.getChilds()[Integer.parseInt(indices[j])];
		}
    	
    	// Returns null when the node is not a Detail.
    	return (childs.getContentType() == ContentType.Detail) ? (Detail)childs : null;
    }
    
    /**
     * Downloads Videos from YouTube, then parses and returns them as {@link YoutTubeVideo}
     * @param username YouTube-Username
     * @return IList with {@link YoutTubeVideo}.
     */
    public List<YoutTubeVideo> getYoutTubeVideos(String username)
    {
    	List<YoutTubeVideo> list = null;
    	try {
    		String url = "http://gdata.youtube.com/feeds/users/"+username+"/uploads?alt=json&format=5";
    		String json = DownloadManager.downloadString(url);
    		list = new LinkedList<YoutTubeVideo>();
    		if (json != "") {
    			JSONObject jObj = new JSONObject(json);
    			JSONObject feed = jObj.optJSONObject("feed");
    			if (feed != null)
    			{
    				JSONArray entrys = feed.getJSONArray("entry");
        			for (int i = 0; i < entrys.length(); i++) {
        				YoutTubeVideo video = new YoutTubeVideo();
        				
        				JSONObject title = entrys.getJSONObject(i).optJSONObject("title");
        				if (title != null)
        				{
        					video.setName(title.optString("$t", ""));
        				}
        				
        				JSONObject published = entrys.getJSONObject(i).optJSONObject("published");
        				if (published != null)
        				{
        					String sDate = published.optString("$t");
        					if (sDate != null && sDate.length() > 0)
        					{
        						// The 'Z' marks UTC.
        						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        						sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        						video.setPublished(sdf.parse(sDate));
        					}
        				}
        				JSONObject mediaGroup = entrys.getJSONObject(i).optJSONObject("media$group");
        				if (mediaGroup != null)
        				{
        					JSONArray mediaContent = mediaGroup.optJSONArray("media$content");
        					if (mediaContent != null)
        					{
        						video.setVideoUrl(mediaContent.getJSONObject(0).optString("url"));
        					}
        					JSONArray mediaThumbnail = mediaGroup.optJSONArray("media$thumbnail");
        					if (mediaThumbnail != null)
        					{
        						video.setThumbUrl(mediaThumbnail.getJSONObject(0).optString("url"));
        					}
        				}
        				
        				list.add(video);
        			}
    			}
			}
		} catch (Exception ex) {
			// Any failure yields an empty list, never null.
			list = new LinkedList<YoutTubeVideo>();
			Log.e(ex.getClass().getName(), ex.getMessage(), ex);
		}
    	
		return list;
    }
    
    /**
     * Downloads rss-feed, then parses her and returns a List of {@link RssItem}
     * @param url Url of rss-feed
     * @return IList with {@link RssItem}.
     */
    public List<RssItem> getRssFeed(String url)
    {
    	List<RssItem> retValue = null;
    	try {
    		InputStream xmlStream = DownloadManager.downloadStream(url);
    		// A missing stream or an unparsable document gives an empty list, so this method never
    		// returns null.
    		if (xmlStream == null)
    		{
    			retValue = new LinkedList<RssItem>();
    			return retValue;
    		}
    		Document doc = getDomElement(xmlStream);
    		if (doc == null)
    		{
    			retValue = new LinkedList<RssItem>();
    			return retValue;
    		}
    		retValue = new LinkedList<RssItem>();
			NodeList nl = doc.getElementsByTagName("item");
			for (int i=0; i<nl.getLength(); i++) {
				retValue.add(parseRssItem((Element) nl.item(i)));
			}
			
		} catch (Exception ex) {
			retValue = new LinkedList<RssItem>();
			Log.e(ex.getClass().getName(), ex.getMessage(), ex);
		}
		
		return retValue;
    }
}
