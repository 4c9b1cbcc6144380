/*
 * Click handler that shows the owner's managed dialog 52.
 */
package com.mellezo;

import android.view.View;

class ShowDialog52ClickListener implements View.OnClickListener {
	final ViewEntry owner;

	ShowDialog52ClickListener(ViewEntry entry) {
		this.owner = entry;
	}

	public void onClick(View view) {
		owner.showDialog(52);
	}
}
