/*
 * Click handler that shows the owner's managed dialog 19.
 */
package com.mellezo;

import android.view.View;

class ShowDialog19ClickListener implements View.OnClickListener {
	final ViewEntry owner;

	ShowDialog19ClickListener(ViewEntry entry) {
		this.owner = entry;
	}

	public void onClick(View view) {
		owner.showDialog(19);
	}
}
