package com.fitsleep.sunshinelibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names for new picture files.
 */
public class FileNameUtils {

    /**
     * @return "IMG_yyyyMMdd_HHmmssSSS.jpg" of the current time
     */
    public static String createFileName() {
        // Millisecond precision: two calls in the same millisecond give the same name.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date()) + ".jpg";
    }
}
