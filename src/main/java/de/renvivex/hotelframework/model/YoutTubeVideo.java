/*
 * Describes one video as a content child of type YTVideo with a name, thumbnail and video URLs and
 * a publish date, and makes it parcelable. writeToParcel appends the four fields after the base
 * class data. readFromParcel must read them back in the same order. getLabel falls back to the
 * name when no label is set.
 */
package de.renvivex.hotelframework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class YoutTubeVideo extends IChild {
	private String name;
	private String thumbUrl;
	private String videoUrl;
	private Date published;
	
	public YoutTubeVideo() {
		setContentType(ContentType.YTVideo);
	}
	
	/**
	 * Unlike the no-argument constructor, this one does not set the content type itself; that is
	 * left to the base class reading from the Parcel.
	 */
	public YoutTubeVideo( final Parcel src ) {
		super( src );
	}
	
	@Override
	protected void readFromParcel( final Parcel src ) {
		super.readFromParcel( src );
		name = src.readString();
		thumbUrl = src.readString();
		videoUrl = src.readString();
		// The date travels as a Serializable, so a null date is written and read back as null.
		published = (Date) src.readSerializable();
	}
	
	@Override
	public void writeToParcel ( final Parcel dest, final int flags ){
	    super.writeToParcel( dest, flags );
	    dest.writeString( name );
	    dest.writeString( thumbUrl );
	    dest.writeString( videoUrl );
	    dest.writeSerializable( published );
	}
	
	/**
	 * Required by Android to recreate instances and typed arrays from a Parcel.
	 */
	public static final Parcelable.Creator<YoutTubeVideo> CREATOR = new Parcelable.Creator<YoutTubeVideo>() {
        @Override
        public YoutTubeVideo createFromParcel( final Parcel source ) {
            return new YoutTubeVideo( source );
        }

        @Override
        public YoutTubeVideo[] newArray( final int size ) {
            return new YoutTubeVideo[size];
        }
    };
    
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getThumbUrl() {
		return thumbUrl;
	}
	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	
	public void setPublished( final Date date ) {
		published = date;
	}
	
	public void setPublished( final long date ) {
		published = new Date( date );
	}
	
	public Date getPublished() {
		return published;
	}
	
	/**
	 * A label set on the base class wins; otherwise the video name is shown, and both may be null.
	 */
	@Override
	public String getLabel() {
		String label = super.getLabel();
		if (label == null) label = name;
		return label;
	}
}
