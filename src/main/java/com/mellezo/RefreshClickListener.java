/*
 * Click handler that asks the owner to reload its page through refreshPage.
 */
package com.mellezo;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final ViewEntry owner;

	RefreshClickListener(ViewEntry entry) {
		this.owner = entry;
	}

	@Override
	public void onClick(View v) {
		owner.refreshPage();
	}

}
