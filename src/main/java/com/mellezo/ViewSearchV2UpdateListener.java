package com.mellezo;

import android.view.View;
import android.widget.Toast;

class ViewSearchV2UpdateListener implements View.OnClickListener {
	final ViewSearchV2 owner;
	
	ViewSearchV2UpdateListener(ViewSearchV2 dependent) {
		owner = dependent;
	}

	public void onClick(View v) {
		final int rowsAffected;
		// Get current values for the search fields from the views
		owner.collectSearchFields();
		// Update current searchItem in the database
		rowsAffected = owner.searchStore.updateReminder(owner.searchData);
		// Only a positive row count reports success. The views are not refreshed either way.
		if (rowsAffected > 0) {
			Toast.makeText(owner, R.string.share_update_success, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner, R.string.share_update_failed, Toast.LENGTH_SHORT).show();
		}
	}

}
