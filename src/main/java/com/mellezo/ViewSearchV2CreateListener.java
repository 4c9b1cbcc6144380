/*
 * Saves the current search as a new record under the name typed in the dialog, reports the new id
 * or a failure, then refreshes the search views.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.widget.Toast;

class ViewSearchV2CreateListener implements DialogInterface.OnClickListener {
	final ViewSearchV2 owner;
	
	ViewSearchV2CreateListener(ViewSearchV2 dependent) {
		owner = dependent;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.searchData.title = owner.newNameEdit.getText().toString();
		// The fields are collected after the title is set, so createSearch receives both together.
		owner.collectSearchFields();
		owner.searchData.id = owner.searchStore.createSearch(owner.searchData);
		// An id of zero or below counts as failure, but it is still kept in searchData.
		if (owner.searchData.id > 0) {
			Toast.makeText(owner, "Created: " + owner.searchData.id, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();
		}
		owner.refreshSearchViews();
	}

}
