/*
 * Wraps two named SharedPreferences files. Writes go through apply, so they are asynchronous but
 * are visible to later reads in the same process right away. put chooses a typed setter from the
 * value's runtime class, falling back to JsonUtil for other objects, and getBean reverses that for
 * JSON-stored objects.
 */
package com.belrebex.base.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrebex.component.AppContext;
import com.belrebex.component.utils.JsonUtil;

/**
 * Stored settings: one store for the signed-in user and one shared by all users. Strings are
 * stored as they are, other objects as JSON.
 */
public class SharePrefsManager {

    private final SharedPreferences prefs;

    /**
     * Every getInstance call makes a new wrapper, but Android caches SharedPreferences per name,
     * so all wrappers with one name share the same data.
     */
    private SharePrefsManager(String name) {
        prefs = AppContext.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharePrefsManager getInstance() {
        return new SharePrefsManager("user_prefs");
    }

    public static SharePrefsManager getGlobalInstance() {
        return new SharePrefsManager("common_prefs");
    }

    public void put(String key, Object value) {
        if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof String || value == null) {
            putString(key, (String) value);
        } else {
            // Types without a branch of their own, such as Long or Float, are stored as JSON
            // strings too, so they must be read back with getString or getBean.
            putString(key, JsonUtil.toJson(value));
        }
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * The object stored as JSON under key, or null.
     */
    public <T> T getBean(String key, Class<T> type) {
        String json = getString(key);
        // A missing key gives null without calling JsonUtil.
        return json == null ? null : JsonUtil.fromJson(json, type);
    }
}
