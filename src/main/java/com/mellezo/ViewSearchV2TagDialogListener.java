/*
 * Opens tag dialog 0 on click, or shows a short toast instead when the tag filter has no items or
 * a null list.
 */
package com.mellezo;

import android.view.View;
import android.widget.Toast;

class ViewSearchV2TagDialogListener implements View.OnClickListener {
	final ViewSearchV2 owner;
	
	ViewSearchV2TagDialogListener(ViewSearchV2 dependent){
		owner = dependent;
	}

	public void onClick(View v) {
    	// Make sure tags are available
		if (owner.tagFilter.items == null || owner.tagFilter.items.size() == 0) {
			Toast.makeText(owner, "No tag found.", Toast.LENGTH_SHORT).show();
			return;
		}
        // Removing the dialog first makes showDialog build it again from the current tag items.
        owner.removeDialog(0);
        owner.showDialog(0);
	}

}
