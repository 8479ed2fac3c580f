/*
 * Holds the album, API key and user identifiers of a Flickr gallery entry. The three strings are
 * parcelled after the IChild base data, and readFromParcel reads them in the same order that
 * writeToParcel writes them.
 */
package de.renvivex.hotelframework.model;

import android.os.Parcel;

/**
 * Model-Class for "flickr_gallery"-partial of a config.xml
 */
public class Flickr extends IChild {

	private String mAlbumID;
	private String mApiKey;
	private String mUserID;

	public String getAlbumID() {
		return mAlbumID;
	}
	public void setAlbumID(String albumID) {
		this.mAlbumID = albumID;
	}

	public String getApiKey() {
		return mApiKey;
	}
	public void setApiKey(String apiKey) {
		this.mApiKey = apiKey;
	}

	public String getUserID() {
		return mUserID;
	}
	public void setUserID(String userID) {
		this.mUserID = userID;
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    	dest.writeString(mAlbumID);
    	dest.writeString(mApiKey);
    	dest.writeString(mUserID);
    }

    @Override
    protected void readFromParcel(Parcel src) {
    	super.readFromParcel(src);
    	mAlbumID = src.readString();
    	mApiKey = src.readString();
    	mUserID = src.readString();
    }

	public static final Creator<Flickr> CREATOR = new Creator<Flickr>() {
        public Flickr createFromParcel(Parcel source) {
            return new Flickr(source);
        }
        public Flickr[] newArray(int size) {
            return new Flickr[size];
        }
    };

    public Flickr()
    {
		// Tags the object so that code dispatching on the content type treats it as a Flickr
		// gallery; the Parcel constructor does not make this call.
		super.setContentType(ContentType.Flickr);
    }

    private Flickr(Parcel src) {
    	super(src);
    }
}
