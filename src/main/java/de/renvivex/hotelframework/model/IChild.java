package de.renvivex.hotelframework.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import de.renvivex.hotelframework.util.ModelHelper;

/**
 * Base-Class for every Model-Class
 * Contains basic methods and fields to distinguish between different Types of Model-Classes.
 */
@SuppressLint("ParcelCreator")
 abstract public class IChild implements Parcelable {

	private String mLabel;
	private IChild[] mChilds;
	private ContentType mType;
    
	public IChild() {
		
	}
	/**
	 * readFromParcel is overridable, so subclass reads run here, before the subclass's own field
	 * initializers.
	 */
	protected IChild(Parcel src) {
		readFromParcel(src);
	}
	
    /**
     * @return label of class
     */
    public String getLabel() {
        return mLabel;
    }

    /**
     * @param label The label to set.
     */
    public void setLabel(String label) {
        mLabel = label;
    }

    /**
     * @return all childs of class
     */
    public IChild[] getChilds()
    {
        return mChilds;
    }

    /**
     * @param child The childs to set
     */
    public void setChilds(IChild[] child)
	{
	    mChilds = child;
	}

    /**
     * @return content-type of class
     */
	public ContentType getContentType() {
		return mType;
	}

	/**
     * @param type The type to set
     */
	public void setContentType(ContentType type) {
		this.mType = type;
	}

	/**
	 * Layout is label, type ordinal, non-null child count, then for each non-null child its class
	 * name and the child itself. The name lets readFromParcel pick a class loader.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mLabel);
        dest.writeInt(mType.ordinal());
        int lenght = getChildLenght();
        dest.writeInt(lenght);
        for (int i = 0; lenght > 0 && i < mChilds.length; i++) {
        	if (mChilds[i] != null) {
        		dest.writeString(mChilds[i].getClass().getName());
        		dest.writeParcelable(mChilds[i], flags);
        	}
		}
	}
	
	/**
	 * @return count of childs
	 */
	private int getChildLenght()
	{
		// Counts only non-null entries; a null array gives 0.
		int retValue = 0;
		if (mChilds != null)
		{
			for (int i = 0; i < mChilds.length; i++) {
				if (mChilds[i] != null)
				{
					retValue++;
				}
			}
			return retValue;
		}
		else
		{
			return retValue;
		}
	}
	
	protected void readFromParcel(Parcel src)
	{
		mLabel = src.readString();
		mType = ContentType.values()[src.readInt()];
        int lenght = src.readInt();
        
        // A count of 0 leaves mChilds null rather than an empty array.
        if (lenght > 0)
        {
    		ModelHelper helper = new ModelHelper();
        	mChilds = new IChild[lenght];
	        for (int i = 0; i < lenght; i++) {
	        	String name = src.readString();
	        	ClassLoader classLoader = helper.getClassLoader(name);
	        	mChilds[i] = src.readParcelable(classLoader);
			}
        }
        else
        {
        	mChilds = null;
        }
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * @return true when there are any Childs.
	 */
	public boolean hasChilds()
	{
		// True only when at least one entry is non-null.
		boolean retValue = false;
		if (mChilds != null && mChilds.length > 0)
		{
			for (IChild child : mChilds) {
				if (child != null)
				{
					return true;
				}
			}
			return retValue;
		}
		else
		{
			return retValue;
		}
	}
}
