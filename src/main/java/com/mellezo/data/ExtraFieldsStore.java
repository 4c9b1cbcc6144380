package com.mellezo.data;

import android.database.Cursor;
import android.util.Log;

/** A class to handle Custom Fields (extended text title option fields) information stored in database */
public class ExtraFieldsStore {

	private DBAdapter database;

	public ExtraFieldsStore(final DBAdapter database) {
		this.database = database;
	}

	public void resetCustomFields() {
		// Seven slots, matching the seven fields saveCustomFields() writes.
		MyApp.optionChecked = new boolean[] {false, false, false, false, false, false, false};
		MyApp.optionNames = new String[] {"", "", "", "", "", "", ""};
	}

	/** Load custom fields data from Name Item table. */
	public void loadCustomFields() {
		// Initialize optionChecked[] (boolean Array), optionNames[] (String Array)
		resetCustomFields();
		// Load data from database.
		// cursor - One record cursor
		Cursor cursor = database.queryNamedItemByName("key_custom_field_data");
		String strData = "";
		String[] strArray;
		if (cursor.moveToFirst()) {
			// Column 2 holds the stored string.
			strData = cursor.getString(2); // optionChecked[] // optionNames[]
			if (MyApp.debugMode) Log.e("ExtraFieldsOper", "key_custom_field_data: " + strData);
			if (strData != null && strData.length() > 0) {
				strArray = strData.split("\u2021"); // Field delimiter
				if (strArray != null) {
					for (int i=0, leng=strArray.length; i < leng; i++) {
						String[] subArray = strArray[i].split("\u2020"); // Flag / title delimiter
						// A field that does not split into exactly two parts keeps its reset
						// values. split() drops trailing empty strings, so a field with an empty
						// title keeps them too.
						if (subArray != null && subArray.length == 2) {
							MyApp.optionChecked[i] = subArray[0].equals("T");
							MyApp.optionNames[i] = subArray[1];
						}
					}
				}
			}
		} else {	// key_custom_field_data not found
			if (MyApp.debugMode) Log.e("ExtraFieldsOper", "key_custom_field_data: not found");
		}
		cursor.close();
		if (MyApp.debugMode) Log.e("ExtraFieldsOper", "PRF_EXTFLD_ACTIV: " + MyApp.optionChecked.length);
		if (MyApp.debugMode) Log.e("ExtraFieldsOper", "PRF_EXTFLD_TITLE: " + MyApp.optionNames.length);
	}

	/** Save custom fields data to Name Item table.
	 * @return record ID */
	public long saveCustomFields() {
		// Prepare data to save
		StringBuilder sb = new StringBuilder();
		for (int i=0; i < 7; i++) {
			if (sb.length() > 0) {
				sb.append("\u2021"); // Field delimiter
			}
			sb.append((MyApp.optionChecked[i] ? "T" : "F") + "\u2020" + MyApp.optionNames[i]); // Flag / title delimiter
		}
		String strData = sb.toString();
		// Select from database (might not exists => Save)
		Cursor cursor = database.queryNamedItemByName("key_custom_field_data");
		long id_ret = 0;
		if (cursor.moveToFirst()) {
			id_ret = cursor.getLong(0);
			// UPDATE
			database.updateNamedItemDescription(id_ret, strData);

		} else { // Not found
			// INSERT
			id_ret =  database.insertNamedItem("key_custom_field_data", strData);
		}
		cursor.close();
		return id_ret;
	}


}
