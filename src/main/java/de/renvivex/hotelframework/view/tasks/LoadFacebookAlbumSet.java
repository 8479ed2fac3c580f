/*
 * Fetches pictures from the Flickr REST API on a background thread, 50 items per page, and hands
 * the resulting NetPicture list to the container. A Facebook model of type Album yields the photos
 * of one photoset; any other type yields one entry per photoset of a user, each carrying a Flickr
 * child that describes that set. getClientId supplies the API key, and getClientSecret supplies
 * the photoset or user ID. Every parsed photo ID is collected in mPhotoIDs, and once loading ends,
 * cached files whose names start with none of these IDs are deleted.
 */
package de.renvivex.hotelframework.view.tasks;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import de.renvivex.hotelframework.R;
import de.renvivex.hotelframework.model.Facebook;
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

/**
 * Task for loading a set of albums from Flickr in background
 */
public class LoadFacebookAlbumSet extends BaseAsyncTask<Void, List<NetPicture>> {

    /**
     * Placeholders: 1 API key, 2 photoset or user ID, 3 page number, 4 page size; the reply is
     * JSONP and is unwrapped in getJSONRsponse.
     */
    private static final String flickr_album_request  = "http://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&api_key=%1$s&photoset_id=%2$s&privacy_filter=1&media=photos&page=%3$d&per_page=%4$d&format=json";
    private static final String flickr_all_alben_perpage_request = "http://api.flickr.com/services/rest/?method=flickr.photosets.getList&api_key=%1$s&user_id=%2$s&page=%3$d&per_page=%4$d&format=json";
    /**
     * Built from farm number, server, photo ID, secret and size suffix, in that order.
     */
    private static final String flickr_image_request  = "http://farm%1$d.staticflickr.com/%2$s/%3$s_%4$s_%5$s.jpg";
    private static final int PerPage=50;
    private final Facebook   mData;
    private final ProgressBar   mProgress;
    /**
     * Filled by parsePic as a side effect of parsing, and read by DeleteOldCacheImages only after
     * every page has been loaded.
     */
    private final List<String>  mPhotoIDs = new LinkedList<String>();
    private final Context       mContext;

    /**
     *
     * @param context
     * @param container Container implementing an AsyncUpdateable interface for updating the callee
     * @param data      Facebook data representing the album set to be loaded
     * @param progress
     */
    public LoadFacebookAlbumSet(Context context, AsyncUpdateable<List<NetPicture>> container, Facebook data, ProgressBar progress) {
        super(container);
        mData 		= data;
        mProgress 	= progress;
        mContext    = context;
    }

    /**
     * @see #LoadFacebookAlbumSet(Context, AsyncUpdateable, Facebook, ProgressBar)
     */
    public LoadFacebookAlbumSet(Context context, AsyncUpdateable<List<NetPicture>> container, Facebook data) {
        this(context, container, data, null);
    }

    @Override
    protected List<NetPicture> doInBackground(Void... params) {
        List<NetPicture> retValue = new LinkedList<NetPicture>();
        // Without data or an ID nothing is fetched, but the cache cleanup below still runs, with
        // an empty ID list.
        if(mData!=null && mData.getFacebookId()!=null) {
            if(mData.getType() == Facebook.Type.Album)
                retValue.addAll(parseAlbum(1));
            else
                retValue.addAll(parseAlbumSet(1));
        }
        // cached images of photos no longer listed are dropped
        DeleteOldCacheImages(mPhotoIDs);
        return retValue;
    }

