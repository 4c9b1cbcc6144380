/*
 * Click handler that starts a new transaction through Navigator for the owning ViewEntry's current
 * itemId, passing -1 as the last argument.
 */
package com.mellezo;

import android.view.View;

import com.mellezo.data.Navigator;

class AddItemClickListener implements View.OnClickListener {
	final ViewEntry owner;

	AddItemClickListener(ViewEntry entry) {
		this.owner = entry;
	}

	public void onClick(View view) {
		Navigator.startNewTranx(owner, owner.itemId, -1);
	}

}
