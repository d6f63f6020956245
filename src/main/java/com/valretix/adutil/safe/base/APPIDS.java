package com.valretix.adutil.safe.base;

/** The device's advertising ids; empty (null) when no id provider gave them. */
public class APPIDS {
    /**
     * Each field is as the provider gave it; MiitHelper13 copies all three.
     */
    public String oaid;
    public String vaid;
    public String aaid;
}