    /**
     * Requests one page, then recurses into the following page before adding this page's photos,
     * so the last page comes first. For example, 3 pages give the order page 3, page 2, page 1. An
     * exception ends the current page silently and keeps what was already added.
     */
    private Collection<? extends NetPicture> parseAlbum(int page) {
        List<NetPicture> retValue = new LinkedList<NetPicture>();

        // create the call to flickr API
        final String requestURL = String.format(flickr_album_request, mData.getClientId(), mData.getClientSecret(), page, PerPage);
        JSONObject response = getJSONRsponse(requestURL);
        try {
            if(response != null) {
                response = response.getJSONObject("photoset");
                // The total page count; recursion stops once page reaches it, so a set with a
                // single page takes one request.
                int totalPages = response.getInt("pages");
                if(totalPages>page) {
                    retValue.addAll(parseAlbum(page+1));
                }
                JSONArray sets = response.getJSONArray("photo");
                for(int i=0; i<sets.length(); ++i) {
                    // parsePic returns a partly filled picture, not null, when a field is missing,
                    // so an entry is added for every array element.
                    retValue.add(parsePic((JSONObject)sets.get(i)));
                }
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        return retValue;
    }

    /**
     * Same paging, ordering and error handling as parseAlbum, but over a user's photosets, with
     * each set represented by its primary photo.
     */
    private Collection<? extends NetPicture> parseAlbumSet(int page) {
        List<NetPicture> retValue = new LinkedList<NetPicture>();

        // create the call to flickr API
        final String requestURL = String.format(flickr_all_alben_perpage_request, mData.getClientId(), mData.getClientSecret(), page, PerPage);
        JSONObject response = getJSONRsponse(requestURL);
        try {
            if(response != null) {
                response = response.getJSONObject("photosets");
                int totalPages = response.getInt("pages");
                if(totalPages>page) {
                    retValue.addAll(parseAlbumSet(page+1));
                }
                JSONArray sets = response.getJSONArray("photoset");
                for(int i=0; i<sets.length(); ++i) {
                    retValue.add(parsePicWithChild((JSONObject)sets.get(i)));
                }
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        return retValue;
    }
    /**
     * pic is never null here, because parsePic always creates one. The child is attached even if
     * setting its ID, API key or title fails partway, and it then carries only the fields set
     * before the failure.
     */
    private FlickrPicture parsePicWithChild(JSONObject photo) {
        FlickrPicture pic=null;
        try
        {
            pic = parsePic(photo,"primary");
            if(pic!=null) {
                Flickr child = null;
                try {
                    child = new Flickr();
                    child.setAlbumID(photo.getString("id"));
                    child.setApiKey(mData.getClientId());
                    child.setLabel(photo.getJSONObject("title").getString("_content"));
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                if(child != null) {
                    pic.setChilds(new IChild[]{child});
                }

            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        return pic;
    }

    private FlickrPicture parsePic(JSONObject photo) {
        return parsePic(photo,"id");
    }


    /**
     * The ID key is "id" for a photo and "primary" for a set cover. Both image URLs share farm,
     * server, ID and secret; the large one takes its size suffix from resources and the thumbnail
     * uses "t". The ID is recorded in mPhotoIDs only if every earlier field parsed.
     */
    private FlickrPicture parsePic(JSONObject photo,String id) {
        FlickrPicture picture=null;
        try {
            picture=new FlickrPicture();
            String picID=photo.getString(id);
            picture.setID(picID);
            picture.setLabel(getPhotoTitle(photo));
            picture.setPublished(getCreationTime(photo));
            picture.setImage(String.format(flickr_image_request,
                    photo.getInt("farm"),
                    photo.getString("server"),
                    picID,
                    photo.getString("secret"),
                    mContext.getResources().getString(R.string.flickr_image_size_praefix)));
            picture.setThumbnail(String.format(flickr_image_request,
                    photo.getInt("farm"),
                    photo.getString("server"),
                    picID,
                    photo.getString("secret"),
                    "t"));
            mPhotoIDs.add(picID);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return picture;
    }


    /**
     * "date_update" holds seconds since the epoch; for example, 1000 becomes a Date 1,000,000 ms
     * after it. A missing or non-numeric value gives null.
     */
    private Date getCreationTime(JSONObject photo)
    {
        Date retValue = null;
        try
        {
            if(photo.has("date_update")) {
                String sTime = photo.optString("date_update");
                if(sTime!=null) {
                    long lTime = Long.parseLong(sTime);
                    retValue = new Date(lTime*1000);
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return retValue;
    }

    /**
     * The title is nested as an object holding a "_content" string; a missing object or key gives
     * null.
     */
    private String getPhotoTitle(JSONObject photo)
    {
        String retValue = null;
        try
        {
            JSONObject jsonTitle = photo.optJSONObject("title");
            if(jsonTitle!=null){
                if(jsonTitle.has("_content")) {
                    retValue = jsonTitle.getString("_content");
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return retValue;
    }

    /**
     * Returns null on a download or parse failure, or when "stat" is not "ok". The paging methods
     * then treat that page as empty and stop going deeper.
     */
    private JSONObject getJSONRsponse(String requestURL) {
        JSONObject retValue = null;
        try {
            String response = DownloadManager.downloadString(requestURL);

            //Flickr is returning a JSONP instead of JSON so we have to cut off the flickr tag.
            response=response.substring(0, response.length()-1).replace("jsonFlickrApi(", "");
            retValue=new JSONObject (response);

            String status = retValue.getString("stat");
            if(!status.equals("ok")) {
                Log.e("getResponse","Can't receive Flickr JSON, Status = " + status);
                retValue = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retValue;
    }

    /**
     * A cached file is kept only if its name starts with a collected ID; for example, "123_l"
     * survives when "123" was parsed. The match is by prefix, so ID "12" also keeps "123_t". An
     * empty ID list, as after a failed load or missing data, deletes every cached file.
     */
    private void DeleteOldCacheImages(final List<String> photoIDs) {
        CacheFactory cf = new CacheFactory(mContext);
        String[] cachedImages = cf.getCachedFiles();
        if(cachedImages!=null) {
            for (String file:cachedImages){
                boolean exist=false;
                for(String id:photoIDs)
                {
                    if(file.startsWith(id)) {
                        exist=true;
                        break;
                    }
                }
                if(!exist) {
                    cf.deleteFile(file);
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The progress bar is optional; the shorter constructor passes null.
        if(mProgress!=null) {
            mProgress.setVisibility(View.VISIBLE);
        }
    }


}
