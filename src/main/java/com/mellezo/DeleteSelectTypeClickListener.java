/*
 * Opens the label picker that matches deleteMode: tags use dialog 2, categories dialog 0 and
 * locations dialog 1. If that selector has no items, a toast is shown instead, and any other mode
 * does nothing.
 */
package com.mellezo;

import android.view.View;
import android.widget.Toast;

class DeleteSelectTypeClickListener implements View.OnClickListener {

	final ViewDelete host;

	DeleteSelectTypeClickListener(ViewDelete host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		if (host.deleteMode == 0) {
			if (host.tagSelector.items == null || host.tagSelector.items.size() == 0) {
				Toast.makeText(host, "No tag found.", Toast.LENGTH_SHORT).show();
			} else {
				// Removing the managed dialog before showing it makes Android rebuild it from the
				// current items and checks, not reuse the cached one.
				host.removeDialog(2);
				host.showDialog(2);
			}
        } else if (host.deleteMode == 1) {
			if (host.categorySelector.items == null || host.categorySelector.items.size() == 0) {
				Toast.makeText(host, "No category found.", Toast.LENGTH_SHORT).show();
			} else {
				host.removeDialog(0);
				host.showDialog(0);
			}
        } else if (host.deleteMode == 2) {
			if (host.locationSelector.items == null || host.locationSelector.items.size() == 0) {
				Toast.makeText(host, "No location found.", Toast.LENGTH_SHORT).show();
			} else {
				host.removeDialog(1);
				host.showDialog(1);
			}
        }
	}
}
