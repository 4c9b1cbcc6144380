package com.britenex.share;

/** Index of an app package in the shared key tables (e.g. DropboxSync.APP_KEYS); -1 when not listed. */
public class PackageIndex {

    /**
     * A package's position in this array is the index that indexOf returns. Appending keeps the
     * existing indexes valid.
     */
    public static final String[] PACKAGES = new String[] {
            "com.britenex.mellezo"
    };

    public static int indexOf(String packageName) {
        for (int i = 0; i < PACKAGES.length; i++) {
            if (PACKAGES[i].equals(packageName)) return i;
        }
        return -1;
    }
}
