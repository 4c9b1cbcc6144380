// Stand-in for com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice (material-dialogs 0.8.x,
// obfuscated as s).
package com.afollestad.materialdialogs;

import android.view.View;

public interface s {
	/** onSelection: true accepts the choice. */
	boolean a(h dialog, View itemView, int which, CharSequence text);
}
