/*
 * Singleton that reads and writes boolean and string settings in the app's private preferences. It
 * shadows the platform type of the same name, which is therefore written out in full.
 */
package com.lantario.fine.utils;

import android.content.Context;

import com.lantario.fine.FineApplication;

/**
 * The app's settings, kept in the platform's preferences file "fine".
 */
public class SharedPreferences {

    private static final SharedPreferences instance = new SharedPreferences();

    public static SharedPreferences getInstance() {
        return instance;
    }

    /**
     * Looked up on every call through the application's static context, so that context must be
     * set before any read or write.
     */
    private android.content.SharedPreferences prefs() {
        return FineApplication.context.getSharedPreferences("fine", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
