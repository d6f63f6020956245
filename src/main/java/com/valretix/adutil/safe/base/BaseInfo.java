package com.valretix.adutil.safe.base;

import java.util.Collection;

/** What an id provider needs in the app: its asset files and its classes. */
public interface BaseInfo {

    Collection<String> getAssetPaths();

    /**
     * Returns a collection like getAssetPaths, and may hold more than one name.
     */
    Collection<String> getClassName();
}
