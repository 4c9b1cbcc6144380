/*
 * For every record whose text03 is 'N', gets item counts from TrnxOper and passes the second count
 * to updateRecordStatus. The updates it reports are summed in pendingTaskCount, then message 5 is
 * sent.
 */
package com.mellezo;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.mellezo.data.TrnxOper;

class UpdateInventoryThread extends Thread {
	
	final PrefAdmintools owner;
	
	UpdateInventoryThread(PrefAdmintools owner) {
		this.owner = owner;
	}

	public void run() {
		owner.database.open();
		owner.pendingTaskCount = 0;
		
		TrnxOper trnxOper = new TrnxOper(owner, owner.database);
		
		String[] fields = new String[1];
		fields[0] = BaseColumns._ID;
		
		Cursor cursor = owner.database.queryRecordsFiltered(fields, 
				"text03='N'", null, null);
		
		int iRows = cursor.getCount();
		long selectedId = 0;
		int[] arrQty;
		
		for (int i = 0; i < iRows; i++) {
			cursor.moveToPosition(i);
			selectedId = cursor.getLong(0);
			
			arrQty = trnxOper.getItemCounts(selectedId);
			
			// Only index 1 of the counts array is written; the other entries go unused here.
			owner.pendingTaskCount = owner.pendingTaskCount 
					+ owner.database.updateRecordStatus(selectedId, arrQty[1]);
			
			owner.showMessage("Updating inventory quantity... " + owner.pendingTaskCount);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
		}
		cursor.close();
		owner.database.close();
		owner.messageHandler.sendEmptyMessage(5);
	}
}
