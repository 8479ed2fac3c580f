/*
 * Models a video entry of kind AddedVideo: a picture entry whose picture is shown through the
 * inherited holder code, plus a source string. Its Parcel layout is the photo layout with the
 * source appended after the creation time.
 */
package de.renvivex.hotelframework.model.facebook;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class FacebookVideoItem extends FacebookPhotoItem {

    public static final Parcelable.Creator<FacebookVideoItem> CREATOR = new Parcelable.Creator<FacebookVideoItem>() {

        @Override
        public FacebookVideoItem[] newArray(int size) {
            return new FacebookVideoItem[size];
        }

        @Override
        public FacebookVideoItem createFromParcel(Parcel source) {
            return new FacebookVideoItem(source);
        }
    };
    private final String mSource;

    /**
     * Reads link, message, picture, time and source in write order; the source is taken last.
     */
    public FacebookVideoItem(Parcel parcel) {
        this(parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                new Date(parcel.readLong()),
                parcel.readString());
    }

    /**
     * Picture and source are stored separately; only the picture is used when filling holders.
     */
    public FacebookVideoItem(String link, String message, String picture, Date creation, String src) {
        super(FacebookType.AddedVideo, link, message, creation, picture);
        mSource = src;
    }

    public String getSource() {
        return mSource;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getLink());
        dest.writeString(getMessage());
        dest.writeString(getPicture());
        dest.writeLong(getCreationTime().getTime());
        dest.writeString(getSource());
    }
}
