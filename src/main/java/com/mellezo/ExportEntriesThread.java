/*
 * Exports the host's entry content through GoogleApiHelper on a worker thread. It writes a file
 * under a timestamped title, then reports by sending resultHandler message 2, with resultCode and
 * message already set on the host.
 */
package com.mellezo;

import com.mellezo.data.MyApp;
import com.mellezo.data.ShareDialogs;
import com.britenex.mellezo.mod.xml.GoogleApiHelper;

import java.io.File;

class ExportEntriesThread extends Thread {

	final PrefExport1 host;

	ExportEntriesThread(PrefExport1 host) {
		super();
		this.host = host;
	}

	@Override
	public void run() {
		host.resultCode = 0;
		// Content is loaded only if it is missing; a non-zero load code skips the export below.
		if (host.dataSource.content == null || host.dataSource.content.length() == 0) {
			host.dataSource.loadContent();
			host.resultCode = host.dataSource.errorCode;
			host.message = host.dataSource.errorMessage;
		}
		if (host.resultCode == 0) {
			host.googleApi = new GoogleApiHelper(host.dataSource.content);
	    	File dataFile = new File(MyApp.exportDir, host.fileName);
	    	String title = "entries_" + ShareDialogs.dateFormat.format(Long.valueOf(System.currentTimeMillis()));
			String mimeType = null;
			// formatIndex 0 gives plain text and 1 gives CSV; any other index passes a null MIME
			// type.
			switch (host.formatIndex) {
			case 0: mimeType = "text/plain"; break;
			case 1: mimeType = "text/csv"; break;
			}
			host.googleApi.exportToFile(dataFile, title, "BarcodeExpPro", mimeType);
			host.resultCode = host.googleApi.resultCode;
			host.message = host.googleApi.resultMessage;
		}
		host.resultHandler.sendEmptyMessage(2);
	}	
}
