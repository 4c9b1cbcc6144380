/*
 * Builds a titled message box whose only button is OK.
 */
package com.britenex.share.mod.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.britenex.share.R;

/** Plain message dialog with an OK button. */
public class MessageDialog {

    /**
     * Returns the dialog without showing it; OK has no listener, so it just dismisses.
     */
    public static AlertDialog create(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.share_ok, null)
                .create();
    }
}
