/*
 * Dialog listener that sends a device report made of a fixed heading followed by the owner's
 * pendingMessage, whichever button was pressed.
 */
package com.mellezo;

import android.content.DialogInterface;

import com.britenex.share.utils.AppUtils;

class RestoreErrorDialogListener implements DialogInterface.OnClickListener {
	
	final PrefBackupDrbx owner;
	
	RestoreErrorDialogListener(PrefBackupDrbx owner) {
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		String errorReport = "Restore error detail:\n\n" + owner.pendingMessage;
		    		
		AppUtils.sendDeviceReport(owner, errorReport);
	}
	
}
