/*
 * Thin static wrapper that forwards info and error lines to android.util.Log with the same tag and
 * message.
 */
package com.zenmebex.android.util;

/**
 * The app's logging, through android.util.Log.
 */
public final class Log {
    private Log() {
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
