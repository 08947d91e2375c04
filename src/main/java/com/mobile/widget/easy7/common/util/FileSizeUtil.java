/*
 * Measures a file, or a folder summed recursively, in bytes, then divides by the unit chosen by
 * sizeType.
 */
package com.mobile.widget.easy7.common.util;

import java.io.File;

/**
 * 文件或文件夹大小
 */
public class FileSizeUtil {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /** 指定文件或文件夹的大小，sizeType 为 SIZETYPE_B/KB/MB/GB */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        // A null path, or a path that does not exist, gives 0.
        long size = filePath == null ? 0 : getSize(new File(filePath));
        double unit;
        switch (sizeType) {
            case SIZETYPE_KB: unit = 1024d; break;
            case SIZETYPE_MB: unit = 1024d * 1024; break;
            case SIZETYPE_GB: unit = 1024d * 1024 * 1024; break;
            // An unknown sizeType falls back to bytes. Example: 1536 bytes with SIZETYPE_KB gives
            // 1536 / 1024 = 1.5.
            default: unit = 1d; break;
        }
        return size / unit;
    }

    private static long getSize(File file) {
        if (!file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null for a folder that cannot be read, which then adds nothing.
        if (children != null) {
            for (File child : children) size += getSize(child);
        }
        return size;
    }
}
