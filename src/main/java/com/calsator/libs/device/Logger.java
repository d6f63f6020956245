/*
 * Thin wrappers over android.util.Log at the debug, info, verbose and warn levels. String.valueOf
 * turns a null message into the text "null".
 */
package com.calsator.libs.device;

import android.util.Log;

/**
 * 日志
 */
public class Logger {
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
