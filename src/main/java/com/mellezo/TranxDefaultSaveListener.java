/*
 * Saves the host's defaults first and then closes the screen.
 */
package com.mellezo;

import android.view.View;

class TranxDefaultSaveListener implements View.OnClickListener {

	final PrefTranxDefault host;

	TranxDefaultSaveListener(PrefTranxDefault host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.saveDefaults();
		host.finish();
	}
}
