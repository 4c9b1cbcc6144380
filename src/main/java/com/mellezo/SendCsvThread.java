/*
 * Background worker that uploads the exported CSV file through GoogleApiHelper. It reuses an
 * existing access token or refreshes the stored one, and uploads only while resultCode is still 0.
 * The code and detail from whichever step ran last are left on the host, and message 2 tells
 * ExportResultHandler to report them.
 */
package com.mellezo;

import com.mellezo.data.MyApp;
import com.mellezo.data.ShareDialogs;
import com.britenex.mellezo.mod.xml.GoogleApiHelper;
import com.britenex.share.utils.CsvUtils;

import java.io.File;

class SendCsvThread extends Thread
{
	final ListTranx listTranx;
	SendCsvThread(ListTranx host)
	{
		listTranx = host;
	}

	@Override
	public void run()
	{
		//get account and credential
		listTranx.resultCode = 0;
		// The empty branch means a token is already present, so resultCode stays 0 and no refresh
		// happens.
		if ((listTranx.accountHelper.newAccessToken != null) && (listTranx.accountHelper.newAccessToken.length() > 0)) {}
		else
		{
			listTranx.accountHelper.refreshStoredToken();
			listTranx.resultCode = listTranx.accountHelper.resultCode;
			listTranx.resultDetail = listTranx.accountHelper.resultMessage;
		}
		if (listTranx.resultCode == 0)
		{
			listTranx.driveHelper = new GoogleApiHelper(listTranx.accountHelper.newAccessToken);
			File file = new File(MyApp.exportDir, listTranx.exportFileName);
			String defaultTitle = "Check in & out entries. " + ShareDialogs.dateFormat.format(System.currentTimeMillis());
			String title = listTranx.csvHeader;
			// A blank or invalid csvHeader falls back to the timestamped default; a valid one is
			// prefixed, e.g. "Stock" gives "Check in & out entries. Stock".
			if ((title == null) || (title.length() <= 0) || (! CsvUtils.isValidTitle(title)))
			{
				title = defaultTitle;
			}
			else
			{
				title = "Check in & out entries. " + title;
			}
			listTranx.driveHelper.exportToFile
				(file, title, "BarcodeExpPro", "text/csv");
			listTranx.resultCode = listTranx.driveHelper.resultCode;
			listTranx.resultDetail = listTranx.driveHelper.resultMessage;
		}
		//send empty message to complete update
		listTranx.handler.sendEmptyMessage(2); //signify post-upload handling
	}
	
}
