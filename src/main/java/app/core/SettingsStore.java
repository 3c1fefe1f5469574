/*
 * Wraps one private SharedPreferences file named by the caller; putInt saves in the background
 * with apply.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file.
 */
public class SettingsStore {
    private final SharedPreferences prefs;

    public SettingsStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
