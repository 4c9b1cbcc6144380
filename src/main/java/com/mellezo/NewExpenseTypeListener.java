/*
 * Sets listType to 1, selecting CreateItemClickListener's ExpenseManager branch, then rebuilds and
 * shows dialog 10.
 */
package com.mellezo;

import android.content.DialogInterface;

class NewExpenseTypeListener implements DialogInterface.OnClickListener {
	final ViewEntry owner;

	NewExpenseTypeListener(ViewEntry entry) {
		this.owner = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.listType = 1;

		owner.removeDialog(10);
		owner.showDialog(10);
	}
}
