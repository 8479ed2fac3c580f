/*
 * A map node with no fields of its own; its entries are IChild children, and CREATOR rebuilds it
 * from a parcel through the IChild layout.
 */
package de.renvivex.hotelframework.model;

import android.os.Parcel;

/**
 * Model-Class for "map"-partial of a config.xml
 */
public class MapContainer extends IChild {

	
	public MapContainer()
	{
		setContentType(ContentType.Map);
	}
	
	public static final Creator<MapContainer> CREATOR = new Creator<MapContainer>() {
        public MapContainer createFromParcel(Parcel source) {
            return new MapContainer(source);
        }
        public MapContainer[] newArray(int size) {
            return new MapContainer[size];
        }
    };
    
    public MapContainer(Parcel src) {
    	super(src);
    }
}
