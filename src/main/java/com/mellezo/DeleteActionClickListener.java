/*
 * Click handler that opens the start-date picker of the host ViewDelete.
 */
package com.mellezo;

import android.view.View;

class DeleteActionClickListener implements View.OnClickListener {

	final ViewDelete host;

	DeleteActionClickListener(ViewDelete host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.showFromDatePicker();
	}
}
