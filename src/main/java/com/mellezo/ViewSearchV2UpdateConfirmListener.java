package com.mellezo;

import android.content.DialogInterface;
import android.widget.Toast;

class ViewSearchV2UpdateConfirmListener implements DialogInterface.OnClickListener {
	final ViewSearchV2 owner;
	
	ViewSearchV2UpdateConfirmListener(ViewSearchV2 dependent) {
		owner = dependent;
	}

	/**
	 * The title changes in searchData before the database call, so it stays renamed in memory even
	 * if the update fails.
	 */
	public void onClick(DialogInterface dialog, int which) {
		int rowsAffected;
		// Get the new search item's name from the dialog
		owner.searchData.title = owner.renameEdit.getText().toString();
		// Update/rename current searchItem in the database
		rowsAffected = owner.searchStore.updateName(owner.searchData.id, owner.searchData.title);
		if (rowsAffected > 0) {
			Toast.makeText(owner, R.string.share_update_success, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner, R.string.share_update_failed, Toast.LENGTH_SHORT).show();
		}
		// Update the main views so that they reflect any changes made
		owner.refreshSearchViews();
	}
}
