// Stand-in for com.afollestad.materialdialogs.MaterialDialog.ListCallback (material-dialogs 0.8.x, obfuscated as q).
package com.afollestad.materialdialogs;

import android.view.View;

public interface q {
	/** onSelection. */
	void a(h dialog, View itemView, int which, CharSequence text);
}
