/*
 * Opens category dialog 1 of PrefFilter, removing it first so it is rebuilt from the current items
 * and checks, or shows a toast when no categories exist.
 */
package com.mellezo;

import android.view.View;
import android.widget.Toast;

class FilterCategoryClickListener implements View.OnClickListener {

	final PrefFilter host;

	FilterCategoryClickListener(PrefFilter host) {
		this.host = host;
	}

	@Override
	public void onClick(View arg0) {
		if (host.categorySelector.items == null || host.categorySelector.items.size() == 0) {
			Toast.makeText(host, "No category found.", Toast.LENGTH_SHORT).show();
		} else {
			host.removeDialog(1);
			host.showDialog(1);
		}
	}
}
