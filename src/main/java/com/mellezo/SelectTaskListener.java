package com.mellezo;

import android.content.DialogInterface;

class SelectTaskListener implements DialogInterface.OnClickListener {
	final ViewEntry owner;

	SelectTaskListener(ViewEntry entry) {
		this.owner = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The cursor is moved to the row first because getLong(0) reads whichever row is current.
		owner.todoCursor.moveToPosition(which);
		owner.scanResult = "" + owner.todoCursor.getLong(0);

		owner.handleAttachmentResult(null, 6);
	}
}
