/*
 * Records the tapped row as categoryList.selectedIndex for SelectHeaderDateClickListener to apply
 * later.
 */
package com.mellezo;

import android.content.DialogInterface;

class SelectHeaderIndexListener implements DialogInterface.OnClickListener {
	final ViewEntry owner;
	
	SelectHeaderIndexListener(ViewEntry entry) {
		this.owner = entry;
	}
	
	public void onClick(DialogInterface arg0, int arg1) {
		owner.categoryList.selectedIndex = arg1;
	}
}
