/*
 * Backs up and restores the app's SQLite database, either as a raw copy of the database file or as
 * an XML dump of the main tables, and starts the backup service for manual, automatic and
 * scheduled runs. Each Intent to the service carries an integer "mExtraBackupType" extra: 2 for a
 * manual start, 1 for an automatic run and 0 for the repeating alarm. Each backup or restore
 * method resets the inherited resultCode to 999 and resultMessage to empty, then sets them to 0 on
 * success or to an error code, so callers read both fields after the call returns. The XML restore
 * rebuilds the main tables inside one transaction, so a failure part way through leaves the
 * earlier data in place.
 */
package com.britenex.mellezo.mod.backup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.mellezo.PrefBackupDrbx;
import com.mellezo.PrefBackupLocal11;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.MyApp;
import com.mellezo.data.TrnxEntry;
import com.mellezo.data.TrnxOper;
import com.britenex.share.ShareApplication;
import com.britenex.share.mod.backup.BackupNames;
import com.britenex.share.mod.backup.XmlWriter;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.DateFormatter;
import com.britenex.share.utils.FileLogger;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.XmlEscaper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Scanner;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/*
 * Backup and restore of the database, used by the backup preferences
 * and by the backup service.
 */
public class BackupManager extends BackupNames {

	
	
	/**
	 * Shared by every backup and restore method, each of which opens it at the start.
	 */
	private DBAdapter dbAdapter;
	/**
	 * Every Intent built here targets this service, and only the type extra tells the service
	 * which kind of run it is.
	 */
	private Class<BackupService10> serviceClass = BackupService10.class;
	
	/**
	 * The superclass gets the app backup folder and the location code; a location of 0 turns on
	 * the progress messages in the XML methods.
	 */
	public BackupManager(Context context, int backupLocation) {  
		super(context, MyApp.backupDir, backupLocation);

		dbAdapter = new DBAdapter(context);
	};

	/**
	 * Built from the app base folder and the third entry of FileLogger.folders.
	 */
	public static final String baseBackupDir = MyApp.baseDir + File.separator + FileLogger.folders[2]; 
	/**
	 * Fixed backup folders under external storage, one per folder name given here.
	 */
	public static final String liteBackupDir = MyApp.externalStoragePath + File.separator
			+ "BarcodeExpLite" + File.separator + "backup";	
	public static final String demoBackupDir = MyApp.externalStoragePath + File.separator
			+ "BarcodeExpDemo" + File.separator + "backup";	
	public static final String advrBackupDir = MyApp.externalStoragePath + File.separator
			+ "BarcodeExpAdvr" + File.separator + "backup";	
	
	/**
	 * Remote paths, each with a leading and a trailing slash.
	 */
	public static final String[] remoteFolders = new String[]{"/backup/","/photo/", "/voice/"};
	/**
	 * Each pair maps a local folder, with a trailing separator, to its remote path;
	 * photoVoiceFolders holds the same two pairs.
	 */
	public static final String [][] folderPairs = new String[][] { {MyApp.photoDir + File.separator, "/photo/"},   {MyApp.voiceDir + File.separator, "/voice/"} }; 
	public static final String [][] photoVoiceFolders = new String[][] { {MyApp.photoDir + File.separator, "/photo/"},   {MyApp.voiceDir + File.separator, "/voice/"} }; 


		
	//BACKUP INTERFACE
	public void startBackupService(boolean showNotification, boolean forceFullOnline) {
		
		// A manual run is type 2, and the caller decides whether a notification shows and whether
		// a full online backup is forced.
		Intent iService = new Intent(context, serviceClass); 
		iService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		
		iService.putExtra("mExtraBackupType", 2);
		iService.putExtra("mExtraShowNotif", showNotification);
		iService.putExtra("mExtraForceFullOnline", forceFullOnline);
		
		context.startService(iService);
		// The toast appears as soon as the service is asked to start, not when the backup
		// finishes.
		Toast.makeText(context, "Background backup job started", Toast.LENGTH_SHORT).show();
		
	}
	
	/**
	 * Stores a one-shot flag: the next call to autoBackupIfNeeded clears it and skips the backup
	 * once.
	 */
	public void setSkipAuto(boolean isChecked) {
		 
		SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
		ed.putBoolean("key_backup_skip_auto", isChecked);
		ed.commit();
	}


