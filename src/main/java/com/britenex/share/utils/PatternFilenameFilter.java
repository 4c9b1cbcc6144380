/*
 * Accepts file names the given regex matches; the folder is ignored.
 */
package com.britenex.share.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

class PatternFilenameFilter implements FilenameFilter {

    private final Pattern pattern;

    public PatternFilenameFilter(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    @Override
    public boolean accept(File dir, String name) {
        // matches() needs the whole name: "log_.*" accepts "log_a.txt" but not "old_log_a.txt".
        return pattern.matcher(name).matches();
    }
}
