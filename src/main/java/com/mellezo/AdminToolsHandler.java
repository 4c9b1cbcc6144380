/*
 * Turns numbered messages into on-screen feedback for PrefAdmintools. Code 0 refreshes the
 * progress dialog text. Codes 1 to 5 close the dialog and toast a count. Code 11 closes it and
 * opens an info dialog. Every value shown comes from fields on the PrefAdmintools instance, read
 * when the message is handled, so the sender must set message, pendingTaskCount or selectedOption
 * before sending.
 */
package com.mellezo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AdminToolsHandler
        extends Handler {
    final /* synthetic */ PrefAdmintools admintools;

    AdminToolsHandler(PrefAdmintools admintools) {
        this.admintools = admintools;
    }

    public void handleMessage(Message message) {
        // Any what value other than 0 to 5 and 11 is ignored, and the progress dialog stays as it
        // is.
        switch (message.what) {
            case 0:
			/* message update */
                admintools.progressDialog.setMessage(admintools.message);
                break;

            case 1:
			/* download photos */
                admintools.progressDialog.dismiss();
                PrefAdmintools downloadTools = admintools;
                int downloadedCount = downloadTools.pendingTaskCount;
                // The count is pendingTaskCount as it stands when the message is handled, so with
                // 7 pending tasks the toast reads "7 images re-downloaded".
                Toast.makeText(admintools, downloadedCount + " " + "images re-downloaded", Toast.LENGTH_LONG).show();
                break;

            case 2:
			/* remove attachments */
                admintools.progressDialog.dismiss();
                PrefAdmintools attachmentTools = admintools;
                int removedAttachmentCount = attachmentTools.pendingTaskCount;
                Toast.makeText(admintools, removedAttachmentCount + " " + "attachments removed", Toast.LENGTH_LONG).show();
                break;

            case 3:
			/* remove photos */
                admintools.progressDialog.dismiss();
                PrefAdmintools photoTools = admintools;
                int removedPhotoCount = photoTools.pendingTaskCount;
                Toast.makeText(admintools, removedPhotoCount + " " + "image files removed", Toast.LENGTH_LONG).show();
                break;

            case 4:
			/* reset app */
                admintools.progressDialog.dismiss();
                PrefAdmintools resetTools = admintools;
                int removedRecordCount = resetTools.pendingTaskCount;
                Toast.makeText(admintools, removedRecordCount + " " + "database record removed and all the images are deleted", Toast.LENGTH_LONG).show();
                break;

            case 5:
			/* update inventory items */
                admintools.progressDialog.dismiss();
                PrefAdmintools inventoryTools = admintools;
                int updatedItemCount = inventoryTools.pendingTaskCount;
                Toast.makeText(admintools, updatedItemCount + " " + "inventory items updated", Toast.LENGTH_LONG).show();
                break;

            case 11:
			/* show result info */
                admintools.progressDialog.dismiss();
                PrefAdmintools resultTools = admintools;
                // selectedOption must be a valid index into menuItems, or this line throws
                // ArrayIndexOutOfBoundsException.
                String title = PrefAdmintools.menuItems[admintools.selectedOption];
                String description = resultTools.buildDescription();
                resultTools.showInfoDialog(title, description);
        }
    }
}
