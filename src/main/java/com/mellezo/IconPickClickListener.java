/*
 * Opens icon dialog 1, recreated on each click through removeDialog, only when iconStore has at
 * least one selected id; a null or empty selection shows a toast instead.
 */
package com.mellezo;

import android.view.View;
import android.widget.Toast;

class IconPickClickListener implements View.OnClickListener {
	final ViewEntry owner;

	IconPickClickListener(ViewEntry entry) {
		this.owner = entry;
	}

	public void onClick(View view) {
		if (owner.iconStore.selectedIds != null && owner.iconStore.selectedIds.size() != 0) {
			owner.removeDialog(1);
			owner.showDialog(1);
		} else {
			Toast.makeText(owner, R.string.share_m_icon_no_available, Toast.LENGTH_LONG).show();
		}
	}
}
