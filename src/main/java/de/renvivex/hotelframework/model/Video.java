/*
 * Holds the headline and channel username of a video entry. Both strings are parcelled after the
 * IChild base data, in the same order on write and read. The headline has only a setter in this
 * class.
 */
package de.renvivex.hotelframework.model;

import android.os.Parcel;

/**
 * Model-Class for "video"-partial of a config.xml
 */
public class Video extends IChild {

	private String mHeadline;
	private String mUsername;

	public void setHeadline(String headline) {
		this.mHeadline = headline;
	}

	public String getUsername() {
		return mUsername;
	}
	public void setUsername(String username) {
		this.mUsername = username;
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    	// The headline comes before the username, as readFromParcel expects.
    	dest.writeString(mHeadline);
    	dest.writeString(mUsername);
    }

    @Override
    protected void readFromParcel(Parcel src) {
    	super.readFromParcel(src);
    	mHeadline = src.readString();
    	mUsername = src.readString();
    }

	public static final Creator<Video> CREATOR = new Creator<Video>() {
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public Video()
    {
		// Tags the object as video content for content-type dispatch.
		super.setContentType(ContentType.Video);
    }

    private Video(Parcel src) {
    	super(src);
    }
}
