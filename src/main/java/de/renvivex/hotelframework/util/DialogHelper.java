package de.renvivex.hotelframework.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the app's dialogs.
 */
public class DialogHelper
{
	/**
	 * @return a dialog with a yes and a no button; a null listener only closes the dialog
	 */
	public static AlertDialog createYesNoDialog(Context context, String title, String msg,
			DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener)
	{
		// Button labels come from android.R.string, so they follow the device language. The dialog
		// is only created, and callers must call show().
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(android.R.string.yes, yesListener)
				.setNegativeButton(android.R.string.no, noListener)
				.create();
	}
}
