package com.sequence.illegal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file by name. put calls are gathered and written by apply().
 */
public class SharedPreferencesUtils {
    private final SharedPreferences sp;
    private final SharedPreferences.Editor editor;

    public SharedPreferencesUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public SharedPreferencesUtils put(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    public SharedPreferencesUtils put(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public void apply() {
        editor.apply();
    }

    public boolean get(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
