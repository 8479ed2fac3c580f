/*
 * Models a feed entry with a picture and is the base for story and video entries, which reuse its
 * picture field and image loading. The Parcel carries link, message, picture and creation time in
 * the order the Parcel constructor reads them. Filling a fat holder hides the image view and hands
 * it to a DownloadImageTask together with the picture string.
 */
package de.renvivex.hotelframework.model.facebook;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import de.renvivex.hotelframework.view.tasks.DownloadImageTask;

import java.util.Date;

public class FacebookPhotoItem extends FacebookBaseItem {

    public static final Parcelable.Creator<FacebookPhotoItem> CREATOR = new Parcelable.Creator<FacebookPhotoItem>() {

        @Override
        public FacebookPhotoItem[] newArray(int size) {
            return new FacebookPhotoItem[size];
        }

        @Override
        public FacebookPhotoItem createFromParcel(Parcel source) {
            return new FacebookPhotoItem(source);
        }
    };
    private final String mPicture;

    public FacebookPhotoItem(Parcel parcel) {
        this(parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                new Date(parcel.readLong()));
    }

    public FacebookPhotoItem(String link, String message, String picture, Date creation) {
        this(FacebookType.AddedPhoto, link, message, creation, picture);
    }

    /**
     * Lets subclasses pass their own kind while sharing the picture field.
     */
    protected FacebookPhotoItem(FacebookType type, String link, String message, Date creation, String picture) {
        super(type, link, message, creation);
        mPicture = picture;
    }

    public String getPicture() {
        return mPicture;
    }

    @Override
    public void fillHolder(FatHolder holder) {
        super.fillHolder(holder);
        // INVISIBLE rather than GONE keeps the view's space in the layout while the task runs.
        holder.Image.setVisibility(View.INVISIBLE);
        DownloadImageTask task = new DownloadImageTask(holder.Image);
        task.execute(getPicture());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getLink());
        dest.writeString(getMessage());
        dest.writeString(getPicture());
        dest.writeLong(getCreationTime().getTime());
    }
}