	/**
	 * Starts a type 1 backup only when the database file exists and is newer than the last backup,
	 * with no notification and no forced full online backup.
	 */
	public void autoBackupIfNeeded() {

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		if(pref.getBoolean("key_backup_skip_auto",  false)) {
			// The flag is cleared here, so the skip applies to exactly one call.
			SharedPreferences.Editor ed = pref.edit();
			ed.putBoolean("key_backup_skip_auto", false);
			ed.commit();
		}else {
		
			// When there is no database file yet, nothing is started.
			File dbFile = context.getDatabasePath("data");
			if(dbFile.isFile()) {        	
				long bktime = getLastBackupTime();
				long dbtime = dbFile.lastModified();

				if(MyApp.debugMode)Log.e("Backup11","bktime: " + DateFormatter.formatDateTime(bktime));
				if(MyApp.debugMode)Log.e("Backup11","dbtime: " + DateFormatter.formatDateTime(dbtime));

				// Example: last backup at 10:00 and database changed at 10:05 gives 10:00 < 10:05,
				// so a run starts; equal times start nothing.
				if(bktime < dbtime) {
					
					Intent intent = new Intent(context, serviceClass); 
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				
					intent.putExtra("mExtraBackupType", 1);
					intent.putExtra("mExtraShowNotif", false);
					intent.putExtra("mExtraForceFullOnline", false);
					
					context.startService(intent);
					
					if(MyApp.debugMode)Toast.makeText(context, "Background backup job started", Toast.LENGTH_SHORT).show();
					
				}else {
					if(MyApp.debugMode)Log.e("Backup11","no backup");
				}
			}
		}
	}
	
	//SCHEDULED BACKUP
	public void scheduleBackup() {

		// Sets or cancels the repeating alarm from the "backup_enabled" and "backup_interval"
		// preferences.
		AlarmManager ams = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

		boolean enabled = preferences.getBoolean("backup_enabled", false);
		// The interval is stored as a string, default "1"; text that is not a number becomes 0.
		// The result is used as an index into the inherited intervals array.
		int interval = AppUtils.parseIntOrZero(preferences.getString( "backup_interval", "1"));

		Intent ai = new Intent(context, serviceClass); 
		ai.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		ai.putExtra("mExtraBackupType", 0);
		
		// Both branches use this one PendingIntent, built from the same Intent with request code
		// 0, so ams.cancel matches an alarm that an earlier call set. FLAG_CANCEL_CURRENT replaces
		// any pending intent still held.
		PendingIntent pi = PendingIntent.getService(context, 0, ai,  PendingIntent.FLAG_CANCEL_CURRENT);
		if (enabled) {
		
			// The first run fires 30 seconds from now. After that it repeats every
			// intervals[interval] milliseconds, so a stored "1" uses intervals[1].
			long trigger = System.currentTimeMillis() + 30000;
			
			ams.setRepeating(AlarmManager.RTC_WAKEUP, trigger, intervals[interval], pi);
			if(ShareApplication.debugMode)Log.e("Backup11","alarm trigger at " + DateFormat.format("k:m s S a", trigger)); 
						
			Toast.makeText(context, "Auto-backup setting changed!\nBackup run rescheduled.", Toast.LENGTH_LONG).show();
		} else {
			ams.cancel(pi);
			
			if(ShareApplication.debugMode)Log.e("Backup11","alarm cancelled "); 
			Toast.makeText(context, "Auto-backup setting changed!\nBackup run cancelled.", Toast.LENGTH_LONG).show();
		}
	}
	
	//REFACTORED BACKUP   
	public void backupDatabase(String path) {

			// Copies the live database file to path through exportDatabase; the result is 0 on
			// success and 100 on failure.
			dbAdapter.open();

			String dbPath = dbAdapter.getDatabasePath();
			resultCode = 999;
			resultMessage = "";

			if(ShareApplication.debugMode)Log.e("Backup11","Restore 1. Check source file status");

			//1. export / backup file
			boolean success;

			try{
				success = dbAdapter.exportDatabase(dbPath, path);

			}catch(Exception e) {
				e.printStackTrace();
				success = false;
			}

			//processing result 
			if(success) {
				resultCode = 0;
				resultMessage = "Created database backup"; 
			}else {
				resultCode = 100;
				resultMessage = "Cannot create backup file\n" + success;				
			}

			if(ShareApplication.debugMode)Log.e("Backup11","backupDat1: " + dbPath + " ... " + path);
			if(ShareApplication.debugMode)Log.e("Backup11","backupDat1: " + resultMessage);
			
			dbAdapter.close();

	}

