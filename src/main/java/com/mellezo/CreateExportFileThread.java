/*
 * Background worker that builds the CSV text, writes it to a timestamped file in the export folder
 * and leaves a success or failure message on the host. It then sends message 1 so
 * ExportResultHandler can finish on the main thread.
 */
package com.mellezo;

import com.mellezo.data.MyApp;
import com.mellezo.data.ShareDialogs;
import com.britenex.share.utils.FileUtils;

import java.io.File;

class CreateExportFileThread extends Thread
{
	final ListTranx listTranx;
	CreateExportFileThread(ListTranx host)
	{
		listTranx = host;
	}

	@Override
	public void run()
	{
		String csvText = listTranx.buildCsvContent();
		
		//export to specified csv file
		listTranx.exportFileName = ShareDialogs.filePrefixes[3] + ShareDialogs.dateFormat.format(System.currentTimeMillis()) + "." + ShareDialogs.fileExtensions[listTranx.exportFormatIndex];
		File file = new File(MyApp.exportDir, listTranx.exportFileName);
		String result = FileUtils.writeTextFile(file, csvText, false, false);
		// Failure is recognised only by the "Failed!" prefix of the write result.
		if (result.substring(0, 7).equals("Failed!"))
		{
			listTranx.resultMessage = result;
		}
		else //success
		{
			listTranx.resultMessage = "Success\nExport file created\nPlease check the export folder in SD card";
		}
		//send empty message to complete update
		listTranx.handler.sendEmptyMessage(1);
	}


}
