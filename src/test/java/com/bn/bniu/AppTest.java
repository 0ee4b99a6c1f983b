/*
 * A base for tests that run the app under Robolectric against a BackendServer. Each test starts a
 * new server and clears the app's preferences, pointing the environment and storage endpoints at
 * it, and it stops the server afterwards. Helpers call the API through the app's own network stack
 * (api, request, login, post) and drive screens by running the paused main looper (idle, waitFor,
 * click, pull). Others read the view tree (texts, clickText) or pixel bands of a rendered card.
 */
package com.bn.bniu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.crypto.ApiSigner;
import com.bn.bniu.entity.ProfileEntity;
import com.bn.bniu.entity.UserRegisterEntity;
import com.bn.bniu.utils.JsonRpcUtil;
import com.bn.bniu.utils.ProfileManager;
import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.http.HttpUtils;
import com.example.zylaoshi.library.net.listener.SubscriberOnNextListener;
import com.example.zylaoshi.library.net.service.HttpResponse;
import com.example.zylaoshi.library.net.subscribers.ProgressSubscriber;
import com.example.zylaoshi.library.net.transformer.DefaultTransformer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import rx.Observable;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the backend stand-in: each test gets a fresh server, and the app's
 * environment_flag points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        // clear() wipes whatever the previous test stored, and commit writes synchronously, so
        // screens started next see the new values. oss_endpoint gets the base URL with one
        // trailing '/' removed, and oss_bucket_url gets it with "posts-bucket/" appended.
        AppPreferences.preferences.edit().clear().putString("environment_flag", server.baseUrl())
                .putString("oss_endpoint", server.baseUrl().replaceAll("/$", ""))
                .putString("oss_bucket_url", server.baseUrl() + "posts-bucket/").commit();
        // Resets the WeChat account that an earlier test may have set.
        UMShareAPI.setWeChatAccount(null);
        // ButterKnife ignores clicks until the looper has run after the last one; a test that
        // ended right after a click leaves that state behind.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is static, so setting it with a null receiver applies to every listener.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // Empties the shared ShareAction record, so that no earlier test's entries remain.
        ShareAction.getShared().clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in through the app's own login call, as LoginActivity does, and keeps the profile. */
    protected ProfileEntity login(String phone) throws Exception {
        // Two calls. messageAuth, with the mobile, a register node name and a signature, yields a
        // key, and login then sends that key with the code the server recorded for the phone.
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("node_name", "register");
        // The signature is computed before "sign" is put, so it covers only mobile and node_name.
        params.put("sign", ApiSigner.sign(params));
        UserRegisterEntity key = request(api().registerUser(new JsonRpcUtil().buildRequestBody(params, "messageAuth")));
        HashMap<String, Object> login = new HashMap<>();
        login.put("username", phone);
        login.put("sms_key", key.getKey());
        login.put("sms_code", server.sentCode(phone));
        login.put("source_code", "");
        ProfileEntity profile = request(api().getProfile(new JsonRpcUtil().buildRequestBody(login, "login")));
        // The login state is set here by the test, not taken from the reply, before the profile is
        // stored.
        profile.setLoginState("1");
        ProfileManager.saveProfile(profile);
        return profile;
    }

    /** Writes a post in a coin's circle through the app's own addPost call. */
    protected void post(String coinId, String title, String content) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("coin_id", coinId);
        params.put("title", title);
        params.put("content", content);
        params.put("img_urls", "");
        // The reply's entity is discarded, but request still throws if the server refuses the
        // post.
        request(api().getCmsBaseState(new JsonRpcUtil().buildRequestBody(params, "addPost")));
    }

    /** Fills the login form, sends the code and types what the SMS gateway printed. */
    protected void fillForm(Activity screen, String phone, String invite) throws Exception {
        ((android.widget.EditText) screen.findViewById(R.id.edt_login_phonenumber)).setText(phone);
        ((android.widget.EditText) screen.findViewById(R.id.edt_login_invitationcode)).setText(invite);
        click(screen.findViewById(R.id.tv_send));
        // Sending the code is asynchronous, so the wait needs both the server's record of a code
        // for this phone and the success toast before the code is typed.
        waitFor(() -> server.sentCode(phone) != null && "验证码获取成功".equals(ShadowToast.getTextOfLatestToast()));
        ((android.widget.EditText) screen.findViewById(R.id.edt_login_identcode)).setText(server.sentCode(phone));
    }

    protected ApiService api() {
        // Points the shared RetrofitClient at this test's server every time, because it is a
        // singleton whose base URL outlives a test.
        return HttpUtils.getInstance().getRetofitClinet().setBaseUrl(server.baseUrl()).builder(ApiService.class);
    }

    /** Runs one call through the app's network module and returns its entity. */
    protected <T> T request(Observable<HttpResponse<T>> observable) throws Exception {
        // out[0] holds the entity and out[1] the error, and an array lets the anonymous listener
        // write to them.
        final Object[] out = new Object[2];
        // The subscriber gets the application context and false, so no progress dialog is shown.
        observable.compose(new DefaultTransformer<T>()).subscribe(new ProgressSubscriber<>(new SubscriberOnNextListener<T>() {
            @Override
            public void onNext(T t) {
                out[0] = t;
            }

            @Override
            public void onError(ResponeThrowable e) {
                out[1] = e;
            }
        }, RuntimeEnvironment.getApplication(), false));
        // Replies are delivered on the main thread, so waitFor must keep running its looper. An
        // entity of null would never end the wait, and the call would time out.
        waitFor(() -> out[0] != null || out[1] != null);
        if (out[1] != null) {
            // Throws the server's message, or the connection-failure wrapper, as it came.
            throw (ResponeThrowable) out[1];
        }
        @SuppressWarnings("unchecked") T result = (T) out[0];
        return result;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visible, and idle then runs whatever
        // they posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected void idle() {
        // Runs every task due now on the paused main looper, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while requests come back. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // A ten-second deadline by the wall clock. Each round runs the looper, checks the
        // condition and then sleeps 20 ms so the io threads can finish a request.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            // Fails the test once the deadline has passed while the condition is still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Pulls the list down past the refresh header's height and lets go. */
    protected static void pull(View refresh) {
        // One down at y=10, moves to 200 and 400, then up at 400: a 390-pixel drag over 150 ms,
        // all at x=100.
        long t = android.os.SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 100, 400, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /**
     * Opens the screen and leaves it at once, then lets the reply it asked for come in: nothing
     * may reach the main thread's handler of uncaught exceptions, which ends the app.
     */
    protected <T extends Activity> void leaveBeforeTheReply(Class<T> type, Intent intent) throws Exception {
        Throwable[] crash = new Throwable[1];
        // The looper's tasks run on this thread, so a crash in a reply's callback reaches this
        // thread's handler. The old handler is put back in finally, even if idle throws.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            // The whole lifecycle runs at once, so the screen is destroyed before its request can
            // answer.
            Robolectric.buildActivity(type, intent).setup().pause().stop().destroy();
            // The second lets the io thread finish the request, and idle then delivers the reply
            // to the destroyed screen.
            Thread.sleep(1000);
            idle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        // Checked after the handler is restored, so the failure itself is reported the normal way.
        assertTrue("crashed: " + crash[0], crash[0] == null);
    }

    protected Intent nextStarted(Activity activity) {
        // Takes the oldest recorded start off the list, so each call returns the next one, or null
        // when none remain.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the view and lets the main looper run, as a tap would. */
    protected void click(View view) {
        // Fails when the view has no click listener, because performClick returns false then.
        assertTrue(view.performClick());
        idle();
    }

    /** Clicks the shown view whose text is text, or whose parent holds it. */
    protected static void clickText(View root, String text) {
        View view = find(root, text);
        assertTrue("no " + text, view != null);
        // Climbs from the matching text to the first ancestor with a click listener, so a label
        // inside a clickable row clicks the row. If no ancestor has one, the topmost view reached
        // is clicked anyway.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // Hidden views and their whole subtrees are skipped, and the first match in depth-first
        // order wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether Glide has put a fetched picture, not a placeholder, into the image view. */
    protected static boolean loaded(View view) {
        // A view with no drawable yet also gives false.
        return ((android.widget.ImageView) view).getDrawable() instanceof com.bumptech.glide.load.resource.drawable.GlideDrawable;
    }

    /**
     * The lines of text drawn on the earnings card between the avatar (64dp under 24dp padding)
     * and the code square (120dp over 24dp padding): bands of rows that differ from the background.
     */
    protected static int cardTextLines(android.graphics.Bitmap card) {
        // Scans rows from 88dp (24 padding plus the 64 avatar) down to 144dp (24 padding plus the
        // 120 square) above the bottom.
        float dp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        int lines = 0;
        boolean inLine = false;
        for (int y = (int) (88 * dp); y < card.getHeight() - 144 * dp; y++) {
            boolean drawn = false;
            for (int x = 0; x < card.getWidth() && !drawn; x++) {
                // A row counts as drawn when any of its pixels differs from the top-left pixel,
                // which is taken as the background.
                drawn = card.getPixel(x, y) != card.getPixel(0, 0);
            }
            // A line is counted at each change from background to drawn, so rows that go clear,
            // drawn, drawn, clear, drawn give 2.
            lines += drawn && !inLine ? 1 : 0;
            inLine = drawn;
        }
        return lines;
    }

    /** The red of the earnings card's code square (120dp over 24dp padding), at its middle. */
    protected static int cardCodeRed(android.graphics.Bitmap card) {
        float dp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // Samples at the horizontal centre, 84dp above the bottom, which is the 24dp padding plus
        // half of the 120dp square.
        return android.graphics.Color.red(card.getPixel(card.getWidth() / 2, card.getHeight() - (int) (84 * dp)));
    }

    /** The texts the view tree shows, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Invisible or gone views and their children are skipped, and empty texts are not added.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
