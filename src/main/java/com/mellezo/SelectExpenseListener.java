/*
 * Moves expenseCursor to the chosen row, stores its column 0 as text in scanResult, then calls
 * handleAttachmentResult with code 7, the type CreateItemClickListener stores for expense records.
 */
package com.mellezo;

import android.content.DialogInterface;

class SelectExpenseListener implements DialogInterface.OnClickListener {
	final ViewEntry owner;

	SelectExpenseListener(ViewEntry entry) {
		this.owner = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.expenseCursor.moveToPosition(which);
		owner.scanResult = "" + owner.expenseCursor.getLong(0);

		owner.handleAttachmentResult(null, 7);
	}
}
