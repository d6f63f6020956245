/*
 * Stand-in for the game's plug-in framework, not the real framework: one ad unit of a module, its kind
 * and the unit id the ad SDK is given.
 */
package com.quavoto.plugins.item;

import com.quavoto.plugins.module.SType;

public class ControlItem {
    public SType mType;
    public String mUnitParam;
}