	/**
	 * Result codes are 200 when the source is missing, 201 when the signature is absent, 202 when
	 * reading fails, 203 when the safety copy fails, 204 when the import returns false, 205 when
	 * it throws, and 0 on success.
	 */
	public void restoreDatabase(String path) {  

		//steps:
		// 1. check source file status
		// 2. create backup of current db image file
		// 3. update db image

		dbAdapter.open();

		String dbPathCur = dbAdapter.getDatabasePath(); 
		// The current image is copied here first, so the data still exists elsewhere if the import
		// then damages the live file.
		String dbPathBck = MyApp.backupDir + File.separator  + "data.tmp";

		resultCode = 999;
		resultMessage = "";
		File file;
		boolean frc;

		//1.
		if(ShareApplication.debugMode)Log.e("Backup11","Restore 1. Check source file status");
		file = new File(path);
		if(file != null && file.isFile()) {
			if(ShareApplication.debugMode)Log.e("Backup11","Source file found. File:" + path);

			try {

				// ISO-8859-1 maps every byte to a character, so the binary header can be split
				// into tokens without decoding errors. An SQLite file begins with the text "SQLite
				// format", which the next check looks for.
				Scanner fileInput = new Scanner(file, "ISO-8859-1");
				String z1 = fileInput.next();
				String z2 = fileInput.next();

				if(z1.equals("SQLite") && z2.equals("format"))
				{
					if(ShareApplication.debugMode)Log.e("Backup11","Good! signature found:" + z1 + " " + z2);
				}else {
					resultCode = 201;
					resultMessage = "Source is not right backup file. No signature found!";
					if(ShareApplication.debugMode)Log.e("Backup11",resultMessage);
					return;
				}
			}catch(Exception e) {
				resultCode = 202;
				resultMessage = "Exception occured while reading file " + e.getMessage();
				return;
			}

		}else {
			resultCode = 200;
			resultMessage = "Source file not found. File:" + path;
			if(ShareApplication.debugMode)Log.e("Backup11",resultMessage);
			return;
		} 

		//2.
		if(ShareApplication.debugMode)Log.e("Backup11","Restore 2. Create backup of current db image");
		// This step runs only after the source has passed the signature check, and the import
		// never starts if it fails.
		frc = (FileUtils.copyFile(dbPathCur, dbPathBck));
		if(!frc) {
			resultCode = 203;
			resultMessage = "Cannot create current db image backup\n" + frc;
			if(ShareApplication.debugMode)Log.e("Backup11",resultMessage);
			return;
		}else {
			if(ShareApplication.debugMode)Log.e("Backup11","Good! Temp file created: " + dbPathBck);
		}

		//3. 
		if(ShareApplication.debugMode)Log.e("Backup11","Restore 3. Update db image");
		try {
			boolean success = false;
			// Overwrites the live database file with the backup file.
			success = dbAdapter.importDatabase(path, dbPathCur);

			if(success) {
				resultCode = 0;
				resultMessage = "Database restored (DAT)";            		
				if(ShareApplication.debugMode)Log.e("Backup11","Good! db image overwritten");
			}else {
				resultCode = 204;
				resultMessage = "Cannot update current db image with backup\n" + success;
				if(ShareApplication.debugMode)Log.e("Backup11",resultMessage);	
			}

		}catch(Exception e) {
			resultCode = 205;
			resultMessage = "Cannot update current db image with backup\n" + e.getMessage();
			if(ShareApplication.debugMode)Log.e("Backup11",resultMessage);	
			e.printStackTrace();
		}

		dbAdapter.close();	

	}

