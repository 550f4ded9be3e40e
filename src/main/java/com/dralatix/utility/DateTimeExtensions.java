/*
 * Formats dates with a new SimpleDateFormat on each call, using US locale symbols, from a Date or
 * from seconds since the epoch.
 */
package com.dralatix.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates and times in the device's time zone.
 */
public final class DateTimeExtensions {

    private DateTimeExtensions() {
    }

    public static String formatTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Formats a unix time given in seconds.
     */
    public static String formatTime(long unixSeconds, String pattern) {
        // Seconds times 1000 gives milliseconds, e.g. 60 becomes 60000; the long product keeps
        // large values from overflowing.
        return formatTime(new Date(unixSeconds * 1000), pattern);
    }
}
