/*
 * Stores the chosen dialog row as the host's export format index and refreshes the summary; rows 0
 * and 1 are plain text and CSV.
 */
package com.mellezo;

import android.content.DialogInterface;

class ExportFormatChoiceListener implements DialogInterface.OnClickListener {

	final PrefExport1 host;

	ExportFormatChoiceListener(PrefExport1 host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface di, int which) {
    	host.formatIndex = which;
		host.refreshSummary();
	}
}
