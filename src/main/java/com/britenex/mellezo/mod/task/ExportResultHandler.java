/*
 * Handles the two completion messages of an export on the task header screen, closing its progress
 * dialog and then reporting or continuing according to the header's result fields.
 */
package com.britenex.mellezo.mod.task;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mellezo.R;
import com.britenex.share.mod.launcher.ShareLauncher;

/* Message 1: the export text (and csv file) is ready; message 2: the Google Drive upload is done. */
class ExportResultHandler extends Handler {

    final ListTaskHeader header;

    ExportResultHandler(ListTaskHeader header) {
        super();
        this.header = header;
    }

    @Override
    public void handleMessage(Message msg) {
        // Both messages dismiss the progress dialog before the result is read.
        header.progressDialog.dismiss();
        switch (msg.what) {
            case 1:
                // A nonzero resultCode shows the error; otherwise exportTarget 0 sends the text by
                // e-mail, 1 shows resultMessage, and any other value starts the upload.
                if (header.resultCode != 0) {
                    Toast.makeText(header, header.resultMessage, Toast.LENGTH_LONG).show();
                } else if (header.exportTarget == 0) {
                    new ShareLauncher(header).sendEmail(header.selectedTitle, header.exportContent);
                } else if (header.exportTarget == 1) {
                    Toast.makeText(header, header.resultMessage, Toast.LENGTH_LONG).show();
                } else {
                    header.startUpload();
                }
                break;
            case 2:
                String message;
                if (header.resultCode == 0) {
                    message = header.getString(R.string.share_m_exp1_gdoc_success);
                } else {
                    // On failure the toast shows the code and the message joined by a slash.
                    message = "Export failed.\n" + header.resultCode + "/" + header.resultMessage;
                }
                Toast.makeText(header, message, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
