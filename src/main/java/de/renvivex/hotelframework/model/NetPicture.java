/*
 * Adds an id and a publish date to Picture and carries both through a Parcel after the Picture
 * fields. readFromParcel must read them in the same order that writeToParcel writes them.
 */
package de.renvivex.hotelframework.model;

import android.os.Parcel;

import java.util.Date;

public abstract class NetPicture extends Picture {
	public NetPicture() {}
	
	protected NetPicture( final Parcel src ) {
		readFromParcel( src );
	}
	
	@Override
	public void writeToParcel ( final Parcel dest, final int flags ){
	    super.writeToParcel( dest, flags );
	    dest.writeString( mID );
	    // A missing date travels as 0. On reading, 0 becomes null, so a date at time 0 also comes
	    // back as null.
	    dest.writeLong( mPublished != null ? mPublished.getTime() : 0 );
	}
	
	@Override
	protected void readFromParcel( final Parcel src ) {
	    super.readFromParcel( src );
	  	mID = src.readString();
	  	long creationTime = src.readLong();
	    mPublished = creationTime != 0 ? new Date( creationTime ) : null;
	}
	
	private String mID;
	private Date mPublished;
	
	public String getID() {
		return mID;
	}
	public void setID(String mID) {
		this.mID = mID;
	}
	public Date getPublished() {
		return mPublished;
	}
	public void setPublished( final Date date ) {
		mPublished = date;
	}
	
	/**
	 * Takes milliseconds since the epoch, the same unit used in the Parcel.
	 */
	public void setPublished( final long date ) {
		mPublished = new Date( date );
	}
}
