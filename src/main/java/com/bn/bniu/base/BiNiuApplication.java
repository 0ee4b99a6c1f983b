/*
 * onCreate runs before any activity is created, so appContext is set before screens call
 * getAppContext. Before that, the static field is still null.
 */
package com.bn.bniu.base;

import android.app.Application;
import android.content.Context;

import com.example.zylaoshi.library.utils.SPUtils;

/**
 * The app's Application: keeps the application context for the static helpers and readies the
 * network module's preferences before any screen runs.
 */
public class BiNiuApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        SPUtils.init(this);
    }
}
