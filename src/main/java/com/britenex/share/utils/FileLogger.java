package com.britenex.share.utils;

/** Log file writer (LogFile2) as used by the backup service. */
public class FileLogger extends LogFile2 {

    /** Job folder names, by log type (2: backup) */
    public static final String[] folders = new String[] {
            "reminder", "blogger", "backup", "gdocs", "startup", "service", "license"
    };

    /**
     * dbPath goes to LogFile2 unchanged, and no log type is given.
     */
    public FileLogger(String dbPath) {
        super(dbPath);
    }
}
