/*
 * Loads Flickr photos in the background and turns them into NetPicture items. With no album id in
 * the Flickr data, it pages through the user's photo sets and yields one picture per set, built
 * from the set's primary photo and carrying a child Flickr entry for that set. Otherwise it pages
 * through the photos of that one album. Each page is fetched by getJSONRsponse, which strips the
 * jsonFlickrApi(...) wrapper and discards responses whose stat is not "ok". Every parsed photo id
 * is recorded in mPhotoIDs, and after loading, cached files whose names start with none of those
 * ids are deleted.
 */
package de.renvivex.hotelframework.view.tasks;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Flickr;
import de.renvivex.hotelframework.model.FlickrPicture;
import de.renvivex.hotelframework.model.IChild;
import de.renvivex.hotelframework.model.NetPicture;
import de.renvivex.hotelframework.util.CacheFactory;
import de.renvivex.hotelframework.util.DownloadManager;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadFlickrSet extends BaseAsyncTask<Void, List<NetPicture>> {
	private final Flickr mData;
	private final ProgressBar mProgress;
	private final Context mContext;
	/**
	 * Filled by parsePic and read by DeleteOldCacheImages, so all parsing must finish before the
	 * cleanup. If nothing was parsed, for example after a failed request, the list stays empty and
	 * every cached file is deleted.
	 */
	private final List<String> mPhotoIDs = new LinkedList<String>();

	
	private static final String 	flickr_all_alben_perpage_request = "http://api.flickr.com/services/rest/?method=flickr.photosets.getList&api_key=%1$s&user_id=%2$s&page=%3$d&per_page=%4$d&format=json";
	private static final String 	flickr_album_request 			 = "http://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&api_key=%1$s&photoset_id=%2$s&privacy_filter=1&media=photos&page=%3$d&per_page=%4$d&format=json";
	/**
	 * Arguments are farm number, server, photo id, secret and a size suffix; thumbnails always use
	 * the suffix "t".
	 */
	private static final String 	flickr_image_request 			 = "http://farm%1$d.staticflickr.com/%2$s/%3$s_%4$s_%5$s.jpg";
	/**
	 * Page size used for both list requests.
	 */
	private static final int		PerPage							 = 50;
	
	public LoadFlickrSet(Context context, AsyncUpdateable<List<NetPicture>> container, Flickr data, ProgressBar progress) {
		super(container);
		this.mData = data;
		this.mProgress = progress;
		this.mContext = context;
		
	}
	
	/**
	 * Runs without a progress bar.
	 */
	public LoadFlickrSet(Context context, AsyncUpdateable<List<NetPicture>> container, Flickr mData) { 
		this(context, container, mData, null); 
	}

	
	
	
	@Override protected List<NetPicture> doInBackground(Void... params) {
		List<NetPicture> retValue = new LinkedList<NetPicture>();
		// without an album id all albums of the user are loaded
		if(this.mData != null && this.mData.getApiKey() != null)  {
			// A null or empty album id selects the all-sets path; a missing API key skips loading
			// entirely, but the cache cleanup still runs.
			if(this.mData.getAlbumID() == null || this.mData.getAlbumID().length() <= 0) 
				retValue.addAll(this.parseAlbumSet(1));
			else retValue.addAll(this.parseAlbum(1));
		}
		// cached images of photos no longer listed are dropped
		this.DeleteOldCacheImages(this.mPhotoIDs);
		 
		return retValue;
	}
	
	/**
	 * Fetches one page and recurses into the following pages before adding this page's photos, so
	 * later pages come first. With pages = 3, a call with 1 yields the photos of page 3, then 2,
	 * then 1. A failed request returns an empty list for that page and loads no deeper pages.
	 */
	private Collection<? extends NetPicture> parseAlbum(int page) {
		List<NetPicture> retValue = new LinkedList<NetPicture>();
		String requestURL = String.format(flickr_album_request, this.mData.getApiKey(), this.mData.getAlbumID(), page, PerPage); 
		JSONObject response = this.getJSONRsponse(requestURL);
		
		try {
			if(response != null) {
				response = response.getJSONObject("photoset");
				int totalPages = response.getInt("pages");
				
				if(totalPages > page) {
					retValue.addAll(this.parseAlbum(page + 1));
				}
				
				// all Images
				JSONArray sets = response.getJSONArray("photo");
				for(int i = 0; i < sets.length(); i++){
					retValue.add(this.parsePic((JSONObject) sets.get(i)));
				}
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return retValue;
	}
		
	/**
	 * Same paging and ordering as parseAlbum, but over the user's photo sets, with one picture per
	 * set.
	 */
	private Collection<? extends NetPicture> parseAlbumSet(int page) {
		List<NetPicture> retValue = new LinkedList<NetPicture>();
		String requestURL = String.format(flickr_all_alben_perpage_request, this.mData.getApiKey(), this.mData.getUserID(), page, PerPage); 
		JSONObject response = this.getJSONRsponse(requestURL);
		
		try {
			if(response != null) {
				response = response.getJSONObject("photosets");
				int totalPages = response.getInt("pages");
				
				if(totalPages > page) {
					retValue.addAll(this.parseAlbumSet(page + 1));
				}
				
				// all Albums
				JSONArray sets = response.getJSONArray("photoset");
				for(int i = 0; i < sets.length(); i++){
					retValue.add(this.parsePicWithChild((JSONObject) sets.get(i)));
				}
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return retValue;
	}	
	

	/**
	 * A set object names its cover photo in "primary", so that value becomes the picture id. The
	 * child Flickr takes the set id as its album id, so a Flickr built this way takes the
	 * single-album path in doInBackground. If reading the id or title throws, the child is still
	 * attached with whatever fields were set before the failure.
	 */
	private FlickrPicture parsePicWithChild(JSONObject photo) {
		FlickrPicture pic = null;
		
		try {
			pic = this.parsePic(photo, "primary");
			if(pic != null) {
				Flickr child = null; 
				try {
					child = new Flickr();
					child.setAlbumID(photo.getString("id"));
					child.setApiKey(this.mData.getApiKey());
					child.setLabel(photo.getJSONObject("title").getString("_content"));
				} catch (Exception e) { e.printStackTrace(); }
				
				if(child != null)
					pic.setChilds(new IChild[]{child});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return pic;
	}

	private FlickrPicture parsePic(JSONObject photo) {
		return this.parsePic(photo, "id");
	}
	
	/**
	 * The key argument selects which field holds the photo id. If a required field is missing, the
	 * exception is caught and a partly filled picture is returned. In that case the id is not
	 * added to mPhotoIDs, so its cached files count as old.
	 */
	private FlickrPicture parsePic(JSONObject photo, String id) {
		FlickrPicture pic = null;
		
		try {
			pic = new FlickrPicture();
			String picID = photo.getString(id);
			pic.setID(picID);
			pic.setLabel(this.getPhotoTitle(photo));
			pic.setPublished(this.getCreationTime(photo));
			// The size suffix for the full image comes from a string resource.
			pic.setImage(String.format(flickr_image_request, photo.getInt("farm"), photo.getString("server"), picID, photo.getString("secret"),
					this.mContext.getResources().getString(R.string.flickr_image_size_praefix)));
			pic.setThumbnail(String.format(flickr_image_request, photo.getInt("farm"), photo.getString("server"), picID, photo.getString("secret"),"t"));
			this.mPhotoIDs.add(picID);
		} catch (Exception e) { e.printStackTrace(); }
		
		
		return pic;
	}
	
	
	/**
	 * date_update holds Unix seconds and is converted to milliseconds; for example, 1000 becomes
	 * 1,000,000 ms. A missing or non-numeric value yields null.
	 */
	private Date getCreationTime(JSONObject photo) {
		Date retValue = null;
		try {
			if(photo.has("date_update")) {
				String sTime = photo.optString("date_update");
				if(sTime != null) {
					long lTime = Long.parseLong(sTime);
					retValue = new Date(lTime * 1000);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retValue;
	}
	
	/**
	 * Reads title._content, or returns null when the title object or its _content field is
	 * missing.
	 */
	private String getPhotoTitle(JSONObject photo) {
		String retValue = null;
		try {
			JSONObject jsonTitle = photo.optJSONObject("title");
			if(jsonTitle != null && jsonTitle.has("_content"))
				retValue = jsonTitle.getString("_content");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retValue;
	}
	
	private JSONObject getJSONRsponse(String requestURL) {
		JSONObject retValue = null;
		try {
			String response = DownloadManager.downloadString(requestURL);
			// The API returns the JSON wrapped as jsonFlickrApi({...}). Dropping the last
			// character removes the closing parenthesis, and the replace removes the prefix, which
			// leaves the bare object.
			response = response.substring(0, response.length() - 1).replace("jsonFlickrApi(", "");
			retValue = new JSONObject(response);
			String status = retValue.getString("stat");
			if(!status.equals("ok")) {
				Log.e("getResponse", "Can't receive Flickr JSON, Status = " + status);
				retValue = null;
			}
		} catch (Exception e) { e.printStackTrace(); }
		
		return retValue;
	}

	private void DeleteOldCacheImages(List<String> photoIDs) {
		CacheFactory cf = new CacheFactory(this.mContext);
		String[] cachedImages = cf.getCachedFiles();
		if(cachedImages != null) {
			for(String file : cachedImages) {
				boolean exist = false;
				
				for(String id : photoIDs) {
					// Prefix match: a cached file is kept when its name begins with any loaded
					// photo id.
					if(file.startsWith(id)) {
						exist = true;
						break;
					}
				}
				
				if(!exist) cf.deleteFile(file);
			}
		}
	}
	
	/**
	 * The progress bar is made visible on the UI thread before the download starts; this class
	 * never hides it again.
	 */
	@Override protected void onPreExecute() {
		super.onPreExecute();		
		if(this.mProgress != null) this.mProgress.setVisibility(View.VISIBLE);
	}

}
