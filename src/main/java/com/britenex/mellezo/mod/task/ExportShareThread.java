/*
 * Uploads the exported task file on a background thread. A fresh access token is fetched only when
 * none is held. The upload runs only if that step left resultCode at 0. The outcome is copied into
 * the activity's resultCode and resultMessage, and message 2 is then posted to its handler.
 */
package com.britenex.mellezo.mod.task;

import com.mellezo.data.MyApp;
import com.mellezo.data.ShareDialogs;
import com.britenex.mellezo.mod.xml.GoogleApiHelper;
import com.britenex.share.utils.CsvUtils;

import java.io.File;

class ExportShareThread extends Thread {

    final ListTaskHeader header;

    ExportShareThread(ListTaskHeader header) {
        super();
        this.header = header;
    }

    @Override
    public void run() {
        /* Set default status: success. */
        header.resultCode = 0;

        if (header.authHelper.newAccessToken == null || header.authHelper.newAccessToken.length() == 0) {
            header.authHelper.refreshStoredToken();
            header.resultCode = header.authHelper.resultCode;
            header.resultMessage = header.authHelper.resultMessage;
        }

        if (header.resultCode == 0) {
            header.uploader = new GoogleApiHelper(header.authHelper.newAccessToken);

            /* Get file path and content type. */
            File filePath = new File(MyApp.exportDir, header.exportFileName);

            // The default name uses the current date. A non-empty title that CsvUtils accepts
            // replaces it: for example, a list titled Groceries uploads as "Tasks. Groceries".
            String btGsyncItemName = "Tasks " + ShareDialogs.dateFormat.format(System.currentTimeMillis());
            if (header.selectedTitle != null && header.selectedTitle.length() > 0 && CsvUtils.isValidTitle(header.selectedTitle)) {
                btGsyncItemName = "Tasks. " + header.selectedTitle;
            }

            // Format 0 maps to text/plain and 1 to text/csv. Any other value leaves the type null.
            String contentType = null;
            switch (header.exportFormat) {
                case 0:
                    contentType = "text/plain";
                    break;
                case 1:
                    contentType = "text/csv";
                    break;
            }

            // Uploads the file named by header.exportFileName in MyApp.exportDir, such as the one
            // ExportToSdcardThread writes, so that name must be set before this thread starts.
            header.uploader.exportToFile(filePath, btGsyncItemName, "BarcodeExpPro", contentType);
            header.resultCode = header.uploader.resultCode;
            header.resultMessage = header.uploader.resultMessage;

        }

        /* Send message to handler for completion actions. */
        header.handler.sendEmptyMessage(2);
    }

}
