/*
 * Saves the selected record in the background and posts message 2. messageType becomes 1 when
 * saveEntry returned a positive count and 0 otherwise.
 */
package com.mellezo;

import com.britenex.mellezo.mod.xml.ItemRecord;

class ImportAllThread extends Thread
{
	final ListImportFile2 iv;
	ImportAllThread(ListImportFile2 fileimport)
	{
		iv=fileimport;
	}
	@Override
	public void run()
	{
		ItemRecord r=iv.recordSource.records.get(iv.selectedIndex);
		long count=iv.importer.saveEntry(r);
		iv.messageType=count>0?1:0;
		iv.handler.sendEmptyMessage(2);
	}
}
