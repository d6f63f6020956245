/*
 * Stand-in for the Baidu ad SDK (a third-party ad SDK that can't be had here): why a native load failed.
 */
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED
}
