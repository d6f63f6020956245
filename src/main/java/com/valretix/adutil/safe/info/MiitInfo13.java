/*
 * Declares the id provider's one asset file and one entry class, each returned as an immutable
 * one-element list.
 */
package com.valretix.adutil.safe.info;

import com.valretix.adutil.safe.base.BaseInfo;

import java.util.Collection;
import java.util.Collections;

/** The device-id provider's asset file and entry class. */
public class MiitInfo13 implements BaseInfo {

    public static final String ASSET = "mdid_provider.cfg";
    public static final String ENTRY_CLASS = "com.mdid.provider.IdProvider";

    @Override
    public Collection<String> getAssetPaths() {
        // singletonList cannot be changed, so callers cannot add or remove entries from it.
        return Collections.singletonList(ASSET);
    }

    @Override
    public Collection<String> getClassName() {
        return Collections.singletonList(ENTRY_CLASS);
    }
}
