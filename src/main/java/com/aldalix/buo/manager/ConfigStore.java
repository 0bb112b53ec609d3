/*
 * A thin singleton over SharedPrefs for boolean flags. Every read and write goes straight to the
 * preferences, so a key's default applies only until the first write for it.
 */
package com.aldalix.buo.manager;

import com.aldalix.buo.utils.SharedPrefs;

/**
 * Persistent app configuration flags (one-time notices and the like), kept in SharedPrefs.
 */
public class ConfigStore {
    /**
     * volatile, so the double-checked creation hands other threads a fully built store.
     */
    private static volatile ConfigStore instance;

    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    private ConfigStore() {
    }

    public boolean readConfig(String key, boolean defValue) {
        return SharedPrefs.getInstance().getBoolean(key, defValue);
    }

    public void writeConfig(String key, boolean value) {
        SharedPrefs.getInstance().putBoolean(key, value);
    }
}
