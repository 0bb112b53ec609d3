package com.aldalix.buo.d;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.utils.util.AppHelper;

/**
 * Persistent app configuration flags (one-time notices and the like), kept apart from the
 * user and reader settings in SharedPrefs.
 */
public class ConfigStore {
    private static final String CONFIG_NAME = "aldalix_buo_config";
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

    private SharedPreferences prefs() {
        return AppHelper.getInstance().getContext().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    public boolean readConfig(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void writeConfig(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
