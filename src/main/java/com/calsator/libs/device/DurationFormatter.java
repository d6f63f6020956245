/*
 * Formats a count of seconds as minutes and seconds for display.
 */
package com.calsator.libs.device;

import java.util.Locale;

/**
 * 时长格式化
 */
public class DurationFormatter {

    /**
     * 秒数格式化为 "mm:ss"
     */
    public static String format(int seconds) {
        // Example: 125 seconds gives 02:05. Minutes are not capped, so 6000 seconds gives 100:00.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
