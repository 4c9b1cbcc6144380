/*
 * Exports the chosen worksheet off the UI thread, copies the export's error fields to the import
 * screen, and then posts message 2 so that the handler can continue.
 */
package com.mellezo;

class GDocsImportThread extends Thread
{
	@Override
	public void run()
	{
		String docurl=iv.spreadsheetImport.spreadsheets.get(iv.spreadsheetIndex).url;
		String docid=docurl.substring(docurl.lastIndexOf("/")+1);
		
		String sheeturl=iv.spreadsheetImport.worksheets.get(iv.worksheetIndex).url;
		String sheetid=sheeturl.substring(sheeturl.lastIndexOf("/")+1);
	
		iv.spreadsheetImport.exportSheet(docid, sheetid);
		iv.errorCode=iv.spreadsheetImport.errorCode;
		iv.errorMessage=iv.spreadsheetImport.errorMessage;
		// errorCode and errorMessage are set before this message because the handler checks them
		// first.
		iv.handler.sendEmptyMessage(2);
	}
	final ListImportGDocs1 iv;
	GDocsImportThread(ListImportGDocs1  gdocsimport)
	{
		iv=gdocsimport;
	}
}
