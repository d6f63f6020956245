/*
 * Singleton wrapper over one private SharedPreferences file. Every call finds the file through
 * QYSdk's stored Application, so QYSdk.init must run first. Writes use apply, so they reach disk
 * asynchronously.
 */
package com.calsator.libs.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.calsator.libs.QYSdk;

/**
 * SharedPreferences存储
 */
public class PreferenceStore {

    private static final PreferenceStore instance = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return QYSdk.getAppContext().getSharedPreferences("qys_sdk", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * A missing key reads as an empty string, not null.
     */
    public String getString(String key) {
        return prefs().getString(key, "");
    }
}
