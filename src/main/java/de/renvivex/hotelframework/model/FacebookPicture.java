/*
 * A Facebook picture that adds no data to NetPicture. It only sets its content type and supplies
 * the CREATOR that rebuilds it from a parcel.
 */
package de.renvivex.hotelframework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model-Class for "facebookPicture"-partial of a config.xml
 */
public class FacebookPicture extends NetPicture {

    public static final Parcelable.Creator<FacebookPicture> CREATOR = new Creator<FacebookPicture>() {
        public FacebookPicture[] newArray(int size) {
            return new FacebookPicture[size];
        }
        public FacebookPicture createFromParcel(Parcel source) {
            return new FacebookPicture(source);
        }
    };

	public FacebookPicture()
	{
		super.setContentType(ContentType.FacebookPicture);
	}
	
    public FacebookPicture(Parcel src) {
    	super(src);
    }
}
