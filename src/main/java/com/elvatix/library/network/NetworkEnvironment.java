package com.elvatix.library.network;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * Prepares the process for the queue's requests.
 */
public class NetworkEnvironment {

    private NetworkEnvironment() {
    }

    /**
     * Installs a default cookie manager when none is set, so the queue's HTTP requests keep cookies.
     */
    public static void setup() {
        // An existing handler is kept, so a second call, or one after the app installed its own,
        // changes nothing.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }
}
