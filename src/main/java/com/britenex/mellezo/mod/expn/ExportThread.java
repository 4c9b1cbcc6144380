/*
 * Builds the export text for ListExpnHeader on a separate thread. When selectedHeaderId is
 * positive it exports that list's items; otherwise it exports every list, in the format set by
 * startExport. For formats other than 0 and 3, the text is also written as a dated file in
 * MyApp.exportDir, and the outcome goes into exportErrorCode and exportMessage. Message 1 to the
 * handler follows on every path.
 */
package com.britenex.mellezo.mod.expn;

import com.mellezo.R;
import com.mellezo.data.MyApp;
import com.mellezo.data.ShareDialogs;
import com.britenex.share.utils.FileUtils;

import java.io.File;

/** Builds the export text of the selected list (or of all lists) and, for csv/html, writes it to the export folder. */
class ExportThread extends Thread {

    final ListExpnHeader activity;

    ExportThread( ListExpnHeader act ) {
        super();
        activity = act;
    }

    @Override
    public void run() {
        // -1 marks the all-lists export set by the options menu; any positive id exports only that
        // list.
        if ( activity.selectedHeaderId > 0 ) {
            String text = "";
            if ( activity.exportFormat == 1 ) // csv: column titles first
                text = activity.expenseManager.exportHeaderLine( 1, "" );
            activity.exportText = text + activity.expenseManager.buildItemsExport( activity.exportFormat, activity.selectedHeaderId );
        } else {
            activity.exportText = activity.expenseManager.buildExport( activity.exportFormat );
        }

        // Formats 0 and 3 only keep the text in exportText, and the error fields keep what
        // startExport set.
        if ( activity.exportFormat != 0 && activity.exportFormat != 3 ) {
            activity.exportFileName = ShareDialogs.filePrefixes[2] + ShareDialogs.dateFormat.format( System.currentTimeMillis() ) + "." + ShareDialogs.fileExtensions[activity.exportFormat];
            String result = FileUtils.writeTextFile( new File( MyApp.exportDir, activity.exportFileName ), activity.exportText, false, false );
            // writeTextFile reports failure in the text it returns. Anything shorter than 7
            // characters, or starting with "Failed!", counts as an error with code 995, and that
            // text becomes the message.
            if ( result.length() < 7 || result.substring( 0, 7 ).equals( "Failed!" ) ) {
                activity.exportErrorCode = 995;
                activity.exportMessage = result;
            } else {
                activity.exportErrorCode = 0;
                activity.exportMessage = activity.getString( R.string.share_m_exp1_sdcard_success );
            }
        }

        activity.handler.sendEmptyMessage( 1 );
    }

}
