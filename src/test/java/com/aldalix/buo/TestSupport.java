/*
 * Helpers the other tests share. setUp must come first: it resets the store and the network state,
 * clears the WeChat identity, starts a FakeServer, points AppConfig.serverUrl at it, grants
 * READ_PHONE_STATE and gives the phone a fixed device id. The caller owns the returned server and
 * must stop it. waitFor, settle and idle all advance the Robolectric main looper, which is what
 * delivers posted work and server answers back to the app.
 */
package com.aldalix.buo;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aldalix.buo.constant.AppConfig;
import com.aldalix.buo.manager.DataReset;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.server.FakeServer;
import com.aldalix.buo.utils.ClickUtils;
import com.aldalix.buo.utils.LoginHelper;
import com.aldalix.buo.utils.network.NetReset;
import com.umeng.socialize.UMShareAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.disposables.Disposable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a fresh store and server per test, a phone with an id, the visitor login
 * the start performs, waiting on the main looper for the server's answers, the last toast, taps
 * past the double-tap guard and a plain activity to host a fragment or a view.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static FakeServer setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DataReset.reset(app);
        NetReset.reset();
        UMShareAPI.setWeChatIdentity(null);
        FakeServer server = FakeServer.start();
        AppConfig.serverUrl = server.url();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppHost.deviceId(app, "860000000000017");
        return server;
    }

    /** Runs the main looper until the condition holds, at most 10 s; asks it once per turn. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Wall-clock deadline; each turn idles the looper and then sleeps 10 ms, so work on other
        // threads has time to post back.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The visitor login of the start; returns when the visitor's token is stored and the user info
     * and like card the login goes on to fetch have come back.
     */
    public static void visitorLogin() throws Exception {
        // visitorLogin returns the Disposables of the requests it starts; the callbacks are empty
        // because the wait below watches the stored login and those Disposables instead.
        List<Disposable> calls = LoginHelper.visitorLogin("1", new LoginHelper.LoginCallback() {
            @Override
            public void tokenCallback(boolean bool) {
            }

            @Override
            public void getUserInfoSuccess(String uid) {
            }
        });
        // isLogin can turn true as soon as the token is stored, so the wait also needs every
        // request's Disposable to be disposed, which covers the user info and like card fetches
        // that follow.
        waitFor(() -> UserManager.getInstance().isLogin() && calls.stream().allMatch(Disposable::isDisposed));
    }

    /** The text of the toast shown last (the app's toasts carry their own view). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // The app's toasts carry a custom view, so their text is read from its android.R.id.text1;
        // any other toast falls back to the text Robolectric recorded.
        if (toast.getView() != null) {
            TextView text = toast.getView().findViewById(android.R.id.text1);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper for about 400 ms, for answers that change nothing one can wait on. */
    public static void settle() throws InterruptedException {
        // 40 turns of idle plus a 10 ms sleep come to about 400 ms, more if idle itself takes
        // time.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The double-click guard keeps its last time across taps made at the same test clock. */
    public static void resetClicks() throws Exception {
        // lastClickTime is a static long, so it is set through reflection with a null receiver; 0
        // makes the next tap count as the first one.
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** A tap as a user makes it, later than ClickUtils' double-tap guard. */
    public static void click(View view) throws Exception {
        resetClicks();
        view.performClick();
    }

    /** Runs the main looper once; answers true, so that it can stand in a wait's condition. */
    public static boolean idle() {
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** A plain activity in the app's theme, set up (created, started and resumed). */
    public static AppCompatActivity themedActivity() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup() creates the activity, because AppCompatActivity
        // requires an AppCompat theme when it is created.
        c.get().setTheme(R.style.AppTheme);
        c.setup();
        return c.get();
    }

    /** The fragment added to a plain activity in the app's theme, at once. */
    public static <F extends Fragment> F host(F fragment) {
        // commitNow adds the fragment at once, so its view exists when host returns; every call
        // creates a new activity.
        themedActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
