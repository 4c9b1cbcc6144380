package com.mellezo;

import android.content.DialogInterface;
import android.widget.Toast;

import com.britenex.mellezo.mod.alarm.ReminderScheduler;
import com.mellezo.data.SearchData;

class ViewSearchV2DeleteConfirmListener implements DialogInterface.OnClickListener {
	final ViewSearchV2 owner;
	
	ViewSearchV2DeleteConfirmListener(ViewSearchV2 dependent){
		owner = dependent;
	}
	
	/**
	 * Reminders are cancelled before the delete, so they stay cancelled even if the delete fails.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// Cancel the any accossiated scheduled reminders
		new ReminderScheduler(owner).cancelEvent(owner.searchData);
		// Preform the SSearch Item delete operation for the current ID
		if (owner.searchStore.deleteReminder(owner.searchData.id) > 0) {
			// Reset the views and current SSearchItem variable
			owner.searchData = new SearchData();
			// A fresh SearchData replaces the deleted one before the views are refreshed from it.
			owner.refreshSearchViews();
			owner.refreshSearchOptions();
		} else {
			// Show incase delete failed
			Toast.makeText(owner, R.string.share_delete_failed, Toast.LENGTH_LONG).show();
		}
	}
}
