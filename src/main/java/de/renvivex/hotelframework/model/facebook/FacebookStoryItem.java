/*
 * Models a shared story: a picture entry of kind SharedStory with an extra name. It keeps the
 * picture display it inherits and extends the Parcel layout by appending the name after the
 * creation time.
 */
package de.renvivex.hotelframework.model.facebook;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class FacebookStoryItem extends FacebookPhotoItem {

    public static final Parcelable.Creator<FacebookStoryItem> CREATOR = new Parcelable.Creator<FacebookStoryItem>() {

        @Override
        public FacebookStoryItem[] newArray(int size) {
            return new FacebookStoryItem[size];
        }

        @Override
        public FacebookStoryItem createFromParcel(Parcel source) {
            return new FacebookStoryItem(source);
        }
    };
    private final String mName;

    /**
     * Order must match writeToParcel: link, message, picture, time, then name; since Parcel reads
     * are sequential, any mismatch shifts every later value.
     */
    public FacebookStoryItem(Parcel parcel) {
        this(parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                new Date(parcel.readLong()),
                parcel.readString());
    }

    public FacebookStoryItem(String link, String message, String picture, Date creation, String name) {
        super(FacebookType.SharedStory, link, message, creation, picture);
        mName = name;
    }

    public String getName() {
        return mName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getLink());
        dest.writeString(getMessage());
        dest.writeString(getPicture());
        dest.writeLong(getCreationTime().getTime());
        // Written last, so the Parcel constructor reads it last.
        dest.writeString(getName());
    }
}
