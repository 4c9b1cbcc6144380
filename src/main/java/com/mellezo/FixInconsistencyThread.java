/*
 * Acts on the lists AnalyzeInconsistencyThread fills, so that thread must run first. Each listed
 * image is imported into the photo store for its entry. Then an attachment record is inserted for
 * each listed file name that resolves to an existing file. pendingTaskCount totals imports plus
 * inserted records, and message 1 reports completion.
 */
package com.mellezo;

import android.util.Log;

import com.mellezo.data.MediaFiles;
import com.mellezo.data.MyApp;

import java.io.File;
import java.util.HashMap;

class FixInconsistencyThread extends Thread {
	
	final PrefAdmintools owner;
	
	FixInconsistencyThread(PrefAdmintools owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.pendingTaskCount = 0;
		owner.database.open();
		
		int iItemCount = owner.imageFiles.size();
		HashMap<String, Object> dbRecord;
		long selectedId = 0;
		String dbItemLink = "", localPath = "";
		File localFile;
		
		for (int i = 0; i < iItemCount; i++) {
			dbRecord = owner.imageFiles.get(i);
			// The entry id was stored as a boxed long, so it is cast back to Long here.
			selectedId = (Long) dbRecord.get("entryid");
			dbItemLink = (String) dbRecord.get("image");
			
			if (MyApp.debugMode) {
				Log.e("PrefAdmintools", owner.pendingTaskCount + ". makeLocal0: " + dbItemLink);
			}
			
			localFile = new File(dbItemLink);
			
			if (localFile != null) {
				// Copy images that are not yet in the local photo folder
				if (localFile.getParent().contains("/BarcodeExpPro/photo/") != true) {
					localPath = MediaFiles.importFile(
							localFile.getAbsolutePath(), 1, 
							selectedId);
					
					if (MyApp.debugMode) {
						Log.e("PrefAdmintools", owner.pendingTaskCount + ". makeLocal1: " + localPath);
					}
					
					owner.pendingTaskCount++;
				}
			}
			
			owner.showMessage("Fixing inconsistency. image file... " + i);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
		}
		
		int iRecCount = owner.attachmentItems.size();
		long newFileId;
		String title;
		String fileName;
		
		for (int i = 0; i < iRecCount; i++) {
			dbRecord = owner.attachmentItems.get(i);
			selectedId = (Long) dbRecord.get("entryid");
			title = (String) dbRecord.get("title");
			fileName = (String) dbRecord.get("filename");
			
			if (MyApp.debugMode) {
				Log.e("PrefAdmintools", owner.pendingTaskCount + ". createItem0: " + fileName);
			}
			
			localPath = MediaFiles.resolveFilePath(1, fileName);
			if (MyApp.debugMode) {
				Log.e("PrefAdmintools", owner.pendingTaskCount + ". createItem1: " + fileName);
			}
			
			localFile = new File(localPath);
			
			// A record is inserted only when the resolved file exists; otherwise the item is
			// skipped and not counted.
			if (localFile.isFile()) {
				// The new record links the entry to the file's bare name, using the stored title
				// and type 1.
				newFileId = owner.database.insertFile(selectedId, title, localFile.getName(), 
						1);
				if (MyApp.debugMode) {
					Log.e("PrefAdmintools", owner.pendingTaskCount + ". createItem2: " + newFileId);
				}
				
				owner.pendingTaskCount++;
			}
			
			owner.showMessage("Fixing inconsistency. database record..." + i);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
		}
		
		owner.database.close();
		owner.messageHandler.sendEmptyMessage(1);
	}
	
}
