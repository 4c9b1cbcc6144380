/*
 * Dialog button handler that clears deleteWithItems, then starts the host's delete, so the run
 * sees the flag off.
 */
package com.mellezo;

import android.content.DialogInterface;

class DeleteKeepItemsListener implements DialogInterface.OnClickListener {

	final ViewDelete host;

	DeleteKeepItemsListener(ViewDelete host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int button) {
    	host.deleteWithItems = false;
		host.startDelete();
	}
}
