package de.renvivex.hotelframework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import de.renvivex.hotelframework.R;

/**
 * This class is responsible for the handling of the application title.
 *
 */
public final class CustomTitleSetter {
	public static final String GRAVITY_NAME = "GRAVITY";
	public static final String GRAVITY_LAYOUT = "GRAVITY_LAYOUT";
	public static final String GRAVITY_TEXT = "GRAVITY_TEXT";
	public static final String TEXT_VISIBILITY = "TEXT_VISIBILITY";

    /**
     * Sets the application title of the current activity if the acionBar is not null.
     * @param context for accessing the application resources.
     * @param actionbar holding the title.
     */
	public static void setCustomTitle(Context context, ActionBar actionbar) {
		if (actionbar != null) {
            if (getTextVisibility(context)){
                // The custom view path is used only when visibility is true; otherwise the title
                // is blanked below.
                View v = LayoutInflater.from(context).inflate(R.layout.custom_title, null);
                TextView tv = (TextView)v.findViewById(R.id.customTitle);

                RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                // The value must be a RelativeLayout rule verb such as CENTER_IN_PARENT, not a
                // Gravity constant.
                parm.addRule(CustomTitleSetter.getTextGravity(context));
                tv.setLayoutParams(parm);

                try {
                    // If the font asset is missing or unreadable, the default typeface is kept.
                    Typeface tf = Typeface.createFromAsset(context.getAssets(),
                                                           "fonts/CustomTitleFont.ttf");
                    tv.setTypeface(tf);
                } catch (Exception e) {
                    //don't use custom font
                }

                actionbar.setDisplayShowCustomEnabled(true);
                // The standard title is turned off so it does not show alongside the custom view.
                actionbar.setDisplayShowTitleEnabled(false);
                actionbar
                        .setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                                                                     ActionBar.LayoutParams.MATCH_PARENT,
                                                                     CustomTitleSetter.getLayoutGravity(context)));
            } else {
                actionbar.setTitle("");
            }

		}
	}

    /**
     * Looks in the shared preferences for the title text visibility.
     * @param context for accessing the shared preferences.
     * @return the visibility.
     */
    public static boolean getTextVisibility(Context context){
        boolean retValue = true;

        // All three settings live in the "GRAVITY" preferences file in private mode.
        SharedPreferences pref = context.getSharedPreferences(GRAVITY_NAME, Context.MODE_PRIVATE);

        // If the key is absent, the title stays visible.
        if (pref.contains(TEXT_VISIBILITY)) {
            retValue = pref.getBoolean(TEXT_VISIBILITY, true);
        }

        return retValue;

    }

    /**
     * Looks in the shared preferences for the layout gravity value.
     * @param context for accessing the shared preferences.
     * @return the layout gravity.
     */
    public static int getLayoutGravity(Context context) {
        // Gravity.CENTER is used when no value is stored; stored values are Gravity flags for the
        // ActionBar layout.
        int retValue = Gravity.CENTER;

        SharedPreferences pref = context.getSharedPreferences(GRAVITY_NAME, Context.MODE_PRIVATE);

        if (pref.contains(GRAVITY_LAYOUT)) {
            retValue = pref.getInt(GRAVITY_LAYOUT, retValue);
        }

        return retValue;
    }

    /**
     * Looks in the shared preferences for the text gravity value.
     * @param context for accessing the shared preferences.
     * @return the text gravity.
     */
    public static int getTextGravity(Context context) {
        // The default is CENTER_IN_PARENT, a RelativeLayout rule passed to addRule.
        int retValue = RelativeLayout.CENTER_IN_PARENT;

        SharedPreferences pref = context.getSharedPreferences(GRAVITY_NAME, Context.MODE_PRIVATE);

        if (pref.contains(GRAVITY_TEXT)){
            retValue = pref.getInt(GRAVITY_TEXT, retValue);
        }

        return retValue;
    }
}
