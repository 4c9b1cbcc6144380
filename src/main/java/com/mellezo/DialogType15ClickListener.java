/*
 * Sets dialogType to 15, which ShareCreateClickListener treats as label type 0 and tagList, then
 * rebuilds dialog 17 by removing it before showing it.
 */
package com.mellezo;

import android.content.DialogInterface;

class DialogType15ClickListener implements DialogInterface.OnClickListener {
	final ViewEntry owner;

	DialogType15ClickListener(ViewEntry entry) {
		this.owner = entry;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {		
		owner.dialogType = 15;
		owner.removeDialog(17);
		owner.showDialog(17);
	}
}
