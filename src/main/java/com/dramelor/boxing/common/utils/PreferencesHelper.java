/*
 * Wraps a private SharedPreferences file chosen by name. Each setter opens an editor, writes one
 * key and commits it, and each getter falls back to a fixed default.
 */
package com.dramelor.boxing.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preference file: string, int and boolean values by key.
 */
public class PreferencesHelper {

    /**
     * Each name is its own file, so two helpers with the same name see the same values.
     */
    private final SharedPreferences preferences;

    public PreferencesHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The stored string, or null.
     */
    public String getValue(String key) {
        return preferences.getString(key, null);
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setValue(String key, String value) {
        // commit writes on the calling thread before returning, so a read right after sees the
        // value; its success result is ignored.
        preferences.edit().putString(key, value).commit();
    }

    /**
     * The stored int, or 0.
     */
    public int getIntValue(String key) {
        return preferences.getInt(key, 0);
    }

    public void setIntValue(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    /**
     * The stored boolean, or false.
     */
    public boolean getBooleanValue(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
