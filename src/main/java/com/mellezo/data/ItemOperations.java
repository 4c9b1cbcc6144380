package com.mellezo.data;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.mellezo.R;
import com.britenex.share.utils.AppUtils;

import java.io.File;

public class ItemOperations {

	private DBAdapter dao;
	private Context context;
	private MediaFiles attachmentFiles;
	
	public ItemOperations(Context contextref, DBAdapter dao) {
		this.dao = dao;
		this.context = contextref;
		
		attachmentFiles = new MediaFiles(this.context);
		
		PreferenceManager.getDefaultSharedPreferences(contextref);
	}

	
	public static final String[] defaultDirs = DBAdapter.f002Columns;
	
	/**
	 * These are computed once when the class loads, so MyApp.sizeFactor must be set by then. For
	 * example, 96 at density 2.0 gives 192 px.
	 */
	public static final int iconSizePx = (int) (96 * MyApp.sizeFactor);
	public static final int thumbSizePx = (int) (96 * MyApp.sizeFactor);
	public static final int borderPx = (int) (2 * MyApp.sizeFactor);	
	
	/**
	 * Indexed by entry type and kept parallel with typeNames. Type 6 is task and type 7 is
	 * expense, as the checks below assume.
	 */
	public static final int[] typeIconIds = {
		R.drawable.ic_type_camera,
		R.drawable.ic_type_image,
		R.drawable.ic_type_video,
		R.drawable.ic_type_voice,
		R.drawable.ic_type_audio,
		R.drawable.ic_type_folder,
		R.drawable.ic_type_task,
		R.drawable.ic_type_expn,
		R.drawable.ic_type_scanner,
		R.drawable.ic_type_amazon,
	};
	
	public static final String[] typeNames = {
		"Photo capture",
		"Images in gallery",
		"Video",
		"Voice recording",
		"Audio",
		"File",
		"Task list",
		"Expense list",
		"Scanner",
		"Amazon search"
	};	
	
	/**
	 * Must keep the same length and order as columnKeys.
	 */
	public static final String[] categoryNames = {
		"Custom barcode",
		"UPC",
		"ISBN10",
		"EAN, ISBN13",
		"Model number",
		"Serial number",
		"Title",
		"Note"
	};		
	
	
	// column of each entry in categoryNames
	public static final String[] columnKeys = {
		"text12",
		"text06",
		"text07",
		"text08",
		"text10",
		"text09",
		"text01",
		"text02"
	};
	
	
	
	// ========== === ==== public method
	
	public boolean fileExists(int type, String value) {
		
		boolean found = false;
		String fileId = "0";
		
		// Task and expense values hold a task row id rather than a file path.
		if (type == 6 || 
				type == 7) { //task, expense
				fileId = AppUtils.parseLongOrZero(value) + "";
				Cursor c = dao.queryTaskById(DBAdapter.f001KeyColumns, Long.parseLong(fileId));  
				found = c.moveToFirst();
				c.close();
			
		} else {
			// Every other type must be a regular file on disk. A directory counts as not found.
			String p = MediaFiles.resolveFilePath(type, value);
			File f = new File(p);
			found = f.isFile();
		}
		
		return found;
	}

	
	public boolean hasEntries(long entryId, String value) {

		Cursor c = dao.queryFilesByParentAndPath(null, entryId, value);
		final int count = c.getCount();
		c.close();
		return count > 0;
	}
	
	public long insertEntry(EntryRecord3 er3) {
		return dao.insertFile(er3.groupId, er3.note, er3.displayText, er3.type);
	}
	
	public int deleteEntryRecord(EntryRecord3 er3) { //1 entry row only
		return deleteEntry(er3.groupId, er3.rowId, er3.type, er3.value);
	}
	
