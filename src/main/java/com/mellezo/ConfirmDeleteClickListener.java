/*
 * Confirm handler for deleting the owner's current attachment. When hasPreview is set it only
 * opens a follow-up dialog, picked by attachment type; otherwise it removes the entry, reports the
 * outcome with a long toast and reloads the item list.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.widget.Toast;

class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
	final ViewEntry owner;

	ConfirmDeleteClickListener(ViewEntry entry) {
		this.owner = entry;
	}

	public void onClick(DialogInterface dialog, int id) {
		if (owner.hasPreview) {
			if (owner.attachment.type == 0 || owner.attachment.type == 1 || owner.attachment.type == 3 || owner.attachment.type == 4) {
				owner.showDialog(54);
			} else {
				owner.showDialog(53);
			}
		} else {
			if (owner.attachmentStore.removeEntry(owner.attachment) > 0) {
				Toast.makeText(owner, R.string.share_delete_success, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(owner, R.string.share_delete_failed, Toast.LENGTH_LONG).show();
			}

			// The cursor moves back one position whether or not removal succeeded, and only then
			// does loadItemList rebuild the list.
			owner.cursorPos--;
			owner.loadItemList();
		}
	}
}
