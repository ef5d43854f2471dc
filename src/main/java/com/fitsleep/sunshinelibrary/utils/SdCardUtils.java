/*
 * Reports whether shared external storage is mounted for reading and writing, and gives its root
 * folder path.
 */
package com.fitsleep.sunshinelibrary.utils;

import android.os.Environment;

/**
 * The external storage.
 */
public class SdCardUtils {

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
