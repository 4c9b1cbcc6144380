/*
 * Click listener that shows the owner's managed dialog 30.
 */
package com.mellezo;

import android.view.View;

class ShowOptionsDialogClickListener implements View.OnClickListener {
	
	final PrefBackupDrbx owner;
	
	ShowOptionsDialogClickListener(PrefBackupDrbx owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.showDialog(30);
	}
	
}
