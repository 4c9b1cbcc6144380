/*
 * Finishes an export the activity started, on the thread whose looper the handler belongs to. It
 * first closes the progress dialog, then acts on the message code. Code 1 shows the export
 * message, sends the result by email or calls finishExport, depending on exportAction. Code 2
 * reports success or failure from exportErrorCode. The activity's export fields must therefore be
 * set before the message is sent.
 */
package com.britenex.mellezo.mod.expn;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mellezo.R;
import com.mellezo.data.MyApp;
import com.britenex.share.mod.launcher.ShareLauncher;

import java.io.File;

class ExportHandler extends Handler {

    final ListExpnHeader activity;

    ExportHandler( ListExpnHeader act ) {
        activity = act;
    }

    @Override
    public void handleMessage( Message message ) {
        // Dismissed for every message code, including codes this switch ignores.
        activity.progressDialog.dismiss();
        switch ( message.what ) {
            case 1:
                if ( activity.exportAction == 0 ) {
                    Toast.makeText( activity, activity.exportMessage, Toast.LENGTH_LONG ).show();
                }
                else if ( activity.exportAction == 1 ) {
                    ShareLauncher actLauncher = new ShareLauncher( activity );
                    // Formats 0 and 3 send the export text in the mail body. Any other format
                    // expects a file named exportFileName in the export directory and shows
                    // exportMessage instead if that is not a file.
                    if ( activity.exportFormat != 0 && activity.exportFormat != 3 ) {
                        File attachment = new File( MyApp.exportDir, activity.exportFileName );
                        if ( attachment != null && attachment.isFile() )
                            actLauncher.sendEmailWithFile( activity.listTitle, activity.listTitle + "\nSee the attachment for more detail", attachment );
                        else
                            Toast.makeText( activity, activity.exportMessage, Toast.LENGTH_LONG ).show();
                    }
                    else {
                        actLauncher.sendEmail( activity.listTitle, activity.exportText );
                    }
                }
                else if ( activity.exportAction == 2 ) {
                    activity.finishExport();
                }
                break;
            case 2:
                String msg1 = "";
                // An error code of 0 counts as success; otherwise the code and message are shown
                // together.
                if ( activity.exportErrorCode == 0 )
                    msg1 = activity.getString( R.string.share_m_exp1_gdoc_success );
                else
                    msg1 = "Export failed.\n"+ activity.exportErrorCode +"/"+ activity.exportMessage;
                Toast.makeText( activity, msg1, Toast.LENGTH_LONG ).show();
                break;
        }
    }



}
