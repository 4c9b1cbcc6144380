/*
 * Reads a thirteen-column entry row whose column names and order are given by columnNames, and
 * separately gathers the ids of every row in a cursor. reset supplies defaults, load copies one
 * row by position, and collectIds fills ids and idsCsv from a whole result set.
 */
package com.mellezo.data;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class EntryRecord2 {

	public long rowId;
	public String title;
	public String note;
	public int quantity;
	public int stockLevel;
	public double price1;
	public double price2;
	public String customCode;
	public long categoryId;
	public long locationId;
	public int priority;
	
	public long groupId;
	
	public long updatedMillis;

	// Filled in by collectIds():
	public List<Long> ids;
	public String idsCsv;

	// Table columns, in the order read by load():
	public static final String[] columnNames = {
			"_id",
			"text01", // title
			"text02", // note
			"inte02", // quantity
			"inte07", // priority
			"inte03", // categoryId
			"inte01", // updatedMillis
			"real01", // price1
			"real02", // price2
			"inte05", // stockLevel
			"inte04", // locationId
			"inte06", // groupId
			"text11"  // customCode
	};

	public EntryRecord2() {
		reset();
	}

	/**
	 * reset first so ids and idsCsv exist even though load never sets them.
	 */
	public EntryRecord2(Cursor c) {
		reset();
		load(c);
	}

	public void reset() {
		title = "";
		note = "";
		ids = new ArrayList<Long>();
		locationId = -1;
		groupId = -1;
		updatedMillis = System.currentTimeMillis();
		quantity = 0;
		stockLevel = 0;
		price1 = 0;
		price2 = 0;
		categoryId = 0;
		priority = 0;
		customCode = "";
		idsCsv = "";
	}

	/**
	 * The cursor must be positioned on a row of a query that used columnNames as its projection,
	 * since columns are read by index.
	 */
	public void load(Cursor c) {
		rowId = c.getLong(0);
		title = c.getString(1);
		note = c.getString(2);
		quantity = c.getInt(3);
		priority = c.getInt(4);
		categoryId = c.getLong(5);
		updatedMillis = c.getLong(6);
		price1 = c.getDouble(7);
		price2 = c.getDouble(8);
		stockLevel = c.getInt(9);
		locationId = c.getLong(10);
		groupId = c.getLong(11);
		customCode = c.getString(12);
	}

	// Collects the ids of all rows, also as a comma-separated list:

	public void collectIds(Cursor c) {
		// Moves the cursor through every row, leaving it on the last one. Example: ids 4 and 9
		// give idsCsv "4,9"; an empty cursor gives an empty list and "".
		StringBuilder sb = new StringBuilder();
		ids = new ArrayList<Long>();
		int nrows = c.getCount();
		for (int j=0; j < nrows; j++) {
			c.moveToPosition(j);
			long id = c.getLong(0);
			ids.add( id );
			if (sb.length() > 0)
				sb.append(",");
			sb.append(id + "");
		}
		idsCsv = sb.toString();
	}

}
