package com.lantario.fine;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the classes that have no activity at hand, such as
 * utils.SharedPreferences.
 */
public class FineApplication extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
