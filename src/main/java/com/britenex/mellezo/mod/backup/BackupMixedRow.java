/*
 * Holds one restored row of five columns, parsed from XML text by restoreFromXml and written
 * through DBAdapter.insertCategoryWithId when the row element closes.
 */
package com.britenex.mellezo.mod.backup;

import com.mellezo.data.DBAdapter;

class BackupMixedRow  {

	final BackupManager manager;
	
	public long id;
	public int value1;
	public String text;
	public int value2;
	public long value3;
	
	public BackupMixedRow(BackupManager restoreManager) {
		manager = restoreManager;
		
		id = 0;
		value1 = 0;
		text = "";
		value2 = 0;
		value3 = 0;

	}
	
	public void setField(String field, String textValue) {
		
		if(field.equals("_id")) {
			try{
				id = Long.parseLong(textValue);
			}catch(Exception e) {}
		}else if(field.equals("inte01")) {
			try{
				// inte01 and inte02 use Integer.parseInt, so a value outside the int range throws
				// and is ignored, leaving 0; _id and inte03 are parsed as long.
				value1 = Integer.parseInt(textValue);
			}catch(Exception e) {}
		}else if(field.equals("text01")) {
			text = (textValue);
		}else if(field.equals("inte02")) {
			try{
				value2 = Integer.parseInt(textValue);
			}catch(Exception e) {}
		}else if(field.equals("inte03")) {
			try{
				value3 = Long.parseLong(textValue);
			}catch(Exception e) {}
		}
	}
	
	public long insert(DBAdapter db) {
		
		long rowID =  db.insertCategoryWithId(id, value1, text, value2, value3);
		
		return rowID;
	}





}
