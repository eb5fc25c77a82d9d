/*
 * Static helpers: a blank-string test, a builder for handler Messages, and two single-button alert
 * dialogs that differ in whether the user can dismiss them.
 */
package com.zenmedor.tech;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

public final class AppUtils {

	private AppUtils() {

	}

	/**
	 * Null, empty and whitespace-only strings all count as blank.
	 */
	public static boolean isBlank(String txt) {

		if (txt == null || txt.trim().length() == 0) {
			return true;
		}

		return false;
	}

	public static Message msg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		return msg;
	}

	/**
	 * Because the dialog is cancelable, the back key dismisses it and triggers onCancel. The OK
	 * button calls listener.
	 */
	public static AlertDialog createCancelableDialog(Context context, int title, int msg,
			DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener onCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(true);
		builder.setOnCancelListener(onCancel);
		builder.setNeutralButton("OK", listener);
		return builder.create();
	}

	/**
	 * The dialog is not cancelable, so it closes only through the OK button.
	 */
	public static AlertDialog createDialog(Context context, int title, int msg,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setNeutralButton("OK", listener);
		return builder.create();
	}
}
