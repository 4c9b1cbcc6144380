package com.britenex.share.utils;

/** CSV field quoting and a check for titles used as document names. */
public class CsvUtils {

    /** Field in double quotes, inner quotes doubled; null becomes an empty field. */
    public static String escapeField(String value) {
        if (value == null) return "\"\"";
        // Inner quotes are doubled: a"b becomes "a""b".
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }

    /** True when the title has visible text and none of the characters \ / : * ? " < > | or line breaks. */
    public static boolean isValidTitle(String title) {
        if (title == null || title.trim().length() == 0) return false;
        // The pattern spans the whole title, so one forbidden character anywhere rejects it.
        return !title.matches(".*[\\\\/:*?\"<>|\\r\\n].*");
    }
}
