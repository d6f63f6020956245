/*
 * Stand-in for the Baidu ad SDK (a third-party ad SDK that can't be had here): banner sizes.
 */
package com.baidu.mobads;

public enum AdSize {
    Banner
}
