package com.jalvalin.activity.zfss.util;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    /** Whether external storage is mounted and writable. */
    public static boolean getSdState() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Creates the directory (and its parents) if it does not exist. */
    public static void checkDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
