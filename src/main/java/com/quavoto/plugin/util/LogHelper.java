package com.quavoto.plugin.util;

import android.util.Log;

/**
 * The plug-ins' log lines, under one tag.
 */
public class LogHelper {

    /**
     * Filtering logcat by this tag shows every plug-in line.
     */
    private static final String TAG = "quavoto";

    private LogHelper() {
    }

    public static void printI(String msg) {
        Log.i(TAG, msg);
    }

    public static void printE(String msg) {
        Log.e(TAG, msg);
    }
}
