/*
 * Runs on the looper of the thread that created it and turns worker messages into UI updates. Code
 * 0 comes from FileLoadThread and code 1 from ImportThread; both close the progress dialog. Code 0
 * then fills the list and record count, and code 1 reports the import count.
 */
package com.mellezo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** Handles the messages that update the UI while loading and importing. */
class MessageHandler extends Handler {
    final ListImportFile2 owner;
    MessageHandler(ListImportFile2 owner) { this.owner = owner; }
    @Override
    public void handleMessage(Message msg) {
        String msgStr;
        switch (msg.what) {
            case 0:
                owner.progressDialog.dismiss();
                owner.populateList();
                owner.updateRecordCount();
                // A non-zero errorCode shows errorMessage as a long toast after the list is
                // filled.
                if (owner.recordSource.errorCode != 0) Toast.makeText(owner, owner.recordSource.errorMessage, Toast.LENGTH_LONG).show();
                break;
            case 1:
            // Code 2 shares the import result path. A messageType above 0 is the imported count,
            // so 5 gives Success and 5 items imported; 0 or less reads Import failed.
            case 2:
                owner.progressDialog.dismiss();
                msgStr = owner.messageType > 0 ? "Success\n" + owner.messageType + " items imported" : "Import failed";
                Toast.makeText(owner, msgStr, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // Code 3 only replaces the progress text with messageText and leaves the dialog
                // open.
                owner.progressDialog.setMessage(owner.messageText);
                break;
            default:
                break;
        }
    }
}
