/*
 * Cancels the selected search's scheduled reminder and then deletes its row.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.widget.Toast;

import com.britenex.mellezo.mod.alarm.ReminderScheduler;

class SearchDeleteListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dlg, int which) {
		new ReminderScheduler(iv).cancelEvent(iv.selectedSearch);
		int result=iv.searchDb.deleteReminder(iv.selectedSearch.id);
		// The list is refreshed only when a row was deleted; otherwise a failure toast is shown.
		if ( result>0)
			iv.refreshList();
		else
			Toast.makeText(iv,R.string.share_delete_failed,Toast.LENGTH_SHORT).show();
	}
	final ListSearch iv;
	SearchDeleteListener(ListSearch search)
	{
		iv=search;
	}	
}
