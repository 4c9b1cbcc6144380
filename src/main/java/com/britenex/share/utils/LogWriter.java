package com.britenex.share.utils;

/** Log file writer (LogFile2) of the startup checks, reminders and uploads. */
public class LogWriter extends LogFile2 {

    public LogWriter(String dbPath) {
        super(dbPath);
    }

    /**
     * type goes to LogFile2 as given; the one-argument form omits it.
     */
    public LogWriter(String dbPath, int type) {
        super(dbPath, type);
    }

    /** Every line is written straight to the file: nothing is held back. */
    public void flush() {
    }
}
