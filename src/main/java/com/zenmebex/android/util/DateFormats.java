/*
 * Builds the date format used for server timestamps.
 */
package com.zenmebex.android.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class DateFormats {
    private DateFormats() {
    }

    /**
     * The server's timestamps: ISO 8601 in UTC, such as "2026-12-16T16:51:35Z".
     */
    public static DateFormat getServerFormat() {
        // Locale.US keeps the digits ASCII on any device; the Z is a literal, so only the UTC zone
        // set next makes it correct.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
