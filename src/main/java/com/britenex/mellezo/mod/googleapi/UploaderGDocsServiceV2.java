/*
 * Builds up to two export files for a selected set of entries and queues them as UploadTask
 * objects. The request extras choose which entries are read. Each entry's image files go through
 * processImage and become its htmlNote. Check in & out rows for all entries form a second file. An
 * empty selection or an image processing error stops the run before any file is written, and tasks
 * is replaced only after both loops finish.
 */
package com.britenex.mellezo.mod.googleapi;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.mellezo.data.EntryData;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.MediaFiles;
import com.mellezo.data.MyApp;
import com.mellezo.data.ShareDialogs;
import com.mellezo.data.TrnxEntry;
import com.mellezo.data.TrnxOper;
import com.britenex.mellezo.mod.xml.CsvImporter;
import com.britenex.share.utils.CsvUtils;
import com.britenex.share.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This Service builds the inventory and check in & out export files and queues them for upload.
 */
public class UploaderGDocsServiceV2 extends UploadJobBase {
	
	
	@Override
	/**
	 * Performs all processing steps; returns on the first image processing error.
	 */
	public void initSheet() {
		// With no extras, request type 0 and label 0 lead to queryInList(columns, 0, str).
		int requestType = 0;
		long requestLabel = 0;
		String requestSql = "";
		String[] requestSqlArgs = new String[0];
		long now = System.currentTimeMillis();
		
		// exportFormat is assigned only here, so without extras it keeps its prior value.
		if (extras != null) {
			exportFormat = extras.getInt("mExtraExportFormat");		
			requestType = extras.getInt("mExtraRequestType");
			requestLabel = extras.getLong("mExtraLabelId");
			requestSql = extras.getString("mExtraSearchSelStr");
			// Bundle.getStringArray returns null when the key is absent, which replaces the
			// empty-array default.
			requestSqlArgs = extras.getStringArray("mExtraSearchSelArgs");
		}
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
    	// Both stored sort values are used directly as indexes into sortOrders arrays, so they
    	// must be valid positions there; 0 and 3 are the defaults.
    	int sortEntry = settings.getInt("key_listentry_sort_order", 0);
    	int sortTrnx = settings.getInt("key_listtrnx_sort_order", 3);
		Cursor cursor = null;
    	int rows;
		String[] columns;
		String str = "";
		List<EntryData> items = new ArrayList<EntryData>();
		ItemRepository repoEntries = new ItemRepository(this, database);
		TrnxOper repoTransx = new TrnxOper(this, database);
		columns = repoEntries.defaultColumns;
		EntryData entry;
		
		// Load entries from repository
		str = repoEntries.sortOrders[sortEntry];
		// Each request type picks a query family, and label -1 selects the variant that takes no
		// label. For example, type 1 with label 7 calls queryByCategory with 7, while type 1 with
		// -1 calls queryWithoutCategory.
		switch (requestType) {
		case 0:
			// Query all entries
			if (requestLabel == -1)  
				cursor = repoEntries.queryNotInList(columns, str);
			else
				cursor = repoEntries.queryInList(columns, requestLabel, str);
			break;		
		case 1:
			// Query checked out entries
			if (requestLabel == -1)  
				cursor = repoEntries.queryWithoutCategory(columns, str);
			else
				cursor = repoEntries.queryByCategory(columns, requestLabel, str);
			break;
		case 2:
			// Query tracked entries
			if (requestLabel == -1) 
				cursor = repoEntries.queryWithoutTag(columns, str);
			else
				cursor = repoEntries.queryByTag(columns, requestLabel, str);
			break;
		case 3:
		case 5:
			// Query SQL filtered
			if (requestSql != null && requestSql.length() != 0)
				cursor = repoEntries.searchEntries(columns, requestSql, requestSqlArgs, str);
			else {
				// With no search text, the filter _id=-1 still runs the search but matches no
				// entry unless one has _id -1, so the run usually ends with code 996.
				requestSql = "_id=-1";
				requestSqlArgs = null;
				cursor = repoEntries.searchEntries(columns, requestSql, requestSqlArgs, str);
			}
			break;
		case 4:
			cursor = repoEntries.queryNotMarked(columns, str);
			break;
		}
		// Any request type not listed above leaves cursor null, so items stays empty and the run
		// stops with code 996.
		if (cursor != null) {
			rows = cursor.getCount();
			// Rows are read by absolute position, so items keeps the query's sort order.
			for (int row = 0; row < rows; row++) {
				cursor.moveToPosition(row);
				entry = repoEntries.loadDetails(cursor);
				items.add(entry);
			}
			cursor.close();
			cursor = null;
		}		
		// Returns before tasks is assigned, so tasks keeps whatever it held before.
		if (items.size() == 0) {
			resultCode = 996;
			resultMessage = "No items to upload";
			return;
		}
		logger.write(" .identified " + items.size() + " items to upload.");
		
		// Form export file
		StringBuilder contents = new StringBuilder();
		// Only format 1 gets a header from CsvImporter; other formats start directly with the
		// first entry.
		if (exportFormat == 1)
			contents.append(CsvImporter.buildHeader());
		int ii = items.size();
		for (int i = 0; i < ii; i++) {
			entry = items.get(i);
			ArrayList<String> images = new ArrayList<String>();
			StringBuilder buff = new StringBuilder();
			String source = "";
			// columns is reused for the file query and now selects only text02, which is read as
			// column 0 below.
			columns = new String[] { "text02" };
			cursor = database.queryFilesByParentOrdered(columns, entry.rowId, "0,1");
			rows = cursor.getCount();
			for (int row = 0; row < rows; row++) {
				cursor.moveToPosition(row);
				source = cursor.getString(0);
				// The stored value is resolved to a path before the isFile check, so files that do
				// not exist are skipped without a log entry.
				source = MediaFiles.resolveFilePath(1, source);
				File imgfile = new File(source);
				if (imgfile.isFile()) {
					// The test is a substring match on the lower-cased name, so photo.JPG and
					// x.png.txt both pass.
					if (imgfile.getName().toLowerCase().contains(".jpg") ||
							imgfile.getName().toLowerCase().contains(".png") ||
							imgfile.getName().toLowerCase().contains(".bmp") ||
							imgfile.getName().toLowerCase().contains(".jpeg")) {
						logger.write(" .processing image: " + source.replaceAll(MyApp.photoDir, ""));
						// processImage sets resultCode and resultMessage, which are logged before
						// the check; its returned text is appended to this entry's note.
						str = processImage(source);
						logger.write(" ." + resultMessage);
						// A positive code abandons the whole run before any export file is
						// written.
						if (resultCode > 0)
							return;
						buff.append(str);
					}
				}
			}
			cursor.close();
			cursor = null;
			// Entries with no matching images keep their existing htmlNote.
			if (buff.length() > 0)
				entry.htmlNote = buff.toString();
			contents.append(entry.formatAs(exportFormat));
		}
		
		// Check in & out info
		int ii2 = 0;
		TrnxEntry trnx;
		String trnxSort;
		StringBuilder contents2 = new StringBuilder();
		// The header is added before any rows are known; if no rows follow, ii2 stays 0 and the
		// file is not written.
		contents2.append(CsvImporter.buildTrnxHeader(true));
		ii = items.size();
		for (int i = 0; i < ii; i++) {
			entry = items.get(i);
			// With the default sortTrnx of 3, the fourth entry of TrnxOper.sortOrders is used.
			trnxSort = TrnxOper.sortOrders[sortTrnx];
			cursor = repoTransx.queryByEntryWhere(null, entry.rowId, trnxSort);
			rows = cursor.getCount();
			for (int row = 0; row < rows; row++) {
				cursor.moveToPosition(row);
				trnx = new TrnxEntry(cursor);
				// Override the item name with the entry's title
				trnx.itemTitle = entry.title;
				// Each transaction is rendered with toText(1, true) and counted.
				contents2.append(trnx.toText(1, true));
				ii2++;
			}
			cursor.close();
			cursor = null;
		}		
		
		String picsetName = "";
		// Only a single-entry export offers its title as the upload title; with two or more
		// entries the dated titles are kept.
		if (items.size() == 1) {
			entry = items.get(0);
			picsetName = entry.title;
		}
		
		// Write export files and queue upload tasks
		tasks = new ArrayList<UploadTask>();
		String title;
		File file;
		// The name joins a prefix, the current time formatted by ShareDialogs.dateFormat and the
		// extension for exportFormat. Prefix index 0 is used for the inventory file and index 3
		// for the check in & out file.
		String name = ShareDialogs.filePrefixes[0] + ShareDialogs.dateFormat.format(now) + "." + ShareDialogs.fileExtensions[exportFormat];
		file = new File(MyApp.exportDir, name);
		FileUtils.writeTextFile(file, contents.toString(), false, false);
		// Success is judged by the file existing with nonzero length after the write.
		if (file.isFile() && file.length() > 0) {
			resultCode = 0;
			resultMessage = "";
			title = "Inventory items " + ShareDialogs.dateFormat.format(now);
			// The entry title replaces the dated title only if it is non-empty and
			// CsvUtils.isValidTitle accepts it.
			if (picsetName != null && picsetName.length() > 0 && CsvUtils.isValidTitle(picsetName))
				title = picsetName;
			UploadTask task = new UploadTask(this, file, title, exportFormat);
			tasks.add(task);
		}
		else {
			resultCode = 992;
			resultMessage = "Inventory file creation error.";
		}
		// When no transaction rows were found, the second file is skipped and only the inventory
		// task can be queued.
		if (ii2 > 0) {
			name = ShareDialogs.filePrefixes[3] + ShareDialogs.dateFormat.format(now) + "." + ShareDialogs.fileExtensions[exportFormat];
			file = new File(MyApp.exportDir, name);
			FileUtils.writeTextFile(file, contents2.toString(), false, false);
			// resultCode ends as set by the last file written, so this result replaces the
			// inventory file's outcome.
			if (file.isFile() && file.length() > 0) {
				resultCode = 0;
				resultMessage = "";
				title = "Check in & out entries " + ShareDialogs.dateFormat.format(now);
				if (picsetName != null && picsetName.length() > 0 && CsvUtils.isValidTitle(picsetName))
					title = picsetName + " (Check in & out)";
				// This task is passed format 1 whatever exportFormat is, while its file extension
				// still follows exportFormat.
				UploadTask task = new UploadTask(this, file, title, 1);
				tasks.add(task);
			}
			else {
				resultCode = 992;
				resultMessage = "CheckInOut File creation error.";
			}
		}
	}
}
