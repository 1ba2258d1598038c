/*
 * Sums the bytes under a path by walking folders recursively, then converts the total to the
 * requested unit by dividing by powers of 1024.
 */
package com.bribedor.ld_fastpower.util;

import java.io.File;

/**
 * Size of a file or a folder tree.
 */
public class FileSizeUtil {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    private FileSizeUtil() {
    }

    /**
     * @param sizeType 1 bytes, 2 KB, 3 MB, 4 GB
     */
    public static double getFileOrFilesSize(String path, int sizeType) {
        // A missing path counts as 0 bytes.
        long bytes = sizeOf(new File(path));
        switch (sizeType) {
            case SIZETYPE_KB:
                // For example, 1536 bytes in KB gives 1536 / 1024 = 1.5.
                return bytes / 1024d;
            case SIZETYPE_MB:
                return bytes / (1024d * 1024);
            case SIZETYPE_GB:
                return bytes / (1024d * 1024 * 1024);
            default:
                // SIZETYPE_B and any unknown sizeType both return the raw byte count.
                return bytes;
        }
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        // listFiles returns null for a folder that cannot be listed, and that folder then adds 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }
}
