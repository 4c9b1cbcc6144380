/*
 * Writes timestamped lines into one of seven per-topic text logs kept in one folder, and builds a
 * dialog listing those topics. The two-argument constructor makes the folder and the chosen file
 * if they are missing, while write and getFilePath work out the file from path and logType on each
 * call.
 */
package com.britenex.share.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import com.britenex.share.ShareApplication;
import com.britenex.share.StringRes;

import java.io.File;
import java.io.IOException;

public class LogFile2 {

    /**
     * Matched by index with LOG_TITLES, so both arrays must keep the same order and length.
     */
    public static final String[] LOG_FILE_NAMES = new String[] {
            "log_reminder.txt", "log_blogger.txt", "log_backup.txt", "log_gdocs.txt", "log_startup.txt", "log_service.txt", "log_license.txt"
    };
    public static final String[] LOG_TITLES = new String[] {
            "Reminder", "Blogger upload", "Backup", "Google drive upload", "Startup", "Service jobs", "License check"
    };

    /**
     * Index into LOG_FILE_NAMES; the one-argument constructor leaves it at 0.
     */
    public int logType;
    public String path = "";

    public LogFile2(String dbPath) {
        path = dbPath;
    }

    public LogFile2(String dbPath, int type) {
        path = dbPath;
        logType = type;

        if(ShareApplication.debugMode) Log.e("LogUtils", path + ", " + LOG_FILE_NAMES[logType]);

        // Create directory
        File mPath = new File(path);
        if (!mPath.isDirectory()) {
            // mkdir makes only the last folder, so a missing parent leaves success false.
            boolean success = mPath.mkdir();
            if (ShareApplication.debugMode) Log.e("LogUtils", "mPath: " + mPath.getAbsolutePath() + " - " + success);
        } else {
            if (ShareApplication.debugMode) Log.e("LogUtils", "mPath: exist");
        }

        // Create log file
        File logFile = new File(path, LOG_FILE_NAMES[logType]);
        if (!logFile.isFile()) {
            try {
                boolean success = logFile.createNewFile();
                if (ShareApplication.debugMode) Log.e("LogUtils", "mPath: " + logFile.getName() + " - " + success);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if(ShareApplication.debugMode) Log.e("LogUtils", "Log file: exist");
        }

    }

    public void write(String msg) {
        File logFile = new File(path, LOG_FILE_NAMES[logType]);

        // Each line gets a month/day hour:minute prefix and a trailing newline.
        msg = DateFormat.format("MM/dd kk:mm", System.currentTimeMillis()) + " " + msg + "\n";

        // Write data
        FileUtils.writeTextFile(logFile, msg, true, false);

        if(ShareApplication.debugMode) Log.e("LogUtils", msg);
    }

    /** Append to the log file of the given type (LOG_FILE_NAMES index) */
    public void log(int type, String msg) {
        // A fresh instance per call makes sure the file for type exists; this object's logType is
        // untouched.
        new LogFile2(path, type).write(msg);
    }

    public String getFilePath() {
        return new File(path, LOG_FILE_NAMES[logType]).getAbsolutePath();
    }

    /**
     * Items follow LOG_TITLES order, so the listener's which is also the LOG_FILE_NAMES index.
     */
    public AlertDialog buildLogDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle("System log")
                .setItems(LOG_TITLES, new LogFileClickListener(this, context))
                .setNegativeButton(StringRes.share_close, null)
                .create();
    }
}
