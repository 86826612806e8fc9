/*
 * Writes a zip file whose entries are the given files, each stored under its bare file name
 * without directories. Every file is copied through one 8 KB buffer. The input and output streams
 * are closed in finally blocks, even when a copy throws.
 */
package com.renreto.app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files into one zip (each under its own name).
 */
public class ZipUtils {

    public static void zipFiles(List<String> paths, String zipPath) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            byte[] buffer = new byte[8192];
            for (String path : paths) {
                File file = new File(path);
                // Two paths with the same file name produce the same entry name, which
                // ZipOutputStream rejects with a ZipException.
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
                // The current entry must be closed before the next putNextEntry starts a new one.
                out.closeEntry();
            }
        } finally {
            out.close();
        }
    }
}
