/*
 * Click handler that calls saveToSdcard on the host PrefExport1.
 */
package com.mellezo;

import android.view.View;

class ExportSaveClickListener implements View.OnClickListener {

	final PrefExport1 host;

	ExportSaveClickListener(PrefExport1 host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.saveToSdcard();
	}
}
