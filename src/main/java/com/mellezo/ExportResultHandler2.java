/*
 * Handles the end of an export on the handler's thread, always dismissing the progress dialog
 * first. Message 1 acts on resultType: 0 shows host.message, 1 emails the exported file if it
 * exists and otherwise shows the message, 2 calls finishExport. Message 2 reports success or the
 * failure code.
 */
package com.mellezo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.britenex.share.mod.launcher.ShareLauncher;
import com.mellezo.data.MyApp;
import com.mellezo.data.ShareDialogs;

import java.io.File;

class ExportResultHandler2 extends Handler {

	final PrefExport1 host;

	ExportResultHandler2(PrefExport1 host) {
		super();
		this.host = host;
	}

	@Override
	public void handleMessage(Message msg) {
		host.progressDialog.dismiss();
	    switch (msg.what) {
	    case 1:
			if (host.resultType == 0) {
				Toast.makeText(host, host.message, Toast.LENGTH_LONG).show();
			} else if (host.resultType == 1) {
		    	File exportFile = new File(MyApp.exportDir, host.fileName);
		    	if (exportFile == null || ! exportFile.isFile()) {
					Toast.makeText(host, host.message, Toast.LENGTH_LONG).show();
		    	} else {
			        ShareLauncher shareLauncher = new ShareLauncher(host);
			        // The title picked by typeIndex serves as both the email subject and the first
			        // line of the body.
			        shareLauncher.sendEmailWithFile(ShareDialogs.exportTitles[host.typeIndex],
			        		ShareDialogs.exportTitles[host.typeIndex] + "\nSee the attachment for more detail", exportFile);
		    	}
			} else if (host.resultType == 2) {
				host.finishExport();
			}
	    	break;
	    case 2:
    		String exMessage;
    		if (host.resultCode == 0) {
        		exMessage = host.getString(R.string.share_m_exp1_gdoc_success);
			} else {
				// For example, resultCode 995 with message m gives "Export failed.\n995/m".
				exMessage = "Export failed.\n" + host.resultCode + "/" + host.message;
			}
    		Toast.makeText(host, exMessage, Toast.LENGTH_LONG).show();
	    	break;
	    }
	}

}
