package com.mellezo;

import android.view.View;

class ExportShowDialogListener implements View.OnClickListener {
	final PrefExport1 host;
	final int dialogId;

	ExportShowDialogListener(PrefExport1 host, int dialogId) {
		this.host = host;
		this.dialogId = dialogId;
	}

	@Override
	public void onClick(View v) {
		// The dialog id is fixed at construction, so each listener serves one dialog.
		host.showDialog(dialogId);
	}
}
