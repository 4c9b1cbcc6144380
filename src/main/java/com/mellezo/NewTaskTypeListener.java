/*
 * Sets listType to 0, selecting CreateItemClickListener's TaskHelper branch, then rebuilds and
 * shows dialog 10.
 */
package com.mellezo;

import android.content.DialogInterface;

class NewTaskTypeListener implements DialogInterface.OnClickListener {
	final ViewEntry owner;

	NewTaskTypeListener(ViewEntry entry) {
		this.owner = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.listType = 0;

		owner.removeDialog(10);
		owner.showDialog(10);
	}
}
