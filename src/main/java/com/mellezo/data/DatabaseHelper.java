package com.mellezo.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.britenex.share.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Opens the database named "data" at schema version 28 and, on first creation, builds one table
 * per name in DBAdapter.allTableNames.
 */
class DatabaseHelper extends SQLiteOpenHelper {

	private Context context;

	public DatabaseHelper(Context context) {
		// On an existing install, raising the version number runs onUpgrade instead of onCreate.
		super(context, "data", null, 28);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (MyApp.debugMode) Log.e("DBAdapter", "DatabaseHelper - onCreate");

		for (int i = 0; i < DBAdapter.tableCount; i++) {
			// The first letter of the table name picks the schema. 'f' tables get 25 text, 20
			// integer and 15 real columns, 'l' tables get 10 of each, and any other letter creates
			// no table.
			switch (DBAdapter.allTableNames[i].charAt(0)) {
			case 'f':
				db.execSQL("create table f999 (_id integer primary key autoincrement, text01 text, text02 text, text03 text, text04 text, text05 text, text06 text, text07 text, text08 text, text09 text, text10 text, text11 text, text12 text, text13 text, text14 text, text15 text, text16 text, text17 text, text18 text, text19 text, text20 text, text21 text, text22 text, text23 text, text24 text, text25 text, inte01 integer, inte02 integer, inte03 integer, inte04 integer, inte05 integer, inte06 integer, inte07 integer, inte08 integer, inte09 integer, inte10 integer, inte11 integer, inte12 integer, inte13 integer, inte14 integer, inte15 integer, inte16 integer, inte17 integer, inte18 integer, inte19 integer, inte20 integer, real01 real, real02 real, real03 real, real04 real, real05 real, real06 real, real07 real, real08 real, real09 real, real10 real, real11 real, real12 real, real13 real, real14 real, real15 real)"
						.replace("f999", DBAdapter.allTableNames[i]));
				break;
			case 'l':
				db.execSQL("create table l999 (_id integer primary key autoincrement, text01 text, text02 text, text03 text, text04 text, text05 text, text06 text, text07 text, text08 text, text09 text, text10 text, inte01 integer, inte02 integer, inte03 integer, inte04 integer, inte05 integer, inte06 integer, inte07 integer, inte08 integer, inte09 integer, inte10 integer, real01 real, real02 real, real03 real, real04 real, real05 real, real06 real, real07 real, real08 real, real09 real, real010 real)"
						.replace("l999", DBAdapter.allTableNames[i]));
				break;
			}
		}

		// Runs only after every table exists, so initialize can write to any of them.
		DBAdapter.initialize(db, this.context);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Replace current db with data coming from origPath file.
	 *
	 * @param origPath source data file
	 * @param desPath database file to overwrite
	 * @return true for successful replace, otherwise false
	 */
	public boolean replaceDatabaseFile(String origPath, String desPath)
			throws IOException {
		String myPath = desPath;
		// Closes the helper's connection before the file under it is overwritten.
		close();
		// ---orig file---
		String datPath = origPath;
		File datFile = new File(datPath);

		// ---db file---
		File dbFile = new File(myPath);

		// The destination must already exist. It is never created here, and false is returned
		// before anything is copied.
		if (datFile.exists() == false || dbFile.exists() == false) {
			return false;
		}

		FileInputStream fis = new FileInputStream(datFile);
		OutputStream dbOutput = new FileOutputStream(dbFile);

		// transfer bytes from the inputfile to the outputfile
		FileUtils.copyStream(fis, dbOutput);

		// reopen the database so the new file is picked up
		getWritableDatabase().close();

		return true;
	}

	/**
	 * Backup data file
	 *
	 * @param origPath database file
	 * @param desPath backup file to write
	 * @return true for successful backup, otherwise false
	 */
	public boolean exportDatabaseFile(String origPath, String desPath)
			throws IOException {
		String myPath = desPath;
		// Closes the helper's connection before its file is copied.
		close();

		File dbFile = new File(origPath);
		File datFile = new File(myPath);

		// Only the source must exist. The backup file is created or overwritten by
		// FileOutputStream.
		if (dbFile.exists() == false) {
			return false;
		}

		FileInputStream fis = new FileInputStream(dbFile);
		OutputStream dbOutput = new FileOutputStream(datFile);

		// transfer bytes from the input file to the output file
		FileUtils.copyStream(fis, dbOutput);

		return true;
	}

}
