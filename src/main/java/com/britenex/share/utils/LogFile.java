package com.britenex.share.utils;

/** Log file writer (LogFile2) of the upload services. */
public class LogFile extends LogFile2 {

    /**
     * Both dbPath and type pass to LogFile2 unchanged.
     */
    public LogFile(String dbPath, int type) {
        super(dbPath, type);
    }
}
