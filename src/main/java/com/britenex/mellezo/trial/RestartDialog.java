/*
 * Builds an alert dialog that offers to restart now or later. Only the positive button gets a
 * listener, so choosing later just dismisses the dialog.
 */
package com.britenex.mellezo.trial;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.mellezo.R;

public class RestartDialog {
	public static Dialog createRestartDialog(Activity activity) {
		return new AlertDialog.Builder(activity)
        .setTitle(R.string.share_restart)
        .setMessage(R.string.share_m_theme2_restart_message)
        .setPositiveButton(R.string.share_m_theme2_restart_now, new RestartClickListener(activity))
        .setNegativeButton(R.string.share_m_theme2_later, null)
        .create();
	}
}
