/*
 * Stand-in for the game's plug-in framework, not the real framework: the ad products its modules play.
 */
package com.quavoto.plugins.module;

public enum SProduct {
    m4399
}
