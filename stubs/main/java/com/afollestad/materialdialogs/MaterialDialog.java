// Stand-in for com.afollestad.materialdialogs.MaterialDialog (material-dialogs 0.8.x, which the code mostly names by its
// obfuscated name h): an android.app.AlertDialog. Its ListCallback is also a q, so a listener written against the real
// name can be handed to the obfuscated builder method m.a(ListAdapter, q).
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class MaterialDialog extends AlertDialog {

	protected MaterialDialog(Context context) {
		super(context);
	}

	public interface ListCallback extends q {
		void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);

		@Override
		default void a(h dialog, View itemView, int which, CharSequence text) {
			onSelection(dialog, itemView, which, text);
		}
	}
}
