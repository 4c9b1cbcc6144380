/*
 * Stores the chosen dialog row as the host's export type index, then refreshes the summary.
 */
package com.mellezo;

import android.content.DialogInterface;

class ExportTypeChoiceListener implements DialogInterface.OnClickListener {

	final PrefExport1 host;

	ExportTypeChoiceListener(PrefExport1 host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface di, int which) {
    	host.typeIndex = which;
		host.refreshSummary();
	}
}
