/*
 * Holds a Facebook page reference with an id, a client id and a client secret, plus a Type that
 * also decides the content type. Parcelling appends the three strings and the Type ordinal after
 * the IChild part. readFromParcel restores the Type through fromInteger rather than setType, so
 * the content type comes back from the IChild part.
 */
package de.renvivex.hotelframework.model;

import android.os.Parcel;

/**
 * Model-Class for "facebook"-partial of a config.xml
 */
public class Facebook extends IChild {
	
	private String facebookId;
	private String clientId;
	private String clientSecret;
	private Type mType;

	public String getFacebookId() {
		return facebookId;
	}
	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}
	
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	
	public String getClientSecret() {
		return clientSecret;
	}
	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}
	
	public Type getType() {
		return mType;
	}
	/**
	 * Fat maps to ContentType.Facebook; Slim, Album and null all map to Facebook_Slim.
	 */
	public void setType(Type type) {
		this.mType = type;
		if (type == Type.Fat)
		{
			super.setContentType(ContentType.Facebook);
		}
		else
		{
			super.setContentType(ContentType.Facebook_Slim);
		}
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(facebookId);
    	dest.writeString(clientId);
    	dest.writeString(clientSecret);
        // The ordinal is taken here, so mType must be set before parcelling; the default
        // constructor leaves it null.
        dest.writeInt(mType.ordinal());
    }
    
    @Override
    protected void readFromParcel(Parcel src) {
    	super.readFromParcel(src);
    	facebookId = src.readString();
    	clientId = src.readString();
    	clientSecret = src.readString();
    	mType = Type.fromInteger(src.readInt());
    }
    
	public static final Creator<Facebook> CREATOR = new Creator<Facebook>() {
        public Facebook createFromParcel(Parcel source) {
            return new Facebook(source);
        }
        public Facebook[] newArray(int size) {
            return new Facebook[size];
        }
    };
    
    public Facebook(Parcel src) {
    	super(src);
    }
    
    public Facebook()
    {
		super.setContentType(ContentType.Facebook);
    }
    
    public enum Type
    {
    	Fat, Slim, Album;
    	
    	/**
    	 * Inverse of ordinal(): 0 gives Fat, 1 gives Slim and 2 gives Album, while any other value
    	 * gives null. The cases must follow the declaration order of the constants.
    	 */
    	public static Type fromInteger(int x) {
    		
    		switch(x)
            {
            case 0:
                return Fat;
            case 1:
                return Slim;
            case 2:
            	return Album;
            }
    		return null;
    	}
    }
}
