package com.mellezo;

import android.view.View;

class LinkButtonListener implements View.OnClickListener {
	
	final PrefBackupDrbx owner;
	
	LinkButtonListener(PrefBackupDrbx owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// dialog 1 unlinks, dialog 0 links
		if (owner.isDropboxLinked && owner.dropboxClient.linked) {
			owner.showDialog(1);
		} else {
			owner.showDialog(0);
		}
	}
	
}
