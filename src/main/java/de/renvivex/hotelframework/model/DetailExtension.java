/*
 * Holds the label, url and icon of a detail's extension. When parcelled it appends icon, label and
 * url after the IChild part, and reads them back in that order.
 */
package de.renvivex.hotelframework.model;

import android.os.Parcel;

/**
 * Model-Class for "extension" of "detail"-partial in a config.xml
 */
public class DetailExtension extends IChild {

	
	private String mLabel;
	private String mUrl;
	private String mIcon;

	/**
	 * Uses its own field, so the IChild label written to the parcel stays null and the label
	 * travels in the fields below.
	 */
	@Override
    public String getLabel() {
		return mLabel;
	}
	@Override
	public void setLabel(String label) {
		this.mLabel = label;
	}
	
	public String getUrl() {
		return mUrl;
	}
	public void setUrl(String url) {
		this.mUrl = url;
	}
	
	public String getIcon() {
		return mIcon;
	}
	public void setIcon(String icon) {
		this.mIcon = icon;
	}
	
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	super.writeToParcel(dest, flags);
    	dest.writeString(mIcon);
    	dest.writeString(mLabel);
    	dest.writeString(mUrl);
    }
    
    @Override
    protected void readFromParcel(Parcel src) {
    	super.readFromParcel(src);
    	mIcon = src.readString();
    	mLabel = src.readString();
    	mUrl = src.readString();
    }
	
	public static final Creator<DetailExtension> CREATOR = new Creator<DetailExtension>() {
        public DetailExtension createFromParcel(Parcel source) {
            return new DetailExtension(source);
        }
        public DetailExtension[] newArray(int size) {
            return new DetailExtension[size];
        }
    };
    
    /**
     * super(src) calls the readFromParcel override below.
     */
    private DetailExtension(Parcel src) {
    	super(src);
    }
	
    public DetailExtension()
    {
		super.setContentType(ContentType.DetailExtension);
    }
}
