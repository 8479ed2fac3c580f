/*
 * Holds the headline and feed link of an RSS entry and parcels both after the IChild base data.
 * The headline has only a setter here, but it is still written and read, so it survives transfer.
 */
package de.renvivex.hotelframework.model;

import android.os.Parcel;

/**
 * Model-Class for "rss"-partial of a config.xml
 */
public class Rss extends IChild {

	private String mHeadline;
	private String mLink;

	public void setHeadline(String headline) {
		this.mHeadline = headline;
	}

	public String getLink() {
		return mLink;
	}
	public void setLink(String link) {
		this.mLink = link;
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    	// The headline comes first in both methods; the link follows.
    	dest.writeString(mHeadline);
    	dest.writeString(mLink);
    }

    @Override
    protected void readFromParcel(Parcel src) {
    	super.readFromParcel(src);
    	mHeadline = src.readString();
    	mLink = src.readString();
    }

	public static final Creator<Rss> CREATOR = new Creator<Rss>() {
        public Rss createFromParcel(Parcel source) {
            return new Rss(source);
        }
        public Rss[] newArray(int size) {
            return new Rss[size];
        }
    };

    public Rss()
    {
		// Tags the object as RSS content for content-type dispatch.
		super.setContentType(ContentType.Rss);
    }

    private Rss(Parcel src) {
    	super(src);
    }
}
