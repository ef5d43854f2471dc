package com.fitsleep.sunshinelibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Dates to Unix timestamps.
 */
public class DateUtils {

    /**
     * @param date "yyyy-MM-dd HH:mm:ss" in the default time zone
     * @return seconds since 1970-01-01 UTC
     * @throws ParseException when date is not in that form
     */
    public static long toTimestamp(String date) throws ParseException {
        // A new formatter each call, as SimpleDateFormat keeps state. Example: "1970-01-01
        // 08:00:00" in UTC+8 gives 0.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime() / 1000;
    }
}
