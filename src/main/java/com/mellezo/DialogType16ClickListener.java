/*
 * Sets dialogType to 16, which ShareCreateClickListener maps to label type 2 and locationList,
 * then rebuilds dialog 17 by removing it before showing it.
 */
package com.mellezo;

import android.content.DialogInterface;

class DialogType16ClickListener implements DialogInterface.OnClickListener {
	final ViewEntry owner;

	DialogType16ClickListener(ViewEntry entry) {
		this.owner = entry;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		owner.dialogType = 16;
		owner.removeDialog(17);
		owner.showDialog(17);
	}
}
