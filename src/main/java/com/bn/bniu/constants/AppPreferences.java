/*
 * Constant interface that gives one shared SharedPreferences file named "default" in private mode
 * and one shared Gson instance. It also inherits every key in PreferenceKeys. The preferences are
 * fetched when the interface is first initialized, so the application context must be available by
 * then.
 */
package com.bn.bniu.constants;

import android.content.Context;
import android.content.SharedPreferences;

import com.bn.bniu.base.BiNiuApplication;
import com.google.gson.Gson;

/**
 * This app's preferences
 **/
public interface AppPreferences extends PreferenceKeys {
    public static final SharedPreferences preferences = BiNiuApplication.getAppContext().getApplicationContext().getSharedPreferences("default", Context.MODE_PRIVATE);
    public static final Gson gson = new Gson();
}
