/*
 * Holds one entry row read from a cursor and starts from defaults set by reset. Detail rows are
 * read in the order of columnNames, while media rows fill only a few fields.
 */
package com.mellezo.data;

import android.database.Cursor;

public class EntryRecord {
	
	/**
	 * Projection order assumed by load(-1): index 0 is the row id and each later index feeds the
	 * field read at that cursor position.
	 */
	public static final String[] columnNames = new String[] { "_id",
		"text01",
		"text02",
		"inte02",
		"inte07",
		"inte03",
		"inte01",
		"real01",
		"real02",
		"inte05",
		"inte04",
		"inte06",
		"text11"
	};
	
	public long rowId;
	
	public int type;

	public int position;
	public String title;
	public String note;
	public int groupId;
	public long createdTime;
	public long timestamp;
	public int ordinal;
	public double latitude;
	public double longitude;
	public long modifiedTime;
	public long sortTime;
	public int flags;
	public String secondaryText;
	public String extraText;
	
	public EntryRecord() {
		super();
		reset();
	}
	
	/**
	 * Restores the defaults. The timestamp becomes the current time rather than zero, and
	 * createdTime and modifiedTime are left as they were.
	 */
	public void reset() {
		
		rowId = 0;
		
		type = 0;
		
		position = 0;
		title = "";
		note = "";
		groupId = 0;
		timestamp = System.currentTimeMillis();
		ordinal = 0;
		
		latitude = 0;
		longitude = 0;

		sortTime = 0;
		flags = 0;
		
		secondaryText = "";
		extraText = "";
	}
	
	
	/**
	 * Any type other than -1, 0, 1 or 2 leaves every field unchanged.
	 */
	public void load(int type, Cursor cursor) {
		
		switch (type) {
		
		// Reads all thirteen columns in columnNames order. Position is the cursor's current row
		// index, not a column.
		case -1: //detail item
			
			rowId = cursor.getLong(0);
			this.type = type;
			
			position = cursor.getPosition();
			title = cursor.getString(1);
			note = cursor.getString(2);
			groupId = cursor.getInt(3);
			flags = cursor.getInt(4);
			sortTime = cursor.getLong(5);
			timestamp = cursor.getLong(6);
			
			latitude = cursor.getDouble(7);
			longitude = cursor.getDouble(8);
			ordinal = cursor.getInt(9);
			
			createdTime = cursor.getLong(10);
			modifiedTime = cursor.getLong(11);
			
			extraText = cursor.getString(12);
			
			break;
			
		// Media rows take the title from column 2 and read only id, title and group. Latitude,
		// longitude, ordinal and the extra texts keep their previous values.
		case 0: //photo
		case 1: //photo2
		case 2: //video
			
			rowId = cursor.getLong(0);
			this.type = type;
			
			position = cursor.getPosition();
			title = cursor.getString(2);
			note = "";
			groupId = cursor.getInt(3);
			flags = 0;
			sortTime = 0;
			timestamp = 0;
			
			break;
		}
		
	}
	
}
