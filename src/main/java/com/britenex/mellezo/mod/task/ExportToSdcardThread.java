/*
 * Builds the export text for the selected list on a background thread. When the format is CSV it
 * writes that text to a file in MyApp.exportDir, then posts message 1 to the activity's handler.
 */
package com.britenex.mellezo.mod.task;

import com.mellezo.R;
import com.mellezo.data.MyApp;
import com.mellezo.data.ShareDialogs;
import com.britenex.share.utils.FileUtils;

import java.io.File;

class ExportToSdcardThread extends Thread {

    final ListTaskHeader header;

    ExportToSdcardThread(ListTaskHeader header) {
        super();
        this.header = header;
    }

    @Override
    public void run() {

        if (header.exportFormat == 1) { // For Csv, print header line additionally.
            header.exportContent = header.taskHelper.formatHeaderLine(header.exportFormat, "");
        } else {
            header.exportContent = "";
        }
        // exportItems() adds the list title line itself for non-CSV formats, so only CSV needs the
        // column header line put in front.
        header.exportContent = header.exportContent + header.taskHelper.exportItems(header.exportFormat, header.selectedHeaderId);

        // For other formats the text stays in header.exportContent, and the result fields are not
        // set here.
        if (header.exportFormat == 1) {
            /* Write output to a file. */
            header.exportFileName = ShareDialogs.filePrefixes[1] + ShareDialogs.dateFormat.format(System.currentTimeMillis()) + "." + ShareDialogs.fileExtensions[header.exportFormat];
            String ret0 = FileUtils.writeTextFile(new File(MyApp.exportDir, header.exportFileName), header.exportContent, false, false);
            // FileUtils reports failure as a message starting with "Failed!", which becomes
            // resultCode 995 with that message.
            if (ret0.substring(0, 7).equals("Failed!")) {
                header.resultCode = 995;
                header.resultMessage = ret0;
            } else {
                header.resultCode = 0;
                header.resultMessage = header.getString(R.string.share_m_exp1_sdcard_success);
            }
        }

        /* Send message to handler for completion actions. */
        header.handler.sendEmptyMessage(1);
    }


}
