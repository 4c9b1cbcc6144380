/*
 * Collects one row from field-name and text pairs and writes it with its id through
 * DBAdapter.insertNoteWithId. Only _id, text01 to text04, inte02 and inte03 are taken; every other
 * name is ignored.
 */
package com.britenex.mellezo.mod.backup;

import com.mellezo.data.DBAdapter;

class SeventhTableRow  {

	final BackupManager manager;
	
	public long id;
	public String text1;
	public String text2;
	public String text3;
	public String text4;
	public int value2;
	public long value3;
	
	public SeventhTableRow(BackupManager restoreManager) {
		manager = restoreManager;
		
		id = 0;
		text1 = "";
		text2 = "";
		text3 = "";
		text4 = "";
		value2 = 0;
		value3 = 0;

	}
	
	/**
	 * A bad number leaves the field at its last value; inte03 is parsed as a long and inte02 as an
	 * int.
	 */
	public void setField(String field, String textValue) {
		
		if(field.equals("_id")) {
			try{
				id = Long.parseLong(textValue);
			}catch(Exception e) {}
		}else if(field.equals("text01")) {
			text1 = (textValue);
		}else if(field.equals("text02")) {
			text2 = (textValue);
		}else if(field.equals("text03")) {
			text3 = (textValue);
		}else if(field.equals("text04")) {
			text4 = (textValue);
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
		
		// The texts are not passed in field order: text3 goes first and text1 fifth, so check both
		// sides before reordering.
		long rowID =  db.insertNoteWithId(id, text3, text2, text4, value2, text1, value3);
		
		return rowID;
	}


}
