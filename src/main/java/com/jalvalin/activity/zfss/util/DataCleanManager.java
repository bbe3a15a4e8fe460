/*
 * Measures and clears the internal cache directory, and also the external one when external
 * storage is mounted. Both public methods walk the directory trees recursively. The size is summed
 * in bytes and then formatted, starting from kilobytes.
 */
package com.jalvalin.activity.zfss.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's internal and external cache directories.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /** Deletes the directory's contents, keeping the directory itself. */
    private static void deleteDir(File dir) {
        // listFiles gives null for a plain file, and a null directory is treated the same way;
        // either case ends the recursion.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Each child is emptied first, because File.delete fails on a directory that still has
            // entries.
            deleteDir(file);
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            // For a plain file the length is its size. An empty directory gives an empty array and
            // counts as 0.
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    /** E.g. 0 -> "0K", 1536 -> "1.5K", 3 MB -> "3M". */
    private static String getFormatSize(double size) {
        String[] units = {"K", "M", "G", "T"};
        double value = size / 1024;
        int i = 0;
        // Divides by 1024 per step, stopping at T. For example, 2,000,000 bytes is 1953.1K and
        // then 1.91M.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // Anything below one kilobyte, such as 500 bytes = 0.49K, is shown as 0K.
        if (value < 1 && i == 0) {
            return "0K";
        }
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + units[i];
    }
}
