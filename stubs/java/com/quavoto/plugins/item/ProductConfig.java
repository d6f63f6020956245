/*
 * Stand-in for the game's plug-in framework, not the real framework: a module's settings (the ad SDK's app id).
 */
package com.quavoto.plugins.item;

public class ProductConfig {
    public String mAppId;
}
