/*
 * Adds a header image and description shared by Detail and Detaillist. Unlike its subclasses, it
 * writes its two fields before the IChild part and reads them back first, so the write order and
 * read order must stay mirrored.
 */
package de.renvivex.hotelframework.model;

import android.os.Parcel;

/**
 * Model-Class for "detail"- and "detaillist"-partial of a config.xml
 */
abstract public class DetailListBase extends IChild {
	
	private String mHeaderImage;
	private String mDescription;
	
	public DetailListBase()
	{
		// Default type; Detail replaces it in its own constructor.
		super.setContentType(ContentType.Detaillist);
	}

	public String getHeaderImage() {
		return mHeaderImage;
	}
	public void setHeaderImage(String image) {
		this.mHeaderImage = image;
	}
	
	public String getDescription() {
		return mDescription;
	}
	public void setDescription(String desc) {
		this.mDescription = desc;
	}

	@Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(mHeaderImage);
    	dest.writeString(mDescription);
        super.writeToParcel(dest, flags);
    }

	@Override
    protected void readFromParcel(Parcel src) {
		mHeaderImage = src.readString();
		mDescription = src.readString();
        super.readFromParcel(src);
    }

    protected DetailListBase(Parcel src) {
    	super(src);
    }
}
