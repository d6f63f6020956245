/*
 * Stand-in for the game's plug-in framework, not the real framework: where the game asks a banner to be
 * shown; the module reads nothing of it.
 */
package com.quavoto.plugins.item;

public class DisplayInfo {
}
