/*
 * Opens the icon dialog 6 of EditEntry, removing it first so it is rebuilt, or shows a toast when
 * iconMarkers.selectedIds is null or empty.
 */
package com.mellezo;

import android.view.View;
import android.widget.Toast;

class EditEntryIconClickListener implements View.OnClickListener {

	final EditEntry host;

	EditEntryIconClickListener(EditEntry host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		if (host.iconMarkers.selectedIds == null || host.iconMarkers.selectedIds.size() == 0) {
			Toast.makeText(host, R.string.share_m_icon_no_available, Toast.LENGTH_LONG).show();
		} else {
			host.removeDialog(6);
			host.showDialog(6);
		}
	}

}
