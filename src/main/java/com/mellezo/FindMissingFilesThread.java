/*
 * Rebuilds owner.brokenAttachmentIds with the ids of attachment records of type ids 0 and 1 whose
 * file does not exist, for DeleteAttachmentsThread to delete, then sends message 11.
 */
package com.mellezo;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.mellezo.data.MediaFiles;

import java.io.File;
import java.util.ArrayList;

class FindMissingFilesThread extends Thread {
	
	final PrefAdmintools owner;
	
	FindMissingFilesThread(PrefAdmintools owner) {
		this.owner = owner;
	}

	public void run() {
		owner.brokenAttachmentIds = new ArrayList<Long>();
		owner.database.open();
		
		String[] fields = new String[2];
		fields[0] = "text02";
		fields[1] = BaseColumns._ID;
		
		Cursor cursor = owner.database.queryFilesByTypeIds(fields, "0,1");
		int iRows = cursor.getCount();
		String filePath, fileName;
		long selectedId;
		
		// Collect attachment records whose file no longer exists
		for (int i = 0; i < iRows; i++) {
			cursor.moveToPosition(i);
			fileName = cursor.getString(0);
			selectedId = cursor.getLong(1);
			
			filePath = MediaFiles.resolveFilePath(1, fileName);
			if (new File(filePath).isFile() != true) {
				owner.brokenAttachmentIds.add(selectedId);
			}
			
			// A 50 ms pause follows each record, so scanning 200 records takes at least 10
			// seconds.
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
		
		cursor.close();
		owner.database.close();
		owner.messageHandler.sendEmptyMessage(11);
	}
	
	
}
