package com.aldalix.buo;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.aldalix.buo.constant.AppConfig;
import com.aldalix.buo.d.DataReset;
import com.aldalix.buo.d.UserManager;
import com.aldalix.buo.server.FakeServer;
import com.aldalix.buo.utils.ClickUtils;
import com.aldalix.buo.utils.LoginHelper;
import com.aldalix.buo.utils.network.NetReset;
import com.umeng.socialize.UMShareAPI;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.disposables.Disposable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a fresh store and server per test, a phone with an id, the visitor login
 * the start performs, waiting on the main looper for the server's answers, and the last toast.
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
        List<Disposable> calls = LoginHelper.visitorLogin("1", new LoginHelper.LoginCallback() {
            @Override
            public void tokenCallback(boolean bool) {
            }

            @Override
            public void getUserInfoSuccess(String uid) {
            }
        });
        waitFor(() -> UserManager.getInstance().isLogin() && calls.stream().allMatch(Disposable::isDisposed));
    }

    /** The text of the toast shown last (the app's toasts carry their own view). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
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
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The double-click guard keeps its last time across taps made at the same test clock. */
    public static void resetClicks() throws Exception {
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }
}
