/*
 * Collects one row as field-name and text pairs through setField and writes it with its own id via
 * DBAdapter.insertNamedItemWithId; fields not given keep 0 or an empty string.
 */
package com.britenex.mellezo.mod.backup;

import com.mellezo.data.DBAdapter;

class EighthTableRow  {

	final BackupManager manager;
	
	public long id;
	public String text1;
	public String text2;
	
	public EighthTableRow(BackupManager restoreManager) {
		manager = restoreManager;
		
		id = 0;
		text1 = "";
		text2 = "";

	}
	
	public void setField(String field, String textValue) {
		
		// An _id that does not parse as a long is ignored and stays 0; unknown field names are
		// ignored as well.
		if(field.equals("_id")) {
			try{
				id = Long.parseLong(textValue);
			}catch(Exception e) {}
		}else if(field.equals("text01")) {
			text1 = (textValue);
		}else if(field.equals("text02")) {
			text2 = (textValue);
		}
	}
	
	public long insert(DBAdapter db) {
		
		long rowID =  db.insertNamedItemWithId(id, text1, text2);
		
		return rowID;
	}


}
