/*
 * Opens category dialog 1 on click, or shows a short toast instead when the category filter has no
 * items or a null list.
 */
package com.mellezo;

import android.view.View;
import android.widget.Toast;

class ViewSearchV2CategoryDialogListener implements View.OnClickListener {
	final ViewSearchV2 owner;
	
	ViewSearchV2CategoryDialogListener(ViewSearchV2 dependent) {
		owner = dependent;
	}
	
	public void onClick(View v) {
		if (owner.categoryFilter.items == null || owner.categoryFilter.items.size() == 0) {
			Toast.makeText(owner, "No category found.", Toast.LENGTH_SHORT).show();
			return;
		}
        // Removing the dialog first throws away the cached one, so showDialog builds it again from
        // the current items.
        owner.removeDialog(1);
        owner.showDialog(1);
	}
}