	/**
	 * Writes every row of each table in DBAdapter.mainTableNames as rows of named columns, each
	 * value read as a string; the result is 0 or 301.
	 */
	public void backupToXml(String fileName) {
		
		dbAdapter.open(); 
		SQLiteDatabase db = dbAdapter.database;
		String[] tables = DBAdapter.mainTableNames;
		
		resultCode = 999;
		resultMessage = "";

		int ntable = tables.length;
		int nrow;
		int recCount = 0;

		File file = new File(fileName);
		FileOutputStream fOutput; 
		BufferedOutputStream bOutput;

		try {

			fOutput = new FileOutputStream(file);
			bOutput = new BufferedOutputStream(fOutput); 

			XmlWriter xmlWriter  = new XmlWriter(bOutput);

			xmlWriter.writeHeader();
			xmlWriter.openDatabase(db.getPath());
			
			for(int i=0; i< ntable; i++) {

				String table = tables[i]; 

				xmlWriter.openTable(table);

				// The table name comes from the fixed table list, not from input.
				Cursor resp = db.rawQuery("select * from " + table, new String[0]);
				nrow = resp.getCount();
				
				if(ShareApplication.debugMode)Log.e("Backup11", "Table " + table + " row count " + nrow);

				for(int j=0; j < nrow; j++) {
					resp.moveToPosition(j);

					int ncol = resp.getColumnCount();
					xmlWriter.openRow();

					String col; 
					String fld;

					for(int k=0; k< ncol; k++) {

						col = resp.getColumnName(k);
						fld = resp.getString(k);

						// A null column is written as an empty value, and other values are escaped
						// before writing.
						xmlWriter.writeColumn(col, fld == null ? "" : XmlEscaper.escape(fld));
					}

					xmlWriter.closeRow();
					
					//update ui
					if(this.backupLocation == 0) {
						recCount++;
						if(context instanceof PrefBackupLocal11) {
							((PrefBackupLocal11)context).showMessage(
									"Creating backup\nRecord exported: " + recCount);
						}
					}

				}

				resp.close();
				xmlWriter.closeTable();
			}

			xmlWriter.closeDatabase();
			
			xmlWriter.finish();

			// Closing the buffered stream first flushes its remaining bytes into the file stream.
			bOutput.close();
			fOutput.close(); 

			resultCode = 0;
			resultMessage = "Success";        		

		}catch (Exception e) {
			e.printStackTrace();

			resultCode = 301;
			resultMessage = "Failed!\nbackupXML exception occured" + e.toString();
			if(ShareApplication.debugMode)Log.e("Backup11","backupXML exception occured" + e.toString());

		}


		dbAdapter.close();

	}
	
