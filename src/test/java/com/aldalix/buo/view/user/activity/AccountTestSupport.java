package com.aldalix.buo.view.user.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import android.widget.Toast;

import com.aldalix.buo.constant.AppConfig;
import com.aldalix.buo.d.DataReset;
import com.aldalix.buo.d.UserManager;
import com.aldalix.buo.server.FakeServer;
import com.aldalix.buo.utils.LoginHelper;
import com.aldalix.buo.utils.network.NetReset;
import com.umeng.socialize.UMShareAPI;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the account tests share: a fresh store and server per test, a phone with an id, and the
 * visitor login the start performs.
 */
public final class AccountTestSupport {
    private AccountTestSupport() {
    }

    public static FakeServer setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DataReset.reset(app);
        NetReset.reset();
        UMShareAPI.setWeChatIdentity(null);
        // ToastUtil keeps its toast and last text in statics across tests
        for (String name : new String[]{"toast", "lastText"}) {
            try {
                java.lang.reflect.Field field = com.app.utils.util.ToastUtil.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        FakeServer server = FakeServer.start();
        AppConfig.serverUrl = server.url();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000017");
        return server;
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** The visitor login of the start; returns when the visitor's token is stored. */
    public static void visitorLogin() throws Exception {
        LoginHelper.visitorLogin("1", new LoginHelper.LoginCallback() {
            @Override
            public void tokenCallback(boolean bool) {
            }

            @Override
            public void getUserInfoSuccess(String uid) {
            }
        });
        waitFor(() -> UserManager.getInstance().isLogin());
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
}
