/*
 * Empties every main table by recreating it, deletes all files in the photo, thumbnail, cache and
 * voice directories, then sends message 4.
 */
package com.mellezo;

import android.util.Log;

import com.mellezo.data.DBAdapter;
import com.mellezo.data.MyApp;

import com.britenex.share.utils.FileUtils;

class ClearTablesThread extends Thread {
	
	final PrefAdmintools owner;
	
	ClearTablesThread(PrefAdmintools owner) {
		this.owner = owner;
	}

	public void run() {
		owner.database.open();
		owner.pendingTaskCount = 0;
		
		// Count the rows that are about to be removed
		for (String tableName : DBAdapter.mainTableNames) {
			owner.pendingTaskCount = owner.pendingTaskCount 
					+ owner.database.countRows(tableName, null);
		}
		owner.database.recreateTables(DBAdapter.mainTableNames);
		
		FileUtils.deleteFiles(MyApp.photoDir, null, true);
		FileUtils.deleteFiles(MyApp.thumbDir, null, true);
		FileUtils.deleteFiles(MyApp.cacheDir, null, true);
		FileUtils.deleteFiles(MyApp.voiceDir, null, true);
		
		if (MyApp.debugMode) {
			Log.e("PrefAdmintools", "Check 10; Result: " + owner.pendingTaskCount);
		}
		
		owner.database.close();
		owner.messageHandler.sendEmptyMessage(4);
	}
	
}
