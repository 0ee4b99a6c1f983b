/*
 * Tests which screen the app's start-up screen opens under Robolectric. The choice is driven by
 * the splash_show and save_versionname preferences, the UMENG_CHANNEL manifest value and the
 * server's answer. Helpers from AppTest start activities, advance the main looper and read the
 * next started intent.
 */
package com.bn.bniu.ui;

import android.content.Intent;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.bn.bniu.AppTest;
import com.bn.bniu.R;
import com.bn.bniu.ui.activity.FakeWebViewActivity;
import com.bn.bniu.HomeActivity;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.ui.activity.LoadingActivity;
import com.bn.bniu.ui.activity.SplashActivity;
import com.bn.bniu.utils.AppUtils;
import com.bn.bniu.utils.SpanTextHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void firstStartShowsSplashThenHome() {
        LoadingActivity loading = start(LoadingActivity.class);
        // Three seconds of main-looper time let the start-up screen pick its next screen; with no
        // preferences stored, that is the splash.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = nextStarted(loading);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());

        SplashActivity splash = start(SplashActivity.class);
        ViewPager pager = splash.findViewById(R.id.vp_splash_content);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        idle();
        // The pager adapter returns the page view itself, so instantiateItem gives the last page
        // together with its button.
        View last = (View) pager.getAdapter().instantiateItem(pager, 2);
        last.findViewById(R.id.splash_btn).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // Leaving the splash stores splash_show as false, so later starts skip it.
        assertFalse(AppPreferences.preferences.getBoolean("splash_show", true));
    }

    /** A later start from a store whose channel asks the server first. */
    private static void storeChannel() {
        // A later start needs both values: splash_show false and a stored version equal to the
        // installed one.
        AppPreferences.preferences.edit().putBoolean("splash_show", false)
                .putString("save_versionname", AppUtils.getVersionName()).commit();
        Application app = RuntimeEnvironment.getApplication();
        // Writes the channel into the package's application meta-data, so this start looks like a
        // build from that store.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "tencent");
    }

    @Test
    public void storeChannelAsksWhetherToShowThePage() throws Exception {
        storeChannel();
        // A fake status of 1 from the server sends the start to the web page screen instead of
        // home.
        server.setFakeStatus(1);
        LoadingActivity loading = start(LoadingActivity.class);
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent next = nextStarted(loading);
        assertEquals(FakeWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("web_url").startsWith("https://"));
        FakeWebViewActivity page = start(FakeWebViewActivity.class, next);
        // The page screen does not consume a volume key, so onKeyDown returns false.
        assertFalse(page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void storeChannelWithoutAnAnswerStartsAsUsual() throws Exception {
        storeChannel();
        server.stop();
        LoadingActivity loading = start(LoadingActivity.class);
        waitFor(() -> {
            // Each poll advances the main looper by 500 ms, so delayed start-up work keeps running
            // while the failed call is awaited.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(loading).peekNextStartedActivity() != null;
        });
        assertEquals(HomeActivity.class.getName(), nextStarted(loading).getComponent().getClassName());
    }

    @Test
    public void versionsCompareByTheirNumbers() {
        // Parts compare as numbers: 10 beats 9 although "1.10.0" sorts before "1.9.0" as text. The
        // result is true when the second argument is the greater one.
        assertTrue(SpanTextHelper.isVersionGreater("1.9.0", "1.10.0"));
        assertFalse(SpanTextHelper.isVersionGreater("1.10.0", "1.9.0"));
        // Versions with equal numbers are not greater, even when one of them has one part fewer.
        assertFalse(SpanTextHelper.isVersionGreater("1.5", "1.5.0"));
    }

    @Test
    public void laterStartOpensHome() {
        AppPreferences.preferences.edit().putBoolean("splash_show", false)
                .putString("save_versionname", AppUtils.getVersionName()).commit();
        LoadingActivity loading = start(LoadingActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HomeActivity.class.getName(), nextStarted(loading).getComponent().getClassName());
    }
}
