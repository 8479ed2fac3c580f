/*
 * Represents a failed feed request as a feed entry of kind Error, carrying an error type string
 * plus a code and a subcode. The displayed message is the raw message prefixed with a header built
 * from those three values. The Parcel holds only the raw message, so the header is not doubled
 * when the object is rebuilt. In holders, the header replaces the date title and the image is
 * removed from the layout.
 */
package de.renvivex.hotelframework.model.facebook;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.Date;

public class FacebookError extends FacebookBaseItem {

    public static final Parcelable.Creator<FacebookError> CREATOR = new Parcelable.Creator<FacebookError>() {

        @Override
        public FacebookError[] newArray(int size) {
            return new FacebookError[size];
        }

        @Override
        public FacebookError createFromParcel(Parcel source) {
            return new FacebookError(source);
        }
    };
    /**
     * Error type text, separate from the base class's kind, which this constructor always sets to
     * Error.
     */
    private final String mType;
    private final int mCode, mSubCode;

    /**
     * Reads in the order writeToParcel writes: link, message, time, type, code, subcode.
     */
    public FacebookError(Parcel parcel) {
        this(parcel.readString(),
                parcel.readString(),
                new Date(parcel.readLong()),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt());
    }

    public FacebookError(String link, String message, Date creation, String type, int code, int subCode) {
        super(FacebookType.Error, link, message, creation);
        mType = type;
        mCode = code;
        mSubCode = subCode;
    }


    public String getErrorType() {
        return mType;
    }

    public int getCode() {
        return mCode;
    }

    public int getSubCode() {
        return mSubCode;
    }

    @Override
    public String getMessage() {

        String msg = super.getMessage();

        // Example: type Auth, code 190, subcode 2 and message Expired give "Auth (190/2) ", then a
        // line separator, then Expired.
        return String.format("%1$s (%2$d/%3$d) %4$s%5$s", mType, mCode, mSubCode, System.getProperty("line.separator"), msg);
    }

    public String getHeader() {
        return String.format("%1$s (%2$d/%3$d)", mType, mCode, mSubCode);
    }

    @Override
    public void fillHolder(SlimHolder holder) {
        super.fillHolder(holder);

        holder.Title.setText(getHeader());
    }

    @Override
    public void fillHolder(FatHolder holder) {
        super.fillHolder(holder);
        holder.Image.setVisibility(View.GONE);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getLink());
        // raw message; the header is rebuilt from type and codes on read
        dest.writeString(super.getMessage());
        dest.writeLong(getCreationTime().getTime());
        dest.writeString(mType);
        dest.writeInt(mCode);
        dest.writeInt(mSubCode);

    }
}
