/*
 * Collects in owner.unusedFiles the absolute paths of photo and voice directory files that no
 * attachment record points to. It first gathers the names of existing files referenced by records
 * of type ids 0, 1, 3 and 4. It then lists both directories and keeps each regular file, other
 * than .nomedia, whose name is not among them. DeleteFilesThread later deletes the collected
 * paths, and message 11 reports completion.
 */
package com.mellezo;

import android.database.Cursor;
import android.util.Log;

import com.mellezo.data.MediaFiles;
import com.mellezo.data.MyApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class FindBrokenFilesThread extends Thread {
	
	final PrefAdmintools owner;
	
	FindBrokenFilesThread(PrefAdmintools owner) {
		this.owner = owner;
	}
	
	
	public void run() {
		owner.unusedFiles = new ArrayList<String>();
		owner.database.open();
		
		// Only bare names are kept, so a photo and a voice file with the same name both count as
		// used when either is referenced.
		List<String> usedFileNames = new ArrayList<String>();
		
		String[] fields = new String[2];
		fields[0] = "text02";
		fields[1] = "inte02";
		
		Cursor cursor = owner.database.queryFilesByTypeIds(fields, "0,1,3,4");
		
		int iRows = cursor.getCount();
		String fileName, filePath;
		for (int i = 0; i < iRows; i++) {
			cursor.moveToPosition(i);
			fileName = cursor.getString(0);
			// The inte02 column supplies the type passed to resolveFilePath.
			filePath = MediaFiles.resolveFilePath(cursor.getInt(1), fileName);
			
			// Records whose file is absent add nothing, so the list holds only files actually
			// present.
			if (filePath != null && filePath.length() > 0) {
				File localFile = new File(filePath);
				if (localFile.isFile()) {
					usedFileNames.add(localFile.getName());
				}
			}
		}
		
		cursor.close();
		
		// Files on disk that no attachment record refers to
		File photoDir = new File(MyApp.photoDir);
		if (photoDir != null) {
			// listFiles returns null when the directory is missing or unreadable, which skips that
			// scan.
			File[] photoFiles = photoDir.listFiles();
			if (photoFiles != null) {
				for (File photoFile : photoFiles) {
					// The .nomedia marker file is never collected.
					if (photoFile.isFile() && photoFile.getName().equals(".nomedia") != true) {
						if (usedFileNames.contains(photoFile.getName())) {
							if (MyApp.debugMode) {
								Log.e("PrefAdmintools", "task0301; GoodI " + photoFile.getName());
							}
						} else {
							if (MyApp.debugMode) {
								Log.e("PrefAdmintools", "task0301; BrknI " + photoFile.getName());
							}
							
							owner.unusedFiles.add(photoFile.getAbsolutePath());
						}
					}
				}
			}
		}
		
		File voiceDir = new File(MyApp.voiceDir);
		if (voiceDir != null) {
			File[] voiceFiles = voiceDir.listFiles();
			if (voiceFiles != null) {
				for (File voiceFile : voiceFiles) {
					if (voiceFile.isFile() && voiceFile.getName().equals(".nomedia") != true) {
						if (usedFileNames.contains(voiceFile.getName())) {
							if (MyApp.debugMode) {
								Log.e("PrefAdmintools", "task0302; GoodV " + voiceFile.getName());
							}
						} else {
							if (MyApp.debugMode) {
								Log.e("PrefAdmintools", "task0302; BrknV " + voiceFile.getName());
							}
							
							owner.unusedFiles.add(voiceFile.getAbsolutePath());
						}
					}
				}
			}
		}
		
		owner.database.close();
		owner.messageHandler.sendEmptyMessage(11);
	}
	
}
