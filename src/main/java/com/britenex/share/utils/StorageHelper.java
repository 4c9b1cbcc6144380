package com.britenex.share.utils;

import android.app.AlertDialog;
import android.content.Context;

/** Log file writer (LogFile2) of the app's data folder. */
public class StorageHelper extends LogFile2 {

    public StorageHelper(String dbPath) {
        super(dbPath);
    }

    public StorageHelper(String dbPath, int type) {
        super(dbPath, type);
    }

    public void log(String msg) {
        append(msg);
    }

    public void logMessage(String msg) {
        append(msg);
    }

    public AlertDialog createLogDialog(Context context) {
        return buildLogDialog(context);
    }
}
