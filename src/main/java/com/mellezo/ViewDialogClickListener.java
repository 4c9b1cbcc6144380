/*
 * Forwards a click to ViewEntry. It calls removeDialog first for ids 14, 15, 16 and 18, then opens
 * the date picker for 30 or calls showDialog for any other id.
 */
package com.mellezo;

import android.view.View;

class ViewDialogClickListener implements View.OnClickListener {
	final ViewEntry owner;
	final int dialogId;

	ViewDialogClickListener(ViewEntry entry, int dialogId) {
		this.owner = entry;
		this.dialogId = dialogId;
	}

	public void onClick(View view) {
		if (dialogId == 18 || dialogId == 14 || dialogId == 16 || dialogId == 15) {
			owner.removeDialog(dialogId);
		}
		
		if (dialogId == 30) {
			owner.showDatePicker();
		} else {
			owner.showDialog(dialogId);
		}
	}
}
