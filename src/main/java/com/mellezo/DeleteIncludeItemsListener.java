/*
 * Dialog button handler that sets deleteWithItems to true before it starts the host's delete, so
 * the run sees the flag.
 */
package com.mellezo;

import android.content.DialogInterface;

class DeleteIncludeItemsListener implements DialogInterface.OnClickListener {

	final ViewDelete host;

	DeleteIncludeItemsListener(ViewDelete host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int button) {
		host.deleteWithItems = true;
		host.startDelete();
	}
}
