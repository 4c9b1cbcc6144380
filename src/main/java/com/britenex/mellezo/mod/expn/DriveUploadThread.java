/*
 * Runs on its own thread once ExportThread has written the csv file. It makes sure a Google access
 * token exists, uploads the file from MyApp.exportDir, and stores the result code and message on
 * the activity. It then signals ExportHandler with message 2. If the token refresh fails, the
 * upload is skipped but the message is still sent, so the handler gets a result on every path.
 */
package com.britenex.mellezo.mod.expn;

import com.mellezo.data.MyApp;
import com.mellezo.data.ShareDialogs;
import com.britenex.mellezo.mod.xml.GoogleApiHelper;
import com.britenex.share.utils.CsvUtils;

import java.io.File;

/** Uploads the written export file to Google Drive (folder BarcodeExpPro); ExportHandler message 2 shows the result. */
class DriveUploadThread extends Thread {

    final ListExpnHeader activity;

    DriveUploadThread( ListExpnHeader act ) {
        super();
        activity = act;
    }

    @Override
    public void run() {
        // Reset first, so a code left over from an earlier run does not block the upload.
        activity.exportErrorCode = 0;

        // Refreshes only when no token is held; the refresh outcome then becomes the export
        // outcome.
        if ( activity.authHelper.newAccessToken == null || activity.authHelper.newAccessToken.length() == 0 ) {
            activity.authHelper.refreshStoredToken();
            activity.exportErrorCode = activity.authHelper.resultCode;
            activity.exportMessage = activity.authHelper.resultMessage;
        }

        if ( activity.exportErrorCode == 0 ) {
            activity.uploader = new GoogleApiHelper( activity.authHelper.newAccessToken );

            File file = new File( MyApp.exportDir, activity.exportFileName );

            String title = "Expenses " + ShareDialogs.dateFormat.format( System.currentTimeMillis() );
            // The list title replaces the date only for one selected list whose title passes
            // CsvUtils.isValidTitle. For example, selectedHeaderId -1 from the all-lists export
            // keeps the dated title.
            if ( activity.selectedHeaderId > 0 && activity.listTitle != null && activity.listTitle.length() > 0 && CsvUtils.isValidTitle( activity.listTitle ) )
                title = "Expenses. " + activity.listTitle;

            activity.uploader.exportToFile( file, title, "BarcodeExpPro", "text/csv" );
            activity.exportErrorCode = activity.uploader.resultCode;
            activity.exportMessage = activity.uploader.resultMessage;
        }

        activity.handler.sendEmptyMessage( 2 );
    }

}
