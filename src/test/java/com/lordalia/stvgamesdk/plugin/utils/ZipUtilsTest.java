/*
 * Checks ZipUtils.unzipFile and EncodeUtil.getEncode against archives that the test builds itself
 * in a JUnit temporary folder. The zip helper writes each entry name as both the entry's path and
 * its UTF-8 content, so an extracted file is checked by reading it back and comparing it to its
 * own relative path. One test extracts a top-level entry and a nested non-ASCII entry, then
 * expects an IOException for an entry whose path climbs out of the target folder. The other checks
 * that entry names are reported as UTF-8 or GBK, and that a text file whose head splits a
 * multi-byte character is still reported as UTF-8.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtilsTest {

    /**
     * TemporaryFolder creates a fresh directory before each test and deletes it afterwards, so
     * archive names can repeat across tests without clashing.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File zip(String name, Charset charset, String... entries) throws IOException {
        File file = tmp.newFile(name);
        // The charset argument only decides how entry names are encoded in the archive headers.
        // Content bytes are always UTF-8, so the two encodings differ only in the names.
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file), charset);
        for (String entry : entries) {
            zos.putNextEntry(new ZipEntry(entry));
            zos.write(entry.getBytes("UTF-8"));
            zos.closeEntry();
        }
        // Closing writes the archive's central directory, and an archive without it cannot be read
        // back.
        zos.close();
        return file;
    }

    @Test
    public void unzipsIntoTheFolderAndRefusesEntriesOutsideIt() throws Exception {
        File dest = tmp.newFolder("res");
        ZipUtils.unzipFile(zip("gec.zip", Charset.forName("UTF-8"), "gec.json", "data/配置.txt"), dest);
        assertEquals("gec.json", new String(Files.readAllBytes(new File(dest, "gec.json").toPath()), "UTF-8"));
        assertEquals("data/配置.txt", new String(Files.readAllBytes(new File(dest, "data/配置.txt").toPath()), "UTF-8"));

        try {
            // "../escaped.txt" resolves to the parent of dest, which is the temporary folder's
            // root.
            ZipUtils.unzipFile(zip("evil.zip", Charset.forName("UTF-8"), "../escaped.txt"), dest);
            fail("an entry leaving the folder must be refused");
        } catch (IOException expected) {
            // The refusal must come before anything is written, so no file may exist one level up
            // even after the call fails.
            assertFalse(new File(dest.getParentFile(), "escaped.txt").exists());
        }
    }

    @Test
    public void entryNamesWrittenInGbkAreDetectedForUnzipping() throws Exception {
        assertEquals("UTF-8", EncodeUtil.getEncode(zip("u.zip", Charset.forName("UTF-8"), "资源/a.txt").getPath(), true));
        // The same name "资源/a.txt" written with GBK bytes must be reported as "GBK". True is
        // passed for these archives and false for the plain text below.
        assertEquals("GBK", EncodeUtil.getEncode(zip("g.zip", Charset.forName("GBK"), "资源/a.txt").getPath(), true));
        // a text whose 4096-byte head ends inside a character
        File text = tmp.newFile("long.txt");
        // 4095 'a' bytes plus the three-byte UTF-8 form of "中" make 4098 bytes. The first 4096
        // bytes therefore stop after that character's first byte, and detection must still answer
        // UTF-8.
        Files.write(text.toPath(), (new String(new char[4095]).replace('\0', 'a') + "中").getBytes("UTF-8"));
        assertEquals("UTF-8", EncodeUtil.getEncode(text.getPath(), false));
    }
}
