package com.messagedialog;

import valsavel.coupon.ti.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds a plain message dialog with one OK button that closes it. The caller shows it.
 */
public class DialogMessage {

	public static AlertDialog getAlertDialog(String title, String msg, Context ctx) {
		return new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg)
				.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
	}
}
