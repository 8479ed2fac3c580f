/*
 * Holds a point on the map together with the texts and header image that describe it, plus the id
 * of the detail it belongs to. The values are parcelled after the IChild base data: first both
 * coordinates, then the six strings. readFromParcel mirrors writeToParcel exactly. The public
 * constructor tags the content type, and the Parcel constructor leaves restoring the state to the
 * base class.
 */
package de.renvivex.hotelframework.model;

import android.os.Parcel;

/**
 * Model-Class for "location"-partial of a config.xml
 */
public class Location extends IChild {

	/**
	 * No NaN default here, unlike Contact: a Location that was never given coordinates holds 0.0,
	 * 0.0.
	 */
	private double mLatitude;
	private double mLongitude;
	private String mTitle;
	private String mSubtitle;
	private String mHeadline;
	private String mDescription;
	private String mHeaderImage;
	private String mID;

	public double getLatitude() {
		return mLatitude;
	}
	public void setLatitude(double latitude) {
		this.mLatitude = latitude;
	}

	public double getLongitude() {
		return mLongitude;
	}
	public void setLongitude(double longitude) {
		this.mLongitude = longitude;
	}

	public String getTitle() {
		return mTitle;
	}
	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getSubtitle() {
		return mSubtitle;
	}
	public void setSubtitle(String subtitle) {
		this.mSubtitle = subtitle;
	}

	public String getHeadline() {
		return mHeadline;
	}
	public void setHeadline(String headline) {
		this.mHeadline = headline;
	}

	public String getDescription() {
		return mDescription;
	}
	public void setDescription(String description) {
		this.mDescription = description;
	}

	public String getHeaderImage() {
		return mHeaderImage;
	}
	public void setHeaderImage(String headerImage) {
		this.mHeaderImage = headerImage;
	}

	/**
	 * Id of the {@link Detail} this location belongs to, set by ModelParser.
	 */
	public String getID() {
		return mID;
	}
	public void setID(String id) {
		this.mID = id;
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    	// The coordinates come before the strings in both methods; moving them in only one method
    	// would make reads take the wrong bytes.
    	dest.writeDouble(mLatitude);
    	dest.writeDouble(mLongitude);
    	dest.writeString(mTitle);
    	dest.writeString(mSubtitle);
    	dest.writeString(mHeadline);
    	dest.writeString(mDescription);
    	dest.writeString(mHeaderImage);
    	// mID is the last value in both methods, so a new field belongs after it in both.
    	dest.writeString(mID);
    }

    @Override
    protected void readFromParcel(Parcel src) {
    	super.readFromParcel(src);
    	mLatitude = src.readDouble();
    	mLongitude = src.readDouble();
    	mTitle = src.readString();
    	mSubtitle = src.readString();
    	mHeadline = src.readString();
    	mDescription = src.readString();
    	mHeaderImage = src.readString();
    	mID = src.readString();
    }

	public static final Creator<Location> CREATOR = new Creator<Location>() {
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    public Location()
    {
		// Marks this child as a location for code that dispatches on its content type.
		super.setContentType(ContentType.Location);
    }

    private Location(Parcel src) {
    	// Used only by CREATOR; the state comes from the Parcel through the base constructor.
    	super(src);
    }
}
