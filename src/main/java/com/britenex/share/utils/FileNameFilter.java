package com.britenex.share.utils;

import java.io.File;
import java.io.FilenameFilter;

class FileNameFilter implements FilenameFilter {

    private final String prefix;

    public FileNameFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String name) {
        // Case-sensitive prefix match; an empty prefix accepts every file.
        return name.startsWith(prefix);
    }
}
