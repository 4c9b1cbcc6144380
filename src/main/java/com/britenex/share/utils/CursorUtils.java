/*
 * Reads one column from every row of a cursor into an array in row order. An empty cursor gives an
 * empty array, and otherwise the cursor ends on the last row.
 */
package com.britenex.share.utils;

import android.database.Cursor;

public class CursorUtils 
{
    public static String[] getColumnStrings(Cursor cursor, int columnIndex) 
    {
	int size = cursor.getCount();
	String[] ret = new String[size];
	
	for (int i = 0; i < size; i++) {
	    cursor.moveToPosition(i);
	    ret[i] = cursor.getString(columnIndex);
	}
	
	return ret;
    }
}
