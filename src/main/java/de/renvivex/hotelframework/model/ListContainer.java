/*
 * A list node that holds its entries only as IChild children; it sets the List content type and
 * rebuilds itself from a parcel through CREATOR.
 */
package de.renvivex.hotelframework.model;

import android.os.Parcel;

/**
 * Model-Class for "list"-partial of a config.xml
 */
public class ListContainer extends IChild {

	public static final Creator<ListContainer> CREATOR = new Creator<ListContainer>() {
		public ListContainer createFromParcel(Parcel source) {
			return new ListContainer(source);
		}
		public ListContainer[] newArray(int size) {
			return new ListContainer[size];
		}
	};

	public ListContainer()
	{
		super.setContentType(ContentType.List);
	}
	
    public ListContainer(Parcel src) {
    	super(src);
    }
}
