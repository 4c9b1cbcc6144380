/*
 * Click handler that calls shareExport on the host PrefExport1.
 */
package com.mellezo;

import android.view.View;

class ExportShareClickListener implements View.OnClickListener {

	final PrefExport1 host;

	ExportShareClickListener(PrefExport1 host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.shareExport();
	}
}
