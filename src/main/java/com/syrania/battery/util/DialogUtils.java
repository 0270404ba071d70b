/*
 * Builds and immediately shows app-compat alert dialogs from text and listeners, and returns the
 * shown dialog so callers can dismiss it later. showConfirmDialog is the two-button form with no
 * key listener and cancelable on, and it delegates to showConfirmDialogWithKey. That method also
 * lets the caller intercept key presses and choose whether the back key may cancel the dialog.
 * showKeyDialog is the same minus the negative button.
 */
package com.syrania.battery.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public final class DialogUtils
{
	public static AlertDialog showConfirmDialog(Context context,
			CharSequence title, CharSequence message,
			CharSequence positiveText, CharSequence negativeText,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener)
	{
		return showConfirmDialogWithKey(context, title, message, positiveText,
				negativeText, positiveListener, negativeListener, null, true);
	}

	public static AlertDialog showConfirmDialogWithKey(Context context, CharSequence title, CharSequence message, CharSequence positiveText,
													   CharSequence negativeText, DialogInterface.OnClickListener positiveListener,
													   DialogInterface.OnClickListener negativeListener, DialogInterface.OnKeyListener keyListener, boolean cancelable)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Because show() is called here, the context must be able to host a dialog window, such as
		// an activity.
		builder.setTitle(title).setMessage(message).setPositiveButton(positiveText, positiveListener).setNegativeButton(negativeText, negativeListener).setOnKeyListener(keyListener).setCancelable(cancelable);

		return builder.show();
	}

	public static AlertDialog showKeyDialog(Context context, CharSequence title, CharSequence message,
                                                CharSequence positiveText,
                                                DialogInterface.OnClickListener positiveListener,  DialogInterface.OnKeyListener keyListener, boolean cancelable)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton(positiveText, positiveListener);
        // A key listener sees key events before the dialog's default handling; a null listener
        // leaves the default handling in place.
        builder.setOnKeyListener(keyListener);
		builder.setCancelable(cancelable);
        return builder.show();

	}

}
