/*
 * Click listener that removes and then reshows dialog 21, so the owner builds it again.
 */
package com.mellezo;

import android.view.View;

class RefreshDialogClickListener implements View.OnClickListener {
	
	final EditEntry owner;
	
	RefreshDialogClickListener(EditEntry owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		owner.removeDialog(21);
		owner.showDialog(21);
	}
	
}
