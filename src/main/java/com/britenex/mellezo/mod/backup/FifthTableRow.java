/*
 * Collects one row as field-name and text pairs through setField and writes it, keeping its
 * original id, through DBAdapter.insertTaskWithId. Every field starts at an empty string or 0, so
 * a field missing from the input keeps that default.
 */
package com.britenex.mellezo.mod.backup;

import com.mellezo.data.DBAdapter;

class FifthTableRow  {

	final BackupManager manager;
	
	public long id;
	public String text1;
	public int value1;
	public int value2;
	public long value3;
	public long value4;
	public int value5;
	
	public FifthTableRow(BackupManager restoreManager) {
		manager = restoreManager;
		
		id = 0;
		text1 = "";
		value1 = 0;
		value2 = 0;
		value3 = 0;
		value4 = 0;
		value5 = 0;

	}
	
	/**
	 * A number that fails to parse leaves the field at its previous value. inte03 and inte04 parse
	 * as long and the others as int, so "3000000000" fits inte03 but leaves inte01 unchanged.
	 */
	public void setField(String field, String textValue) {
		
		if(field.equals("_id")) {
			try{
				id = Long.parseLong(textValue);
			}catch(Exception e) {}
		}else if(field.equals("text01")) {
			text1 = (textValue);
		}else if(field.equals("inte01")) {
			try{
				value1 = Integer.parseInt(textValue);
			}catch(Exception e) {}
		}else if(field.equals("inte02")) {
			try{
				value2 = Integer.parseInt(textValue);
			}catch(Exception e) {}
		}else if(field.equals("inte03")) {
			try{
				value3 = Long.parseLong(textValue);
			}catch(Exception e) {}
		}else if(field.equals("inte04")) {
			try{
				value4 = Long.parseLong(textValue);
			}catch(Exception e) {}
		}else if(field.equals("inte05")) {
			try{
				value5 = Integer.parseInt(textValue);
			}catch(Exception e) {}
		}
	}
	
	public long insert(DBAdapter db) {
		
		// Passes the value fields in order 1 to 5 after the text; the returned row id comes
		// straight from the adapter.
		long rowID =  db.insertTaskWithId(id, text1, value1, value2, value3, value4, value5);
		
		return rowID;
	}


}
