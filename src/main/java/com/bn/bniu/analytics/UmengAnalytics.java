/*
 * Static pass-throughs that hold no state. BaseActivity calls the page pair with the same simple
 * class name from onResume and onPause, so each start has a matching end.
 */
package com.bn.bniu.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Page views and click events, handed on to Umeng's MobclickAgent.
 */
public class UmengAnalytics {
    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
