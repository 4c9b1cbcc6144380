/*
 * Builds the export text and writes it to a timestamped file in the export directory, then sends
 * resultHandler message 1 with resultCode and message set on the host.
 */
package com.mellezo;

import android.util.Log;

import com.mellezo.data.MyApp;
import com.mellezo.data.ShareDialogs;
import com.britenex.share.utils.FileUtils;

import java.io.File;

class ExportToSdcardThread extends Thread {

	final PrefExport1 host;

	ExportToSdcardThread(PrefExport1 host) {
		super();
		this.host = host;
	}

	@Override
	public void run() {
		String exportText = host.buildExportText();
		if (MyApp.debugMode) {
	    	Log.e("PrefExport", "handler:" + host.resultType + "," + host.message);
		}

		// The name is the prefix chosen by typeIndex, then the timestamp, then the extension
		// chosen by formatIndex; it is kept on the host so the result handler can find the file.
		host.fileName = ShareDialogs.filePrefixes[host.typeIndex] + ShareDialogs.dateFormat.format(Long.valueOf(System.currentTimeMillis()))
				+ "." + ShareDialogs.fileExtensions[host.formatIndex];

		File saveFile = new File(MyApp.exportDir, host.fileName);
		String result = FileUtils.writeTextFile(saveFile, exportText, false, false);
		// A result text beginning "Failed!" marks a failed write and is mapped to code 995.
		if (result.substring(0, 7).equals("Failed!")) {
			host.resultCode = 995;
			host.message = result;
		} else {
			host.resultCode = 0;
			host.message = host.getString(R.string.share_m_exp1_sdcard_success);
		}
		host.resultHandler.sendEmptyMessage(1);
	}	
}
