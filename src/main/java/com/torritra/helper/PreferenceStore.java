package com.torritra.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Marks kept on the device, each named by three parts (what, for which item, in which screen),
 * in the preferences file "preference_store".
 */
public class PreferenceStore {
    private static PreferenceStore instance;
    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("preference_store", Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    public boolean contains(String name, String id, String screen) {
        return preferences.contains(name + "|" + id + "|" + screen);
    }

    public void save(String name, String id, String screen) {
        preferences.edit().putBoolean(name + "|" + id + "|" + screen, true).apply();
    }
}
