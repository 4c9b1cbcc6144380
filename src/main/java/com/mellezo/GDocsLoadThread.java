/*
 * Background first step of the import: authenticates when no auth token is stored, loads the
 * spreadsheet list with the token, and always posts message 0.
 */
package com.mellezo;

import com.britenex.mellezo.mod.xml.SpreadsheetImport;

class GDocsLoadThread extends Thread
{
	final ListImportGDocs1 iv;
	GDocsLoadThread(ListImportGDocs1 gdocs)
	{
		iv=gdocs;
	}
	@Override
	public void run()
	{
		// Reset first so that a failure from an earlier run does not block this one.
		iv.errorCode=0;
		String authtoken=iv.account.authToken;
		if (authtoken==null || authtoken.length()==0)
		{
			iv.account.authenticate();
			iv.errorCode=iv.account.errorCode;
			iv.errorMessage=iv.account.errorMessage;
		}
		// Loading is skipped when authentication failed, and the handler then shows that error.
		if (iv.errorCode==0)
		{
			iv.spreadsheetImport=new SpreadsheetImport(iv.account.authToken);
			iv.spreadsheetImport.loadSpreadsheets();
			iv.errorCode=iv.spreadsheetImport.errorCode;
			iv.errorMessage=iv.spreadsheetImport.errorMessage;	
		}
		
		iv.handler.sendEmptyMessage(0);
	}
}
