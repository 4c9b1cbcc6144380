/*
 * Tests ZipUtils.compressFiles against real files in a temporary folder. A successful call returns
 * true and writes one archive entry per source path, named by the file's bare name and holding its
 * bytes. A missing source makes the call return false.
 */
package com.britenex.share.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZipUtilsTest {
    /**
     * Each test gets a fresh root folder that JUnit deletes afterwards, so archives from different
     * tests never share a folder.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void backupArchiveHoldsEachFileByName() throws Exception {
        File data = tmp.newFile("20261211.data");
        File inf = tmp.newFile("20261211.inf");
        try (FileOutputStream out = new FileOutputStream(data)) { out.write("rows".getBytes(StandardCharsets.UTF_8)); }
        File msz = new File(tmp.getRoot(), "20261211.msz");

        // The .inf file stays empty but still becomes an entry, so two paths passed in give the
        // two entries counted below.
        assertTrue(ZipUtils.compressFiles(msz, new String[] {data.getPath(), inf.getPath()}));

        try (ZipFile zip = new ZipFile(msz)) {
            assertEquals(2, zip.size());
            // The entry is looked up by bare name, not by the full temporary path, so directories
            // are not kept in entry names.
            try (InputStream in = zip.getInputStream(zip.getEntry("20261211.data"))) {
                assertEquals("rows", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }

    @Test
    public void missingSourceFileFails() {
        File msz = new File(tmp.getRoot(), "x.msz");
        assertFalse(ZipUtils.compressFiles(msz, new String[] {new File(tmp.getRoot(), "none").getPath()}));
    }
}
