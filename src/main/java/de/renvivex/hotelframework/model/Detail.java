/*
 * Holds one detail entry of the config model: teaser, id, category, an optional DetailExtension,
 * three flags and an optional map coordinate, on top of the header image and description from
 * DetailListBase. Parcelling appends these fields after the DetailListBase and IChild part, and
 * readFromParcel reads them back in the same order, so both methods must change together. The
 * parcel constructor reaches readFromParcel through the IChild constructor, which calls the
 * override.
 */
package de.renvivex.hotelframework.model;

import android.graphics.PointF;
import android.os.Parcel;

/**
 * Model-Class for "detail"-partial of a config.xml
 */
public class Detail extends DetailListBase {

	private boolean mClickable;
	private boolean mShowDescription;
	private boolean mFavoriable;
	/**
	 * Null when the detail has no position.
	 */
	private PointF mCoord;
	private DetailExtension extension;
	private String teaser;
	private String id;
	private String category;
	
	public String getTeaser() {
		return teaser;
	}
	public void setTeaser(String teaser) {
		this.teaser = teaser;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	
	public DetailExtension getExtension() {
		return extension;
	}
	public void setExtension(DetailExtension extension) {
		this.extension = extension;
	}

	public boolean isClickable() {
		return mClickable;
	}
	public void setClickable(boolean mClickable) {
		this.mClickable = mClickable;
	}
	
	public boolean isShowDescription() {
		return mShowDescription;
	}
	public void setShowDescription(boolean mShowDescription) {
		this.mShowDescription = mShowDescription;
	}
	
	public boolean isFavoriable() {
		return mFavoriable;
	}
	public void setFavoriable(boolean fav) {
		this.mFavoriable = fav;
	}

	public PointF getCoord() {
		return mCoord;
	}
	public void setCoord(PointF coord) {
		this.mCoord = coord;
	}

	
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    	dest.writeString(teaser);
    	dest.writeString(id);
    	dest.writeString(category);
    	// A null extension is allowed; Parcel writes a null marker for it.
    	dest.writeParcelable(extension, 0);
    	// Each flag is written as 1 for true and 0 for false.
    	dest.writeInt(mClickable ? 1 : 0);
    	dest.writeInt(mShowDescription ? 1 : 0);
    	dest.writeInt(mFavoriable ? 1 : 0);
    	// A missing coordinate is written as the pair (0, 0), which readFromParcel turns back into
    	// null.
    	dest.writeFloat(mCoord != null ? mCoord.x : 0);
    	dest.writeFloat(mCoord != null ? mCoord.y : 0);
    }
    
    @Override
    protected void readFromParcel(Parcel src) {
    	super.readFromParcel(src);
    	teaser = src.readString();
    	id = src.readString();
    	category = src.readString();
    	// The class loader of DetailExtension is needed to rebuild the nested object.
    	extension = src.readParcelable(DetailExtension.class.getClassLoader());
    	mClickable = (src.readInt() == 1) ? true : false;
    	mShowDescription = (src.readInt() == 1) ? true : false;
    	mFavoriable = (src.readInt() == 1) ? true : false;
    	float x = src.readFloat();
    	float y = src.readFloat();
    	// Only a non-zero pair creates a PointF; for (0, 0) mCoord keeps its default null.
    	if (x != 0 || y != 0)
    	{
    		mCoord = new PointF(x, y);
    	}
    }
    
	public static final Creator<Detail> CREATOR = new Creator<Detail>() {
        public Detail createFromParcel(Parcel source) {
            return new Detail(source);
        }
        public Detail[] newArray(int size) {
            return new Detail[size];
        }
    };
    
    /**
     * No field here has an initializer: one would run after super(src) and overwrite what
     * readFromParcel has just stored.
     */
    private Detail(Parcel src) {
    	super(src);
    }
	
    public Detail()
    {
		// Replaces the Detaillist type set by the DetailListBase constructor.
		super.setContentType(ContentType.Detail);
    }
}
