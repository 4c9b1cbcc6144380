/*
 * Click handler that opens dialog 8 of the host ViewDelete when its view is tapped.
 */
package com.mellezo;

import android.view.View;

class DeleteOptionsClickListener implements View.OnClickListener {

	final ViewDelete host;

	DeleteOptionsClickListener(ViewDelete host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.showDialog(8);
	}
}
