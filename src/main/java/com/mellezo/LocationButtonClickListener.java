/*
 * Click handler for an EditEntry button; it removes dialog 22 first so the dialog is rebuilt on
 * every click.
 */
package com.mellezo;

import android.view.View;

class LocationButtonClickListener implements View.OnClickListener {
	final EditEntry owner;

	LocationButtonClickListener(EditEntry owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.removeDialog(22);
		owner.showDialog(22);
	}
}
