package com.britenex.share.utils;

/** Log file writer (LogFile2) of the backup settings. */
public class LogHelper extends LogFile2 {

    /**
     * Both dbPath and type pass to LogFile2 unchanged.
     */
    public LogHelper(String dbPath, int type) {
        super(dbPath, type);
    }
}
