/*
 * Click handler that opens the end-date picker of the host ViewDelete.
 */
package com.mellezo;

import android.view.View;

class DeleteRunClickListener implements View.OnClickListener {

	final ViewDelete host;

	DeleteRunClickListener(ViewDelete host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.showToDatePicker();
	}
}
