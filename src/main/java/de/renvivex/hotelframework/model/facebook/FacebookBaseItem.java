/*
 * Holds the fields every feed entry shares (link, message, kind, creation time) and fills one of
 * two view holders with them; subclasses add their own fields, write themselves to a Parcel, and
 * override the holder and message methods to change what is shown.
 */
package de.renvivex.hotelframework.model.facebook;

import android.os.Parcelable;

import java.util.Date;

public abstract class FacebookBaseItem implements Parcelable {

    private final String mLink;
    private final String mMessage;
    private final FacebookType mType;
    private final Date mCreationTime;

    public FacebookBaseItem(FacebookType type, String link, String message, Date creation) {
        mLink = link;
        mMessage = message;
        mType = type;
        mCreationTime = creation;
    }

    public String getLink() {
        return mLink;
    }

    public String getMessage() {
        return mMessage;
    }

    public FacebookType getType() {
        return mType;
    }

    public Date getCreationTime() {
        return mCreationTime;
    }

    public void fillHolder(SlimHolder holder) {

        holder.Title.setText(mCreationTime.toLocaleString());
        // Goes through getMessage, so a subclass override decides the text shown here.
        holder.Message.setText(getMessage());

    }

    public void fillHolder(FatHolder holder) {
        holder.Message.setText(getMessage());
    }
}
