/*
 * Creates a label from the tagEditText text and reloads the list it belongs to. dialogType selects
 * both: 14 gives type 1 and categoryList, 16 gives type 2 and locationList, and any other value,
 * such as 15, gives type 0 and tagList. A non-positive insert result shows a toast instead.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.widget.Toast;

class ShareCreateClickListener implements DialogInterface.OnClickListener {
	final ViewEntry owner;

	ShareCreateClickListener(ViewEntry entry) {
		this.owner = entry;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		int type = 0;
		String name = owner.tagEditText.getText().toString();
		
		if (owner.dialogType == 14) {
			type = 1;
		} else if (owner.dialogType == 16) {
			type = 2;
		}
		
		if (owner.labelStore.insertLabel(type, name, 0) > 0) {
			if (owner.dialogType == 14) {
				owner.categoryList = owner.labelStore.createLabelList(type);
			} else if (owner.dialogType == 16) {
				owner.locationList = owner.labelStore.createLabelList(type);
			} else {
				owner.tagList = owner.labelStore.createLabelList(type);
			}
			
			// Removing before showing forces the dialog numbered by dialogType to be rebuilt with
			// the new list.
			owner.removeDialog(owner.dialogType);
			owner.showDialog(owner.dialogType);
		} else {
			Toast.makeText(owner, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
