/*
 * Stand-in for a callback type of the game's plug-in framework, not the real framework: the channels'
 * login, pay and payment-info entry points take it; the defaults never call it.
 */
package com.quavoto.plugins.callbacks;

public interface StringResultCB {
}
