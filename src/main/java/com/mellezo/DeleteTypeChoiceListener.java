/*
 * Stores the chosen dialog row as host.deleteMode, so row order sets the mode numbers, then
 * refreshes the mode UI.
 */
package com.mellezo;

import android.content.DialogInterface;

class DeleteTypeChoiceListener implements DialogInterface.OnClickListener {

	final ViewDelete host;

	DeleteTypeChoiceListener(ViewDelete host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
    	host.deleteMode = which;
		host.updateModeUi();
	}
}
