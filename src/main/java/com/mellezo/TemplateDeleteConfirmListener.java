/*
 * Deletes the template whose id the context menu stored on the host, shows a toast when no row was
 * removed (result 0 or less), and refreshes the list in either case.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.widget.Toast;

class TemplateDeleteConfirmListener implements DialogInterface.OnClickListener {

	final PrefTemplate host;

	TemplateDeleteConfirmListener(PrefTemplate host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int button) {
		long id = host.templateId;
		if (host.templateStore.deleteTemplate(id) <= 0) {
			Toast.makeText(host, R.string.share_delete_failed, Toast.LENGTH_SHORT).show();
		}
		host.refreshData();
	}
}
