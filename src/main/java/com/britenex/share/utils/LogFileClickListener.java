/*
 * Opens the log file whose title was tapped, pairing the file under the log folder with its
 * display title.
 */
package com.britenex.share.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.britenex.share.ShareIntents;

import java.io.File;

class LogFileClickListener implements DialogInterface.OnClickListener {

    final LogFile2 logFile;
    final Context context;

    LogFileClickListener(LogFile2 logFile, Context context) {
        this.logFile = logFile;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped item's position, used as the index into both arrays.
        String path = new File(logFile.path, LogFile2.LOG_FILE_NAMES[which]).getAbsolutePath();
        String buildArray = LogFile2.LOG_TITLES[which];
        // context must be an Activity, or this cast throws ClassCastException.
        ShareIntents.showLogFile((Activity) context, path, buildArray);
    }
}
