/*
 * Click handler that shows managed dialog 51, which ItemPickListener dismisses after a pick.
 */
package com.mellezo;

import android.view.View;

class ShowDialog51ClickListener implements View.OnClickListener {
	final ViewEntry owner;

	ShowDialog51ClickListener(ViewEntry entry) {
		this.owner = entry;
	}

	public void onClick(View view) {
		owner.showDialog(51);
	}
}
