/*
 * Models a plain status entry of kind MobileStatus that has only the shared fields. It is written
 * to a Parcel as link, message and creation time in milliseconds, the same order its Parcel
 * constructor reads them back. In a fat holder, its image view is removed from the layout.
 */
package de.renvivex.hotelframework.model.facebook;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.Date;

public class FacebookStatusItem extends FacebookBaseItem {

    public static final Parcelable.Creator<FacebookStatusItem> CREATOR = new Parcelable.Creator<FacebookStatusItem>() {

        @Override
        public FacebookStatusItem[] newArray(int size) {
            return new FacebookStatusItem[size];
        }

        @Override
        public FacebookStatusItem createFromParcel(Parcel source) {
            return new FacebookStatusItem(source);
        }
    };

    public FacebookStatusItem(Parcel parcel) {
        this(parcel.readString(),
                parcel.readString(),
                new Date(parcel.readLong()));
    }

    public FacebookStatusItem(String link, String message, Date creation) {
        super(FacebookType.MobileStatus, link, message, creation);
    }

    @Override
    public void fillHolder(FatHolder holder) {
        super.fillHolder(holder);
        // GONE, so a text-only entry leaves no empty image space.
        holder.Image.setVisibility(View.GONE);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getLink());
        dest.writeString(getMessage());
        dest.writeLong(getCreationTime().getTime());
    }
}
