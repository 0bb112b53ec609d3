/*
 * Wraps one private SharedPreferences file behind a lazily made singleton. Each call looks the
 * file up again through the context AppHelper holds, so that context must be set before the first
 * read or write. Writes use apply, which updates the in-memory values at once and writes to disk
 * in the background, so a read right after a put sees the new value.
 */
package com.aldalix.buo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.utils.util.AppHelper;

/**
 * The app's key/value store (one SharedPreferences file), read and written through
 * SharedPrefsManager. Uses the context AppHelper holds.
 */
public class SharedPrefs {
    private static final String PREFS_NAME = "aldalix_buo_prefs";
    /**
     * volatile makes the double-checked creation in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile SharedPrefs instance;

    public static SharedPrefs getInstance() {
        if (instance == null) {
            synchronized (SharedPrefs.class) {
                if (instance == null) {
                    instance = new SharedPrefs();
                }
            }
        }
        return instance;
    }

    private SharedPrefs() {
    }

    private SharedPreferences prefs() {
        return AppHelper.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * A missing key gives an empty string, so a caller can't tell a missing key from a stored
     * empty one.
     */
    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
