package com.bn.bniu.ui;

import android.content.Intent;

import com.bn.bniu.AppTest;
import com.bn.bniu.HomeActivity;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.ui.activity.LoadingActivity;
import com.bn.bniu.ui.activity.SplashActivity;
import com.bn.bniu.utils.AppUtils;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void firstStartShowsSplashThenHome() {
        LoadingActivity loading = start(LoadingActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = nextStarted(loading);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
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
