package de.renvivex.hotelframework.model;

import android.os.Parcel;

/**
 * Model-Class for "favorites"-partial of a config.xml; the favorites themselves are kept by
 * {@link Model}.
 */
public class Favorites extends IChild {

	/**
	 * No fields of its own, so everything parceled comes from IChild. Instances can only be made
	 * through CREATOR.
	 */
	public static final Creator<Favorites> CREATOR = new Creator<Favorites>() {
        public Favorites createFromParcel(Parcel source) {
            return new Favorites(source);
        }
        public Favorites[] newArray(int size) {
            return new Favorites[size];
        }
    };

    private Favorites(Parcel src) {
    	super(src);
    }
}
