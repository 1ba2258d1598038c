/*
 * Reads a whole file into memory and returns it as Base64 text.
 */
package com.bribedor.ld_fastpower.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers.
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * The file's bytes as one line of Base64; "" when the file cannot be read.
     */
    public static String fileToBase64(File file) {
        if (file == null) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads 8192 bytes at a time until read returns -1 at end of file.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP leaves out line breaks. Every 3 bytes become 4 characters, so a 3-byte file
            // gives a 4-character string.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // The stream is closed in every outcome, and an error on close is ignored so it cannot
            // replace the result.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
