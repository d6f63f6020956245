package com.valretix.core;

import android.content.Context;

/** What the SDK keeps for all its parts: the application context and the mediation server. */
public class ClientProperties {

    /**
     * Null until something sets it.
     */
    public static Context sApplicationContext;

    /** The mediation server that answers the config and takes the reports. */
    public static String sServerHost = "https://med.valretix.example";
}