	/**
	 * delete file row and, for photos, the attached thumb files
	 * @return deleted count
	 */
	public int deleteEntry(long entryId, long id, int type, String value) {

		// Only photo types 0 and 1 have thumbnails. For every type the row is deleted, but the
		// original file stays on disk.
		if (type == 6 || 
				type == 7) { //no file
			
		} else if (type == 0 || 
				type == 1){ 
			
			// delete attached thumbs
			int del = attachmentFiles.deleteThumbnails(value, entryId);
			
			if (MyApp.debugMode) Log.e("ItemOper", "Delete entry - deleted attached thm: " + id + " / " + del + " / " + value);
		}
		
		return dao.deleteFile(id);
	}
	
	/**
	 * delete file row and related original file/task rows; the original file only when no other row uses it
	 * @param er3 entry record
	 * @return deleted count
	 */
	public int removeEntry(EntryRecord3 er3) {
		return deleteEntryFiles(er3.groupId, er3.rowId, er3.type, er3.value);
	}
	
	public int deleteEntryFiles(long entryId, long id, int type, String value) {
		
		if (type == 6 || 
				type == 7) { 
			
			// The value must be numeric. Long.parseLong throws NumberFormatException before any
			// row is deleted.
			long taskId = Long.parseLong(value);
			
			//delete all task records
			dao.deleteTasksByGroup(taskId);
			
			//delete task group
			dao.deleteTaskByIdQuick(taskId);
			
		} else {
			// The count still includes this row, so a count of 1 or less means no other row shares
			// the file. The file is removed before the row.
			int otherCount = dao.countFilesByPath(value);
			if (otherCount <= 1) {
				// delete original as no other record has this file.  
				
				boolean delOrig = deleteAttachedFile(entryId, type, value);
				
				if (MyApp.debugMode) Log.e("ItemOper", "Delete entry - deleted orig: " + id + " / " + delOrig + " / " + value);
			}
		}
		
		//delete this entry record
		return dao.deleteFile(id);
	}
	
	/**
	 * Delete all files when deleting a record
	 * @param id
	 * @return deleted entry count
	 */
	public int deleteItemFiles(long id) {

		// select file records of the item
		String[] cols = { "_id", "inte02", "text02" };
		String filter = "0,1,3,4"; //photo, photo2, voice, audio
		Cursor afc = dao.queryFilesByParentOrdered(cols, id, filter);
		final int count = afc.getCount();
		
		// No row is deleted until after the loop, so each path count still includes this item's
		// own row.
		for (int i = 0; i < count; i++) {
			afc.moveToPosition(i);
			
			long entryId = afc.getLong(0);
			int type = afc.getInt(1);
			String path = afc.getString(2);
			
			int otherCount = dao.countFilesByPath(path);
			if (otherCount <= 1) {
				// delete original as no other record has this file.  
				
				boolean del = deleteAttachedFile(id, type, path);
				if (MyApp.debugMode) Log.e("ItemOper", "Delete entry - deleted orig: " + entryId + " / " + del + " / " + path);
			}
		}
		
		afc.close();
		
		// Rows are deleted even when their files were kept because another row still uses them.
		return dao.deleteFilesByParent(id); //deleted entry count
	}
	
	public String getFirstFilePath(long entryId) {
		
		String path = null;
		
		//find first photo path from the item
		String[] projection = { "text02" };
		// Newest first by inte03. Returns null when the item has no type 0 or 1 rows.
		Cursor c = dao.queryFilesByParentAndTypes(projection, entryId, "0,1", "inte03 DESC ");
		if (c.moveToFirst()) {
			path = MediaFiles.resolveFilePath(1, c.getString(0));
		}
		c.close();		

		return path;
	}
	
	// delete original + thm file
	public boolean deleteAttachedFile(long entryId, int type, String key) {
		
		String path = MediaFiles.resolveFilePath(type, key);
		
		// Only photo types have thumbnails to remove before the original.
		if (type == 0 || 
				type == 1) {
			int del = attachmentFiles.deleteThumbnails(path, entryId);
			if (MyApp.debugMode) Log.e("ItemOper", "Delete entry - deleted attached thm: " + del + " / " + path);
		}
		
		return MediaFiles.deleteFile(path);
	}



}
