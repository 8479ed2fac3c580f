package de.renvivex.hotelframework.view.adapter;

// the common interface for fragments that carry a title
public interface TitleInterface 
{
    /**
     * Title shown for the fragment, for example in tabs or the action bar.
     */
    public String getTitle();
    public void setTitle(String title);
    
    
}
