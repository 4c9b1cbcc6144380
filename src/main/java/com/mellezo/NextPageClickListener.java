/*
 * Click handler that moves the owner forward one item via navigateItem(1).
 */
package com.mellezo;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
	final ViewEntry owner;

	NextPageClickListener(ViewEntry entry) {
		this.owner = entry;
	}

	public void onClick(View view) {
		owner.navigateItem(1);
	}
}
