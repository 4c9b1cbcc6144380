/*
 * Holds one restored row of three numeric columns (_id, inte01, inte02), filled by restoreFromXml
 * and written through DBAdapter.insertListItemWithId; text that fails to parse leaves the field at
 * 0.
 */
package com.britenex.mellezo.mod.backup;

import com.mellezo.data.DBAdapter;

class BackupLongRow  {

	final BackupManager manager;
	
	public long id;
	public long value1;
	public long value2;
	
	public BackupLongRow(BackupManager restoreManager) {
		manager = restoreManager;
		
		id = 0;
		value1 = 0;
		value2 = 0;

	}
	
	public void setField(String field, String textValue) {
		
		if(field.equals("_id")) {
			try{
				id = Long.parseLong(textValue);
			}catch(Exception e) {}
		}else if(field.equals("inte01")) {
			try{
				value1 = Long.parseLong(textValue);
			}catch(Exception e) {}
		}else if(field.equals("inte02")) {
			try{
				value2 = Long.parseLong(textValue);
			}catch(Exception e) {}
		}
	}
	
	public long insert(DBAdapter db) {
		
		long rowID =  db.insertListItemWithId(id, value1, value2);
		
		return rowID;
	}


}
