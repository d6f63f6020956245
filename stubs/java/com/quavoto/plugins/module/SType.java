/*
 * Stand-in for the game's plug-in framework, not the real framework: the kinds of ad unit.
 */
package com.quavoto.plugins.module;

public enum SType {
    Video, Banner, ScreenAd, OpenScreen
}
