/*
 * Holds the full-size image and thumbnail references of a picture. Both strings are parcelled
 * after the IChild base data, in the same order by writeToParcel and readFromParcel.
 */
package de.renvivex.hotelframework.model;

import android.os.Parcel;

/**
 * Model-Class for "picture"-partial of a config.xml
 */
public class Picture extends IChild {

	private String mImage;
	private String mThumbnail;

	public String getImage() {
		return mImage;
	}
	public void setImage(String image) {
		this.mImage = image;
	}

	public String getThumbnail() {
		return mThumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.mThumbnail = thumbnail;
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    	// The image is written before the thumbnail, and readFromParcel must read them in that
    	// same order.
    	dest.writeString(mImage);
    	dest.writeString(mThumbnail);
    }

    @Override
    protected void readFromParcel(Parcel src) {
    	super.readFromParcel(src);
    	mImage = src.readString();
    	mThumbnail = src.readString();
    }

	public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        public Picture createFromParcel(Parcel source) {
            return new Picture(source);
        }
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };

    public Picture()
    {
		// Tags the object as a picture for content-type dispatch.
		super.setContentType(ContentType.Picture);
    }

    private Picture(Parcel src) {
    	super(src);
    }
}
