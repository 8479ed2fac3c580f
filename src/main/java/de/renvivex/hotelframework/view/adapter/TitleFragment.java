package de.renvivex.hotelframework.view.adapter;

import com.actionbarsherlock.app.SherlockFragment;

// provides a common superclass for fragments carrying a title
public abstract class TitleFragment extends SherlockFragment implements TitleInterface
{

}
