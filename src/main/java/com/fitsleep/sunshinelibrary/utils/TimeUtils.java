package com.fitsleep.sunshinelibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Timestamps as text.
 */
public class TimeUtils {

    /**
     * @param seconds seconds since 1970-01-01 UTC
     * @return "yyyy-MM-dd HH:mm" in the default time zone
     */
    public static String formatTime(long seconds) {
        // The seconds are multiplied as a long, so nothing overflows. Example: 0 gives "1970-01-01
        // 08:00" in UTC+8.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(seconds * 1000));
    }
}
