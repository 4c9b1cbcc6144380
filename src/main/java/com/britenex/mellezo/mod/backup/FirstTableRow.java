/*
 * Gathers one row from name and text pairs and writes it with its own id through
 * DBAdapter.insertRecordWithId. Fixed names map to twelve text, five integer and three real
 * fields. Any other name is matched against DBAdapter.f001TailColumns, and its value is stored in
 * ecom at the same index. Fields that are never set keep an empty string or 0.
 */
package com.britenex.mellezo.mod.backup;

import com.mellezo.data.DBAdapter;

class FirstTableRow  {

	final BackupManager manager;
	
	public long id;
	public String text01, text02, text03, text04, text05, text06, text07, text08, text09, text10, text11, text12;
	/**
	 * There is no inte03 field; a field named inte03 falls through to the tail-column search and
	 * is dropped unless that list names it.
	 */
	public long inte01, inte04, inte06;
	public int inte02, inte05;
	public double real01, real02, real03;
	public String[] ecom;
	
	public FirstTableRow(BackupManager restoreManager) {
		manager = restoreManager;
		
		id = 0;
		text01 = text02 = text03 = text04 = text05 = text06 = "";
		text07 = text08 = text09 = text10 = text11 = text12 = "";
		inte01 = inte04 = inte06 = 0;
		inte02 = inte05 = 0;
		real01 = real02 = real03 = 0;
		// A match at index i writes ecom[i], so f001TailColumns must not match beyond these seven
		// slots.
		ecom = new String[] { "", "", "", "", "", "", "" };

	}
	
	public void setField(String field, String textValue) {
		
		if(field.equals("_id")) {
			try{
				id = Long.parseLong(textValue);
			}catch(Exception e) {}
		}else if(field.equals("text01")) {
			text01 = textValue;
		}else if(field.equals("text02")) {
			text02 = textValue;
		}else if(field.equals("text03")) {
			text03 = textValue;
		}else if(field.equals("text04")) {
			text04 = textValue;
		}else if(field.equals("text05")) {
			text05 = textValue;
		}else if(field.equals("text06")) {
			text06 = textValue;
		}else if(field.equals("text07")) {
			text07 = textValue;
		}else if(field.equals("text08")) {
			text08 = textValue;
		}else if(field.equals("text09")) {
			text09 = textValue;
		}else if(field.equals("text10")) {
			text10 = textValue;
		}else if(field.equals("text11")) {
			text11 = textValue;
		}else if(field.equals("text12")) {
			text12 = textValue;
		}else if(field.equals("inte01")) {
			try{
				inte01 = Long.parseLong(textValue);
			}catch(Exception e) {}
		}else if(field.equals("inte02")) {
			try{
				inte02 = Integer.parseInt(textValue);
			}catch(Exception e) {}
		}else if(field.equals("inte04")) {
			try{
				inte04 = Long.parseLong(textValue);
			}catch(Exception e) {}
		}else if(field.equals("inte05")) {
			try{
				inte05 = Integer.parseInt(textValue);
			}catch(Exception e) {}
		}else if(field.equals("inte06")) {
			try{
				inte06 = Long.parseLong(textValue);
			}catch(Exception e) {}
		}else if(field.equals("real01")) {
			try{
				real01 = Double.parseDouble(textValue);
			}catch(Exception e) {}
		}else if(field.equals("real02")) {
			try{
				real02 = Double.parseDouble(textValue);
			}catch(Exception e) {}
		}else if(field.equals("real03")) {
			try{
				real03 = Double.parseDouble(textValue);
			}catch(Exception e) {}
		}else {
			// Every index is compared without stopping at the first match, so a name listed twice
			// fills each matching slot.
			for(int i=0; i< DBAdapter.f001TailColumns.length; i++) {
				if(field.equals(DBAdapter.f001TailColumns[i])) {
					ecom[i] = textValue;
				}
			}
		}
	}
	
	public long insert(DBAdapter db) {
		
		// The argument order differs from the field numbering: inte06 comes before inte05, and
		// text04, text11 and text12 come before text05. Keep this order matched to
		// insertRecordWithId when you add a column.
		long rowID =  db.insertRecordWithId(id, text01, text02, inte01, inte02, inte04, inte06, inte05,
				real01, real02, text04, text11, text12, text05, text06, text07, text08, text10, text09,
				text03, real03, ecom);
		
		return rowID;
	}


}
