/*
 * Holds one parsed feed entry with its title, link and description. The entry is parcelled after
 * the IChild base data, in the same order in both directions, so lists of items can be passed
 * between components.
 */
package de.renvivex.hotelframework.model;

import android.os.Parcel;

/**
 * One item of a rss-feed, read by Model.getRssFeed
 */
public class RssItem extends IChild {

	private String mTitle;
	private String mLink;
	private String mDescription;

	public String getTitle() {
		return mTitle;
	}
	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getLink() {
		return mLink;
	}
	public void setLink(String link) {
		this.mLink = link;
	}

	public String getDescription() {
		return mDescription;
	}
	public void setDescription(String description) {
		this.mDescription = description;
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    	dest.writeString(mTitle);
    	dest.writeString(mLink);
    	// The description is written last, matching the last read in readFromParcel.
    	dest.writeString(mDescription);
    }

    @Override
    protected void readFromParcel(Parcel src) {
    	super.readFromParcel(src);
    	mTitle = src.readString();
    	mLink = src.readString();
    	mDescription = src.readString();
    }

	public static final Creator<RssItem> CREATOR = new Creator<RssItem>() {
        public RssItem createFromParcel(Parcel source) {
            return new RssItem(source);
        }
        public RssItem[] newArray(int size) {
            return new RssItem[size];
        }
    };

    /**
     * Unlike the other children, sets no content type, so the item keeps whatever IChild holds by
     * default.
     */
    public RssItem() {
    }

    private RssItem(Parcel src) {
    	// Used only by CREATOR; the base constructor restores the state.
    	super(src);
    }
}
