/*
 * Packs listed files into one deflated zip archive and unpacks an archive into the folder holding
 * it, reporting success only as a boolean. Both copy through a 2048-byte buffer over an Adler32
 * checked stream, and entry paths are dropped both ways: files are stored under base names and
 * extracted flat.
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
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    private static final int BUFFER_SIZE = 2048;

    public static boolean compressFiles(File srcDir, String[] zipBuild) {
        return compressFiles(srcDir.getAbsolutePath(), zipBuild);
    }

    /**
     * srcDir is the archive file to create or truncate, not a folder. A 5000-byte input is copied
     * as reads of 2048, 2048 and 904 bytes until read returns -1.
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
                // Only the base name is stored, so two inputs sharing one make putNextEntry throw
                // a duplicate-entry ZipException and false is returned.
                ZipEntry entry = new ZipEntry(file.getName());
                zipOutputStream.putNextEntry(entry);
                int count;
                while((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                    zipOutputStream.write(data, 0, count);
                }
                origin.close();
            }

            // close writes the central directory and closes the wrapped streams; result becomes
            // true only after that.
            zipOutputStream.close();
            result = true;
        } catch (Exception e) {
            // failure is reported through the return value
        }
        return result;
    }

    public static boolean extractArchive(File srcDir) {
        return extractArchive(srcDir.getAbsolutePath());
    }

    public static boolean extractArchive(String srcDir) {
        boolean result = false;
        if(ShareApplication.debugMode) Log.e("ZipUtil", "Extracting: start: " + srcDir);
        File archive = new File(srcDir);

        // A missing path or a folder returns false without reading.
        if(archive.isFile()) {
            String path = archive.getParent();
            if(ShareApplication.debugMode) Log.e("ZipUtil", "Extracting: path " + path);

            try {
                FileInputStream fileInputStream = new FileInputStream(archive);
                CheckedInputStream checksum = new CheckedInputStream(fileInputStream, new Adler32());
                ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(checksum));
                ZipEntry entry;
                String name;
                String outFile;
                while((entry = zipInputStream.getNextEntry()) != null) {
                    // With separator "/", entry "docs/a/b.txt" becomes parent + "/b.txt"; a folder
                    // entry "docs/" gives the folder itself, which cannot be opened for writing,
                    // so extraction stops with false.
                    name = entry.getName();
                    // entries are flattened into the archive's folder
                    outFile = archive.getParent() + File.separator + name.substring(name.lastIndexOf(File.separator) + 1);
                    if(ShareApplication.debugMode) Log.e("ZipUtil", "Extracting: " + name);
                    if(ShareApplication.debugMode) Log.e("ZipUtil", "Extracting: " + outFile);

                    int count;
                    byte[] data = new byte[BUFFER_SIZE];
                    // Overwrites any file already there.
                    FileOutputStream fileOutputStream = new FileOutputStream(outFile);
                    BufferedOutputStream destination = new BufferedOutputStream(fileOutputStream, BUFFER_SIZE);
                    // read returns -1 at the end of the current entry, so this loop copies just
                    // that entry.
                    while ((count = zipInputStream.read(data, 0, BUFFER_SIZE)) != -1) {
                        destination.write(data, 0, count);
                    }
                    destination.flush();
                    destination.close();
                }
                zipInputStream.close();
                if(ShareApplication.debugMode) Log.e("ZipUtil", "Extracting: success");
                // Reached only when every entry was written; after an exception, files already
                // extracted remain.
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                if(ShareApplication.debugMode) Log.e("ZipUtil", "Extracting: failed");
            }
        }
        return result;
    }

}
