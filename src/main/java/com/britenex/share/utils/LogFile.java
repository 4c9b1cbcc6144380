package com.britenex.share.utils;

/** Log file writer (LogFile2) as used by the upload services. */
public class LogFile extends LogFile2 {

    public LogFile(String dbPath, int type) {
        super(dbPath, type);
    }

    public void write(String msg) {
        append(msg);
    }

    public String getPath() {
        return getFilePath();
    }
}
