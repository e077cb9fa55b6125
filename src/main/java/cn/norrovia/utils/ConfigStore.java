/*
 * Reads and writes booleans and strings in named private SharedPreferences stores that last across
 * app starts, through one eagerly built instance. Each call looks its store up again from the
 * given Context, so nothing is cached here and callers name the store every time.
 */
package cn.norrovia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept across starts, in named SharedPreferences stores.
 */
public class ConfigStore {
    private static final ConfigStore instance = new ConfigStore();

    public static ConfigStore getInstance() {
        return instance;
    }

    public boolean getBoolean(Context context, String store, String key, boolean defaultValue) {
        return preferences(context, store).getBoolean(key, defaultValue);
    }

    public void putBoolean(Context context, String store, String key, boolean value) {
        // apply() saves in the background, but a read right after already sees the new value.
        preferences(context, store).edit().putBoolean(key, value).apply();
    }

    public String getString(Context context, String store, String key, String defaultValue) {
        return preferences(context, store).getString(key, defaultValue);
    }

    public void putString(Context context, String store, String key, String value) {
        preferences(context, store).edit().putString(key, value).apply();
    }

    private SharedPreferences preferences(Context context, String store) {
        return context.getSharedPreferences(store, Context.MODE_PRIVATE);
    }
}
