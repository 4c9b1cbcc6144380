/*
 * Opens location dialog 2 of PrefFilter, removing it first so it is rebuilt from the current items
 * and checks, or shows a toast when no locations exist.
 */
package com.mellezo;

import android.view.View;
import android.widget.Toast;

class FilterLocationClickListener implements View.OnClickListener {

	final PrefFilter host;

	FilterLocationClickListener(PrefFilter host) {
		this.host = host;
	}

	@Override
	public void onClick(View arg0) {
		if (host.locationSelector.items == null || host.locationSelector.items.size() == 0) {
			Toast.makeText(host, "No location found.", Toast.LENGTH_SHORT).show();
		} else {
			host.removeDialog(2);
			host.showDialog(2);
		}
	}
}
