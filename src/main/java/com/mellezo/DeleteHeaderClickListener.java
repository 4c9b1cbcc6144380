/*
 * Deletes the owner's item through itemStore.deleteWithTemplate and closes the screen on a
 * positive result; otherwise the screen stays open and a short failure toast appears.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.widget.Toast;

class DeleteHeaderClickListener implements DialogInterface.OnClickListener {
	final ViewEntry owner;

	DeleteHeaderClickListener(ViewEntry entry) {
		this.owner = entry;
	}

	public void onClick(DialogInterface dialog, int id) {
		if (owner.itemStore.deleteWithTemplate(owner.itemId) > 0) {
			owner.finish();
		} else {
			Toast.makeText(owner, R.string.share_delete_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
