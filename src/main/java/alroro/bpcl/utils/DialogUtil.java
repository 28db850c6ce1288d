/*
 * Shows a one-button alert for messages that need no answer. The button's listener only dismisses
 * the dialog, and nothing is reported back to the caller.
 */
package alroro.bpcl.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

	/**
	 * An alert with the title and message; OK only closes it.
	 */
	public static void showDialogOK(String title, String msg, Context con) {

		AlertDialog.Builder builder = new AlertDialog.Builder(con);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
