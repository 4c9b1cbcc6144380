/*
 * Click handler that moves the owner back one item via navigateItem(-1).
 */
package com.mellezo;

import android.view.View;

class PrevPageClickListener implements View.OnClickListener {
	final ViewEntry owner;

	PrevPageClickListener(ViewEntry entry) {
		this.owner = entry;
	}

	public void onClick(View view) {
		owner.navigateItem(-1);
	}
}
