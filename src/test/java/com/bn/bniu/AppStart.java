/*
 * Drives the app from its launcher screen. It starts LoadingActivity, lets three seconds of
 * main-looper time pass, and then starts each activity the current one launches until none
 * follows, pressing the splash pager's button on the way. On the last screen it waits for the home
 * data and the first banner image, prints every visible text and saves the drawn decor view as a
 * PNG.
 */
package com.bn.bniu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bn.bniu.ui.activity.LoadingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: the backend stand-in, then the launcher under Robolectric, following what
 * opens to the home screen, whose texts it prints and whose picture it writes to target/.
 * Run with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + server.baseUrl());
        Activity screen = start(LoadingActivity.class);
        // idleFor moves the paused looper's clock forward, so delayed posts, such as a timed
        // hand-off to the next screen, get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = nextStarted(screen);
        while (next != null) {
            System.out.println("Opens " + next.getComponent().getShortClassName());
            // Each next screen is built from the recorded Intent, so its extras reach it as they
            // would in a real launch.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            idle();
            // The splash button sits on the third page (index 2), and instantiateItem creates that
            // page's view so it can be clicked without swiping.
            if (screen.findViewById(R.id.vp_splash_content) != null) {
                ViewPager pager = screen.findViewById(R.id.vp_splash_content);
                ((View) pager.getAdapter().instantiateItem(pager, 2)).findViewById(R.id.splash_btn).performClick();
            }
            next = nextStarted(screen);
        }
        final Activity home = screen;
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("主流币"));
        android.view.ViewGroup banner = (android.view.ViewGroup) ((android.view.ViewGroup) home.findViewById(R.id.home_banner)).getChildAt(0);
        waitFor(() -> loaded(banner.getChildAt(0)));
        View root = home.getWindow().getDecorView();
        System.out.println("Screen " + home.getClass().getSimpleName() + ": " + texts(root));
        // The bitmap takes the decor view's laid-out size, and native graphics mode makes the
        // drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture " + png.getAbsolutePath());
    }
}
