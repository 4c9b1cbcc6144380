/*
 * Lowers the host's count by one through adjustCount.
 */
package com.mellezo;

import android.view.View;

class TranxDefaultDecrementListener implements View.OnClickListener {

	final PrefTranxDefault host;

	TranxDefaultDecrementListener(PrefTranxDefault host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.adjustCount(-1);
	}
}
