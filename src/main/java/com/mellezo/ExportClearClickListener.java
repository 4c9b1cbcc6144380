/*
 * Click handler that calls clearExport on the host PrefExport1.
 */
package com.mellezo;

import android.view.View;

class ExportClearClickListener implements View.OnClickListener {

	final PrefExport1 host;

	ExportClearClickListener(PrefExport1 host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.clearExport();
	}
}
