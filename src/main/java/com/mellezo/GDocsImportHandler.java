/*
 * Runs on the handler's thread after each background step of the spreadsheet import, closes the
 * progress dialog and reacts to the step's result. A nonzero errorCode, copied there by the worker
 * thread, shows an error dialog instead of any step. Message 0 means the spreadsheet list was
 * loaded and message 1 means the worksheets were loaded, so the list mode is switched and the list
 * redrawn. Message 2 means the sheet was exported, and the temp file is handed on to the file
 * import screen.
 */
package com.mellezo;

import android.os.Handler;
import android.os.Message;

import com.mellezo.data.Navigator;
import com.britenex.mellezo.mod.xml.SpreadsheetImport;
import com.britenex.share.mod.dialog.MessageDialog;

class GDocsImportHandler extends Handler
{
	@Override
	public void handleMessage(Message msg)
	{
		iv.progressDialog.dismiss();
		if (iv.errorCode!=0)
		{
			String errmsg="Error: "+iv.errorCode+". "+iv.errorMessage;
			MessageDialog.create(iv,"Error",errmsg).show();
		}
		else switch (msg.what)
		{
		case 0:
			iv.listMode=1;
			iv.refreshList();
			break;
		case 1:
			iv.listMode=2;
			iv.refreshList();
			break;
		case 2:
			// ids are the last path segment of the feed urls
			String docurl=iv.spreadsheetImport.spreadsheets.get(iv.spreadsheetIndex).url;
			String doctitle=iv.spreadsheetImport.spreadsheets.get(iv.spreadsheetIndex).title;
			String docid=docurl.substring(docurl.lastIndexOf("/")+1);
			
			String sheeturl=iv.spreadsheetImport.worksheets.get(iv.worksheetIndex).url;
			String sheettitle=iv.spreadsheetImport.worksheets.get(iv.worksheetIndex).title;
			String sheetid=sheeturl.substring(sheeturl.lastIndexOf("/")+1);
			
			String filename=SpreadsheetImport.tempFilePath;
			long id=iv.targetId;
			
			// For example, document "Budget" with sheet "Q1" gives the title "Budget-Q1", and ids
			// abc and xyz join to the url abc&xyz.
			String title=doctitle+"-"+sheettitle;
			String url=docid+"&"+sheetid;
			
			Navigator.startImportFile(iv,filename,id,title,url);
			break;
		}
	}
	final ListImportGDocs1 iv;
	GDocsImportHandler(ListImportGDocs1 gdocsimport)
	{
		iv=gdocsimport;
	}
}
