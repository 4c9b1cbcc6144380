// Stand-in for com.afollestad.materialdialogs.MaterialDialog.ButtonCallback (material-dialogs 0.8.x, obfuscated as n).
package com.afollestad.materialdialogs;

public abstract class n {

	/** onPositive. */
	public void a(h dialog) {
	}

	/** onNeutral. */
	public void b(h dialog) {
	}

	/** onNegative. */
	public void c(h dialog) {
	}
}
