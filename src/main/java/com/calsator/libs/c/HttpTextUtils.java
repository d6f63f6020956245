/*
 * Null-safe emptiness check: true for null or zero-length input, so a string of spaces counts as
 * non-empty.
 */
package com.calsator.libs.c;

public class HttpTextUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
