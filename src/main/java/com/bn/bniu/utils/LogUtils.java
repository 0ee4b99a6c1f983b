/*
 * Thin wrappers over android.util.Log: the one-argument forms use the fixed tag and the others use
 * the caller's tag. Every message goes through String.valueOf, so a null message is logged as the
 * text "null".
 */
package com.bn.bniu.utils;

import android.util.Log;

/**
 * Logging under one tag, or the tag given.
 */
public class LogUtils {
    /**
     * Tag used by the one-argument methods, so all of their output can be filtered by it.
     */
    private static final String TAG = "BiNiu";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
