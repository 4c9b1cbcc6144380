/*
 * Raises the host's count by one through adjustCount.
 */
package com.mellezo;

import android.view.View;

class TranxDefaultIncrementListener implements View.OnClickListener {

	final PrefTranxDefault host;

	TranxDefaultIncrementListener(PrefTranxDefault host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.adjustCount(1);
	}
}
