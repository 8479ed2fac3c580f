/*
 * Holds a contact's address, phone, fax, mail, web and social links and map coordinates, and
 * carries them between Android components as a Parcelable. writeToParcel and readFromParcel both
 * start with the IChild base data and then handle the fields in one fixed sequence. A Parcel is
 * read back by position, so the two methods must change together; one mismatch shifts every later
 * value. The public constructor tags the object as a contact. The private constructor used by
 * CREATOR leaves restoring the state to the base class.
 */
package de.renvivex.hotelframework.model;

import android.os.Parcel;

/**
 * Model-Class for "contact"-partial of a config.xml
 */
public class Contact extends IChild {

	private String mHeadline;
	private String mName;
	/**
	 * Street lines as an array, so an address can span several lines; null until setStreet is
	 * called.
	 */
	private String[] mStreet;
	private String mZipcode;
	private String mCity;
	private String mState;
	private String mCountry;
	private String mWebsite;
	private String mPhone;
	private String mFax;
	private String mMail;
	/**
	 * Primitive doubles cannot be null, so an unset position has to be encoded in the value
	 * itself.
	 */
	private double mLatitude;
	private double mLongitude;
	private String mFacebook;
	private String mTwitter;

	public String getHeadline() {
		return mHeadline;
	}
	public void setHeadline(String headline) {
		this.mHeadline = headline;
	}

	public String getName() {
		return mName;
	}
	public void setName(String name) {
		this.mName = name;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller alter this contact.
	 */
	public String[] getStreet() {
		return mStreet;
	}
	/**
	 * Keeps the caller's array without copying it.
	 */
	public void setStreet(String[] street) {
		this.mStreet = street;
	}

	public String getZipcode() {
		return mZipcode;
	}
	public void setZipcode(String zipcode) {
		this.mZipcode = zipcode;
	}

	public String getCity() {
		return mCity;
	}
	public void setCity(String city) {
		this.mCity = city;
	}

	public String getState() {
		return mState;
	}
	public void setState(String state) {
		this.mState = state;
	}

	public String getCountry() {
		return mCountry;
	}
	public void setCountry(String country) {
		this.mCountry = country;
	}

	public String getWebsite() {
		return mWebsite;
	}
	public void setWebsite(String website) {
		this.mWebsite = website;
	}

	public String getPhone() {
		return mPhone;
	}
	public void setPhone(String phone) {
		this.mPhone = phone;
	}

	public String getFax() {
		return mFax;
	}
	public void setFax(String fax) {
		this.mFax = fax;
	}

	public String getMail() {
		return mMail;
	}
	public void setMail(String mail) {
		this.mMail = mail;
	}

	public double getLatitude() {
		return mLatitude;
	}
	public void setLatitude(double latitude) {
		this.mLatitude = latitude;
	}

	public double getLongitude() {
		return mLongitude;
	}
	public void setLongitude(double longitude) {
		this.mLongitude = longitude;
	}

	public String getFacebook() {
		return mFacebook;
	}
	public void setFacebook(String facebook) {
		this.mFacebook = facebook;
	}

	public String getTwitter() {
		return mTwitter;
	}
	public void setTwitter(String twitter) {
		this.mTwitter = twitter;
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    	dest.writeString(mHeadline);
    	dest.writeString(mName);
    	// writeStringArray pairs with createStringArray in readFromParcel; a null array comes back
    	// as null.
    	dest.writeStringArray(mStreet);
    	dest.writeString(mZipcode);
    	dest.writeString(mCity);
    	dest.writeString(mState);
    	dest.writeString(mCountry);
    	dest.writeString(mWebsite);
    	dest.writeString(mPhone);
    	dest.writeString(mFax);
    	dest.writeString(mMail);
    	// Doubles are written raw, so the NaN default survives the round trip and still means no
    	// location.
    	dest.writeDouble(mLatitude);
    	dest.writeDouble(mLongitude);
    	dest.writeString(mFacebook);
    	dest.writeString(mTwitter);
    }

    @Override
    protected void readFromParcel(Parcel src) {
    	// Base data is read first because writeToParcel writes it first.
    	super.readFromParcel(src);
    	mHeadline = src.readString();
    	mName = src.readString();
    	mStreet = src.createStringArray();
    	mZipcode = src.readString();
    	mCity = src.readString();
    	mState = src.readString();
    	mCountry = src.readString();
    	mWebsite = src.readString();
    	mPhone = src.readString();
    	mFax = src.readString();
    	mMail = src.readString();
    	mLatitude = src.readDouble();
    	mLongitude = src.readDouble();
    	mFacebook = src.readString();
    	mTwitter = src.readString();
    }

	/**
	 * The Parcelable contract requires this static field, found by name, to rebuild a Contact
	 * through the private constructor.
	 */
	public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }
        // Used when a Parcel holds an array of contacts; the slots start as null.
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    /**
     * Coordinates start as NaN, which ContactActivity reads as "no location". They are set here
     * and not by initializers, which would overwrite the values read in the Parcel constructor.
     */
    public Contact()
    {
		super.setContentType(ContentType.Contact);
		mLatitude = Double.NaN;
		mLongitude = Double.NaN;
    }

    /**
     * Reached only through CREATOR; super(src) restores the state, so no defaults are set here.
     */
    private Contact(Parcel src) {
    	super(src);
    }
}
