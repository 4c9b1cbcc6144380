package com.britenex.share.utils;

/** Log file writer (LogFile2) of the app's data folder: log(String) writes a line. */
public class StorageHelper extends LogFile2 {

    public StorageHelper(String dbPath) {
        super(dbPath);
    }

    public StorageHelper(String dbPath, int type) {
        super(dbPath, type);
    }

    /**
     * Delegates to write; no prefix or formatting is added here.
     */
    public void log(String msg) {
        write(msg);
    }
}
