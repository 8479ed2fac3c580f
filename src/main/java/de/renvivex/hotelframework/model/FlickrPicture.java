/*
 * A Flickr picture that adds no data to NetPicture. It only sets its own content type and supplies
 * the CREATOR used to rebuild it from a parcel.
 */
package de.renvivex.hotelframework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model-Class for "flickrPicture"-partial of a config.xml
 */
public class FlickrPicture extends NetPicture {
	
	public static final Parcelable.Creator<FlickrPicture> CREATOR = new Creator<FlickrPicture>() {
        public FlickrPicture[] newArray(int size) {
            return new FlickrPicture[size];
        }
        public FlickrPicture createFromParcel(Parcel source) {
            return new FlickrPicture(source);
        }
    };

	public FlickrPicture()
	{
		super.setContentType(ContentType.FlickrPicture);
	}

    public FlickrPicture(Parcel src) {
    	super(src);
    }
}
