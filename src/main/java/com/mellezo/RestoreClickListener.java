/*
 * Click listener that starts the owner's remote restore analysis.
 */
package com.mellezo;

import android.view.View;

class RestoreClickListener implements View.OnClickListener {
	
	final PrefBackupDrbx owner;
	
	RestoreClickListener(PrefBackupDrbx owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.startRemoteRestoreAnalysis();
	}
	
}
