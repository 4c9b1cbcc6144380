/*
 * Sets dialogType to 14, which ShareCreateClickListener maps to label type 1 and categoryList,
 * then rebuilds dialog 17 by removing it before showing it.
 */
package com.mellezo;

import android.content.DialogInterface;

class DialogType14ClickListener implements DialogInterface.OnClickListener {
	final ViewEntry owner;

	DialogType14ClickListener(ViewEntry entry) {
		this.owner = entry;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		owner.dialogType = 14;
		owner.removeDialog(17);
		owner.showDialog(17);
	}
}
