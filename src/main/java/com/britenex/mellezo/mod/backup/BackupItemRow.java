/*
 * Holds one restored row's five columns, filled from XML text by restoreFromXml and written
 * through DBAdapter.insertFileWithId when the row's end tag is reached.
 */
package com.britenex.mellezo.mod.backup;

import com.mellezo.data.DBAdapter;

class BackupItemRow  {

	final BackupManager manager;
	
	public long id;
	public long value1;
	public String text1;
	public String text2;
	public int value2;
	
	public BackupItemRow(BackupManager restoreManager) {
		manager = restoreManager;
		
		id = 0;
		value1 = 0;
		text1 = "";
		text2 = "";
		value2 = 0;

	}
	
	public void setField(String field, String textValue) {
		
		// Numeric text that fails to parse is ignored, so the field keeps its default of 0; column
		// names not listed here are ignored too.
		if(field.equals("_id")) {
			try{
				id = Long.parseLong(textValue);
			}catch(Exception e) {}
		}else if(field.equals("inte01")) {
			try{
				value1 = Long.parseLong(textValue);
			}catch(Exception e) {}
		}else if(field.equals("text01")) {
			text1 = (textValue);
		}else if(field.equals("text02")) {
			text2 = (textValue);
		}else if(field.equals("inte02")) {
			try{
				value2 = Integer.parseInt(textValue);
			}catch(Exception e) {}
		}
	}
	
	public long insert(DBAdapter db) {
		
		long rowID =  db.insertFileWithId(id, value1, text1, text2, value2);
		
		return rowID;
	}


}
