/*
 * A detaillist entry that adds no fields, so its parcel layout is exactly that of DetailListBase.
 * CREATOR rebuilds it through the private parcel constructor.
 */
package de.renvivex.hotelframework.model;

import android.os.Parcel;

/**
 * Model-Class for "detaillist"-partial of a config.xml
 */
public class Detaillist extends DetailListBase {
    
    /**
     * Adds nothing to the layout written by DetailListBase.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
    
    @Override
    protected void readFromParcel(Parcel src) {
    	super.readFromParcel(src);
    }
    
	public static final Creator<Detaillist> CREATOR = new Creator<Detaillist>() {
        public Detaillist createFromParcel(Parcel source) {
            return new Detaillist(source);
        }
        public Detaillist[] newArray(int size) {
            return new Detaillist[size];
        }
    };
    
    public Detaillist()
    {
		super.setContentType(ContentType.Detaillist);
    }
    
    private Detaillist(Parcel src) {
    	super(src);
    }
}
