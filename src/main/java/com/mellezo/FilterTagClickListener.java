/*
 * Opens tag dialog 0 of PrefFilter, removing it first so it is rebuilt from the current items and
 * checks, or shows a toast when no tags exist.
 */
package com.mellezo;

import android.view.View;
import android.widget.Toast;

class FilterTagClickListener implements View.OnClickListener {

	final PrefFilter host;

	FilterTagClickListener(PrefFilter host) {
		this.host = host;
	}

	@Override
	public void onClick(View arg0) {
		if (host.tagSelector.items == null || host.tagSelector.items.size() == 0) {
			Toast.makeText(host, "No tag found.", Toast.LENGTH_SHORT).show();
		} else {
			host.removeDialog(0);
			host.showDialog(0);
		}
	}
}
