package com.britenex.share.utils;

/** Log file writer (LogFile2) under the names the jobs' code uses. */
public class LogWriter extends LogFile2 {

    public LogWriter(String dbPath) {
        super(dbPath);
    }

    public LogWriter(String dbPath, int type) {
        super(dbPath, type);
    }

    public void write(String msg) {
        append(msg);
    }

    public void writeAt(int type, String msg) {
        log(type, msg);
    }

    /** Every line is written straight to the file: nothing is held back. */
    public void flush() {
    }
}
