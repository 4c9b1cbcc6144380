package com.mellezo;

import android.view.View;

import com.mellezo.data.Navigator;

class ViewSearchV2OpenEntryListener implements View.OnClickListener {
	final ViewSearchV2 owner;

	ViewSearchV2OpenEntryListener(ViewSearchV2 dependent) {
		owner = dependent;
	}
	
	/**
	 * Passes the current search id and 102, the same as ViewSearchV2OpenEntryAltListener.
	 */
	public void onClick(View v) {
		// Open the reminder editor for the current search item
		Navigator.startEditReminder(owner, owner.searchData.id, 102);
	}
}
