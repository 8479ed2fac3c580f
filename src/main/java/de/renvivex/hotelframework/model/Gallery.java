/*
 * A gallery node with no fields of its own; it sets the Gallery content type and relies on IChild
 * for its label, type and children.
 */
package de.renvivex.hotelframework.model;

import android.os.Parcel;

/**
 * Model-Class for "gallery"-partial of a config.xml
 */
public class Gallery extends IChild {

	 /**
	  * Both overrides only delegate, so a gallery parcels exactly like a plain IChild.
	  */
	 @Override
	    public void writeToParcel(Parcel dest, int flags) {
	        super.writeToParcel(dest, flags);
	    }
	    
	    @Override
	    protected void readFromParcel(Parcel src) {
	    	super.readFromParcel(src);
	    }
		
	    public static final Creator<Gallery> CREATOR = new Creator<Gallery>() {
	        public Gallery[] newArray(int size) {
	            return new Gallery[size];
	        }
	        public Gallery createFromParcel(Parcel source) {
	            return new Gallery(source);
	        }
	    };
	    
		public Gallery()
		{
			super.setContentType(ContentType.Gallery);
		}
		
	    public Gallery(Parcel src) {
	    	super(src);
	    }
}
