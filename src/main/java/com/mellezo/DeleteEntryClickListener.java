/*
 * Removes the owner's current attachment through attachmentStore.removeEntry, showing a toast only
 * when it reports 0 or fewer rows, then steps cursorPos back and reloads the item list.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.widget.Toast;

class DeleteEntryClickListener implements DialogInterface.OnClickListener {
	final ViewEntry owner;

	DeleteEntryClickListener(ViewEntry entry) {
		this.owner = entry;
	}

	public void onClick(DialogInterface dialog, int id) {
		if (owner.attachmentStore.removeEntry(owner.attachment) <= 0) {
			Toast.makeText(owner, R.string.share_delete_failed, Toast.LENGTH_LONG).show();
		}

		owner.cursorPos--;
		owner.loadItemList();
	}
}
