/*
 * Opens location dialog 2 on click, or shows a short toast instead when the location filter has no
 * items or a null list.
 */
package com.mellezo;

import android.view.View;
import android.widget.Toast;

class ViewSearchV2LocationDialogListener implements View.OnClickListener {
	final ViewSearchV2 owner;
	
	ViewSearchV2LocationDialogListener(ViewSearchV2 dependent) {
		owner = dependent;
	}

	public void onClick(View v) {
		if (owner.locationFilter.items == null || owner.locationFilter.items.size() == 0) {
    		Toast.makeText(owner, "No location found.", Toast.LENGTH_SHORT).show();
    		return;
    	}
        // Removing the dialog first makes showDialog build it again, so it reflects the current
        // location items.
        owner.removeDialog(2);
        owner.showDialog(2);
	}

}
