/*
 * Scans every record whose text03 is not 'M', looks up each non-empty text05 code through the
 * product lookup service, and records two kinds of gap in lists on the owner. Image URLs whose
 * file is absent locally go to imageFiles, and image file names with no attachment record for the
 * entry go to attachmentItems. Both lists start empty on each run, and FixInconsistencyThread
 * later reads them. Progress goes through owner.showMessage, and message 11 is sent once the
 * cursor and database are closed.
 */
package com.mellezo;

import android.database.Cursor;
import android.util.Log;

import com.mellezo.data.ItemOperations;
import com.mellezo.data.MediaFiles;
import com.mellezo.data.MyApp;

import com.britenex.share.mod.api.amazon.AmazonProductApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

class AnalyzeInconsistencyThread extends Thread {
	
	final PrefAdmintools owner;
	
	AnalyzeInconsistencyThread(PrefAdmintools owner) {
		this.owner = owner;
	}
	
	public void run() {
		ItemOperations entryOpers = new ItemOperations(owner, owner.database);
		
		owner.pendingTaskCount = 0;
		owner.attachmentItems = new ArrayList<HashMap<String, Object>>();
		owner.imageFiles = new ArrayList<HashMap<String, Object>>();
		
		// The stored locale index, 0 when unset, and the cache directory configure the lookup
		// service.
		final int iLocale = owner.prefs.getInt("key_prod_db_locale", 0);
		final String rootDir = MyApp.cacheDir;
		AmazonProductApi service = new AmazonProductApi(owner, iLocale, rootDir);
		
		owner.database.open();
		String[] fields = new String[3];
		fields[0] = "_id";
		fields[1] = "text05";
		fields[2] = "text01";
		
		String selection = "text03!='M'";
		
		Cursor cursor = owner.database.queryRecordsFiltered(fields, selection, null, null);
		
		int iRows = cursor.getCount();
		long selectedId = 0;
		String asin, title;
		for (int i = 0; i < iRows; i++) {
			cursor.moveToPosition(i);
			selectedId = cursor.getLong(0);
			asin = cursor.getString(1);
			title = cursor.getString(2);
			
			if (MyApp.debugMode) {
				Log.e("PrefAdmintools", i + ". " + asin + ": " + title);
			}
			
			// Rows with a null or empty code are skipped entirely and do not raise
			// pendingTaskCount.
			if (asin != null && asin.length() > 0) {
				service.lookupByAsin(asin, true);
				
				// Only the first returned item's image URL is used.
				if (service.items != null && service.items.size() > 0) {
					String sUrl = service.items.get(0).imageUrl;
					
					// The file name is the text after the last slash, so ".../images/abc.jpg"
					// gives "abc.jpg"; a URL without a slash leaves it empty.
					int iStartPos = -1;
					String fileName = "";
					if (sUrl.contains("/")) {
						iStartPos = sUrl.lastIndexOf("/") + 1;
						fileName = sUrl.substring(iStartPos);
					}
					
					String fullPath = MediaFiles.resolveFilePath(1, fileName);
					
					// Image is referenced but not stored locally
					if (fullPath != null && fullPath.length() > 0) {
						File localFile = new File(fullPath);
						
						if (localFile.isFile() != true) {
							HashMap<String, Object> fileInfo = 
									new HashMap<String, Object>();
							fileInfo.put("entryid", selectedId);
							fileInfo.put("image", sUrl);
							
							owner.imageFiles.add(fileInfo);
						}
					}
					
					// Image has no attachment record
					if (entryOpers.hasEntries(selectedId, fileName) != true) {
						HashMap<String, Object> fileInfo = 
								new HashMap<String, Object>();
						
						fileInfo.put("entryid", selectedId);
						fileInfo.put("title", title);
						fileInfo.put("filename", fileName);
						
						owner.attachmentItems.add(fileInfo);
					}
				}
				
				// Every looked-up code is counted, whether or not the lookup returned items, and a
				// 300 ms pause follows each lookup.
				owner.pendingTaskCount++;
				owner.showMessage("Analyzing inconsistency... " + owner.pendingTaskCount);
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {}
			}
		}
		
		cursor.close();
		owner.database.close();
		owner.messageHandler.sendEmptyMessage(11);
	}
	
}
