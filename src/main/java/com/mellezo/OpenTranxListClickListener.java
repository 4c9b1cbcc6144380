/*
 * Starts the ListTranx screen when clicked, passing the owner's current itemId under the mExtraId
 * extra.
 */
package com.mellezo;

import android.content.Intent;
import android.view.View;

class OpenTranxListClickListener implements View.OnClickListener {
	final ViewEntry owner;

	OpenTranxListClickListener(ViewEntry entry) {
		this.owner = entry;
	}

	public void onClick(View view) {
		Intent intent = new Intent(owner, ListTranx.class);
		intent.putExtra("mExtraId", owner.itemId);
		owner.startActivity(intent);
	}

}