	/**
	 * Checks the file header, drops and recreates the main tables, then streams the XML and
	 * inserts each row. All of this runs in one transaction, so the new rows are committed
	 * together or not at all.
	 */
	public void restoreFromXml(String filePath)  {

		dbAdapter.open();
		TrnxOper trnxOpr = new TrnxOper(context, dbAdapter);

		resultCode = 999;
		resultMessage = "";
		File file;

		//1.
		if(ShareApplication.debugMode)Log.e("Backup11","Restore 1. Check source file status");
		file = new File(filePath);
		if(file != null && file.isFile()) {
			if(ShareApplication.debugMode)Log.e("Backup11","Source file found. File:" + filePath);

			try {

				// Tokens are split on whitespace, and the fourth must contain one of the accepted
				// package names, or the restore stops with code 401.
				Scanner fileInput = new Scanner(file);
				// skip to the token holding the package name
				fileInput.next();
				fileInput.next();
				fileInput.next();
				String z4 = fileInput.next(); //pkg name

				if(z4.contains("com.britenex.mellezo") || z4.contains("com.britenex.barcodeexpdemo") || z4.contains("com.britenex.barcodeexpadvr")) {
					if(ShareApplication.debugMode)Log.e("Backup11","Good! signature found:" + z4 );
				}else {
					resultCode = 401;
					resultMessage = "Source is not right backup file. No signature found!"
							+ " Source header: " + z4;
					if(ShareApplication.debugMode)Log.e("Backup11",resultMessage);
					return;
				}
			}catch(Exception e) {
				resultCode = 402;
				resultMessage = "Exception occured while reading file " + e.getMessage();
				return;
			}

		}else {

			resultCode = 400;
			resultMessage = "Source file not found. File:" + filePath;
			if(ShareApplication.debugMode)Log.e("Backup11",resultMessage);
			return;
		}

		//2. rebuild the tables
		String[] tables = DBAdapter.mainTableNames;
		// The transaction begins before the tables are rebuilt, so the drop and all the inserts
		// are rolled back together if parsing fails.
		dbAdapter.database.beginTransaction();
		dbAdapter.recreateTables(tables);
		if(MyApp.debugMode)Log.e("Backup11","rebuilding tables. ");
				

		//3. read rows from the xml and insert them

		int nrecord = 0;

		// One row holder per table, matched by its index in mainTableNames, so the order of that
		// list must match these types. Index 5 uses TrnxEntry and is inserted through TrnxOper.
		FirstTableRow r1 = new FirstTableRow(this);
		BackupItemRow r2 = new BackupItemRow(this);
		BackupMixedRow r3 = new BackupMixedRow(this);
		BackupLongRow r4 = new BackupLongRow(this);
		FifthTableRow r5 = new FifthTableRow(this);
		TrnxEntry r6 = new TrnxEntry();
		SeventhTableRow r7 = new SeventhTableRow(this);
		EighthTableRow r8 = new EighthTableRow(this);

		long rowId;
		String tag = "";
		String table = "";

		try {    

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();

			file = new File(filePath);
			FileInputStream fis = new FileInputStream(file); 

			xpp.setInput(fis, "utf-8");       

			while(xpp.getEventType() != XmlPullParser.END_DOCUMENT)
			{


				if(xpp.getEventType() == XmlPullParser.START_TAG) 
				{               		

					if(xpp.getName().equals("table")) {                   			
						// The first attribute of a table element is the table name; it selects the
						// holder for the rows that follow.
						table = xpp.getAttributeValue(0);                   		

					}else if(xpp.getName().equals("row")) {  
						if( table.equals(tables[0])) {
							// A fresh holder at each row start keeps fields from the previous row
							// out of the next insert.
							r1 = new FirstTableRow(this);

						}else if(table.equals(tables[1])) {
							r2 = new BackupItemRow(this);

						}else if(table.equals(tables[2])) {                         		
							r3 = new BackupMixedRow(this);

						}else if(table.equals(tables[3])) {                         		
							r4 = new BackupLongRow(this);

						}else if(table.equals(tables[4])) {                         		
							r5 = new FifthTableRow(this);

						}else if(table.equals(tables[5])) {
							r6 = new TrnxEntry();
						}else if(table.equals(tables[6])) {
							r7 = new SeventhTableRow(this);

						}else if(table.equals(tables[7])) {
							r8 = new EighthTableRow(this);
						}
					}else if(xpp.getName().equals("col")) {
						// The first attribute of a col element names the column, and it stays
						// current until the next col element.
						tag = xpp.getAttributeValue(0);
					}


				} else if(xpp.getEventType() == XmlPullParser.TEXT) 
				{       			

					if( table.equals(tables[0])) {
						// The text goes into the holder of the current table under the current
						// column name.
						r1.setField(tag, xpp.getText());        			

					}else if(table.equals(tables[1])) {
						r2.setField(tag, xpp.getText());

					}else if(table.equals(tables[2])) {                         		
						r3.setField(tag, xpp.getText());

					}else if(table.equals(tables[3])) {                         		
						r4.setField(tag, xpp.getText());

					}else if(table.equals(tables[4])) {                         		
						r5.setField(tag, xpp.getText());

					}else if(table.equals(tables[5])) {
						r6.setFromColumn(tag, xpp.getText());                        		
					}else if(table.equals(tables[6])) {
						r7.setField(tag, xpp.getText());                        		

					}else if(table.equals(tables[7])) {
						r8.setField(tag, xpp.getText()); 
					}

				} else if(xpp.getEventType()==XmlPullParser.END_TAG) 
				{           			
					if(xpp.getName().equals("row")) {

						// The id stays -1 when the table name matches none of the known tables,
						// and only ids above 0 are counted as imported.
						rowId = -1;

						if( table.equals(tables[0])) {
							rowId = r1.insert(dbAdapter);        			

						}else if(table.equals(tables[1])) {
							rowId = r2.insert(dbAdapter);

						}else if(table.equals(tables[2])) {                         		
							rowId = r3.insert(dbAdapter);

						}else if(table.equals(tables[3])) {                         		
							rowId = r4.insert(dbAdapter);

						}else if(table.equals(tables[4])) {                         		
							rowId = r5.insert(dbAdapter);

						}else if(table.equals(tables[5])) {
							rowId = trnxOpr.insertTrnx(r6);
						}else if(table.equals(tables[6])) {
							rowId = r7.insert(dbAdapter);                        		

						}else if(table.equals(tables[7])) {
							rowId = r8.insert(dbAdapter);
						}
						
						//update screen ui
						if(this.backupLocation == 0) {
							if(rowId > 0) {
								nrecord++;

							}
							// Any context other than the local backup screen is treated as the
							// Dropbox backup screen.
							if(context instanceof PrefBackupLocal11) {
								((PrefBackupLocal11)context).showMessage("Restoring database\nRecord imported: " + nrecord );
							}else {
								((PrefBackupDrbx)context).showMessage("Restoring database\nRecord imported: " + nrecord);
							}
						}
						
					} 


				} 

				// Advances the parser; the loop ends when the parser reaches END_DOCUMENT.
				xpp.next();

			}

			resultCode = 0;
			resultMessage = "Database restored successfully";
			// The transaction is marked successful only after the whole document has been parsed
			// and inserted.
			dbAdapter.database.setTransactionSuccessful();
			dbAdapter.database.endTransaction();        		

		}catch(Throwable e) {

			// Catching Throwable also covers errors. Ending the transaction without marking it
			// successful rolls back the rebuilt tables.
			if(dbAdapter.database.inTransaction()) dbAdapter.database.endTransaction();
			resultCode = 403;
			resultMessage = "Exception occured while restoring database." + 	e.toString(); 

		}
	       
		dbAdapter.close();

	}


}
