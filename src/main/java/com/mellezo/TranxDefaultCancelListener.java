/*
 * Closes the host PrefTranxDefault screen without saving.
 */
package com.mellezo;

import android.view.View;

class TranxDefaultCancelListener implements View.OnClickListener {

	final PrefTranxDefault host;

	TranxDefaultCancelListener(PrefTranxDefault host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.finish();
	}
}
