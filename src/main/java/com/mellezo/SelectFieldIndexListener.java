/*
 * Records the tapped row as locationList.selectedIndex, which SelectHeaderFieldClickListener reads
 * later.
 */
package com.mellezo;

import android.content.DialogInterface;

class SelectFieldIndexListener implements DialogInterface.OnClickListener {
	final ViewEntry owner;
	
	SelectFieldIndexListener(ViewEntry entry) {
		this.owner = entry;
	}
	
	public void onClick(DialogInterface arg0, int arg1) {
		owner.locationList.selectedIndex = arg1;
	}
}
