/*
 * Holds one entry row read from a Cursor by column position 0 to 4, with displayText derived from
 * type and value through MediaFiles; reset gives -1 ids and empty strings for a record not yet
 * loaded.
 */
package com.mellezo.data;

import android.database.Cursor;

public class EntryRecord3 {
	public long rowId;

	public int type;
	public String value, note;

	public String displayText;
	public long groupId;

	public EntryRecord3() {
		reset();	
	}

	public EntryRecord3(Cursor cursor) {
		reset();
		load(cursor);		
	}

	public void reset() {
		rowId = -1;

		type = 0;
		value = "";
		note = "";

		groupId = -1;

		displayText = "";
	}

	public void load(Cursor cursor) {
		rowId = cursor.getLong(0);

		type = cursor.getInt(1);
		value = cursor.getString(2);
		note = cursor.getString(3);

		groupId = cursor.getLong(4);	

		displayText = MediaFiles.resolveFilePath(type, value);
	}
}
