/*
 * Loads the worksheets of the chosen spreadsheet in the background, puts a back entry with url
 * "-1" at position 0 and posts message 1.
 */
package com.mellezo;

import com.britenex.share.mod.feed.WorksheetEntry;

class GDocsOpenSheetThread extends Thread
{
	@Override
	public void run()
	{
		String url=iv.spreadsheetImport.spreadsheets.get(iv.spreadsheetIndex).url;
		String sheetid=url.substring(url.lastIndexOf("/")+1);
		iv.spreadsheetImport.loadWorksheets(sheetid);
		iv.errorCode=iv.spreadsheetImport.errorCode;
		iv.errorMessage=iv.spreadsheetImport.errorMessage;
		
		WorksheetEntry wf=new WorksheetEntry();
		wf.url="-1";
		wf.title="<< Back to Spreadsheet list";
		// Because of this entry, each loaded worksheet sits one index later in the list than in
		// the loaded order.
		iv.spreadsheetImport.worksheets.add(0,wf);
		
		iv.handler.sendEmptyMessage(1);
	}
	final ListImportGDocs1 iv;
	GDocsOpenSheetThread(ListImportGDocs1 gdocsimport)
	{
		iv=gdocsimport;
	}
}
