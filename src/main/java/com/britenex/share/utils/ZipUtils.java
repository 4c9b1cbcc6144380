/*
 * Writes a list of files into one new deflated zip archive, returning true only when every file
 * was added and the archive closed.
 */
package com.britenex.share.utils;

import android.util.Log;

import com.britenex.share.ShareApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    private static final int BUFFER_SIZE = 2048;

    public static boolean compressFiles(File srcDir, String[] zipBuild) {
        return compressFiles(srcDir.getAbsolutePath(), zipBuild);
    }

    /**
     * srcDir is the archive file path, created or truncated; each path in zipBuild is read fully
     * in 2048-byte chunks into an entry named by its base name.
     */
    public static boolean compressFiles(String srcDir, String[] zipBuild) {
        boolean result = false;
        try {
            BufferedInputStream origin;
            FileOutputStream dest = new FileOutputStream(srcDir);
            CheckedOutputStream checksum = new CheckedOutputStream(dest, new Adler32());
            ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(checksum));
            zipOutputStream.setMethod(ZipOutputStream.DEFLATED);
            byte data[] = new byte[BUFFER_SIZE];

            for(int i = 0; i < zipBuild.length; i++) {
                File file = new File(zipBuild[i]);
                if(ShareApplication.debugMode) Log.e("ZipUtil", "Adding: " + file.getName());
                FileInputStream fi = new FileInputStream(file);
                origin = new BufferedInputStream(fi, BUFFER_SIZE);
                // Paths are dropped, so two inputs sharing a base name make putNextEntry throw a
                // duplicate-entry ZipException and false is returned.
                ZipEntry entry = new ZipEntry(file.getName());
                zipOutputStream.putNextEntry(entry);
                int count;
                while((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                    zipOutputStream.write(data, 0, count);
                }
                origin.close();
            }

            // Closing writes the archive's central directory and closes the wrapped buffered,
            // checked and file streams.
            zipOutputStream.close();
            result = true;
        } catch (Exception e) {
            // failure is reported through the return value
        }
        return result;
    }
}
