/*
 * Confirm handler of a name dialog that creates a new list header from the typed text and links it
 * to the current item as a file record. The header id is stored as text in that record, with
 * record type 6 for the TaskHelper branch and 7 for the ExpenseManager branch. The item cursor is
 * refreshed and the matching list screen opens only when both inserts succeed.
 */
package com.mellezo;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.britenex.mellezo.mod.expn.ExpenseManager;
import com.britenex.mellezo.mod.expn.ListExpnItem;
import com.britenex.mellezo.mod.task.ListTaskItem;
import com.britenex.mellezo.mod.task.TaskHelper;

class CreateItemClickListener implements DialogInterface.OnClickListener {
	final ViewEntry owner;
	final EditText editText;

	CreateItemClickListener(ViewEntry entry, EditText editText) {
		this.owner = entry;
		this.editText = editText;
	}

	public void onClick(DialogInterface dialog, int id) {
		String headerName = editText.getText().toString();
		long headerId;
		
		// listType 0 takes the TaskHelper branch; every other value, such as the 1 set by
		// NewExpenseTypeListener, takes the ExpenseManager branch.
		if (owner.listType == 0) {
			TaskHelper taskHelper = new TaskHelper(owner, owner.db);
			
			headerId = taskHelper.addHeader(headerName, System.currentTimeMillis());
			
			// When addHeader returns 0 or less, the && short-circuit skips insertFile entirely.
			if (headerId > 0 && owner.db.insertFile(owner.itemId, owner.getString(R.string.share_task), "" + headerId, 6) > 0) {
				owner.itemCursor.requery();
				// Points cursorPos at the last row of the refreshed cursor, e.g. a count of 4
				// gives position 3.
				owner.cursorPos = owner.itemCursor.getCount() - 1;
				
				Intent intent = new Intent(owner, ListTaskItem.class);
				intent.putExtra("mSelectedHeaderId", headerId);
				owner.startActivity(intent);
			}
		} else {
			ExpenseManager taskHelper = new ExpenseManager(owner, owner.db);
			
			headerId = taskHelper.addHeader(headerName, System.currentTimeMillis());
			
			if (headerId > 0 && owner.db.insertFile(owner.itemId, owner.getString(R.string.share_expense), "" + headerId, 7) > 0) {
				owner.itemCursor.requery();
				owner.cursorPos = owner.itemCursor.getCount() - 1;
				
				Intent intent = new Intent(owner, ListExpnItem.class);
				intent.putExtra("mSelectedHeaderId", headerId);
				owner.startActivity(intent);
			}
		}
	}
}
