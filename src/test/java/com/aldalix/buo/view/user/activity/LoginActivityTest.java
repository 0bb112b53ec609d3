/*
 * Drives LoginActivity under Robolectric against the FakeServer that TestSupport.setUp starts,
 * after TestSupport.visitorLogin has signed in a visitor. The phone test follows the code request
 * to the server and enters the code the server generated. It then checks that the visitor's own
 * account gains the phone number, keeps its shelf and stores the server's token. The other tests
 * check the refusal toasts for bad input and the WeChat path, which proceeds only once a WeChat
 * identity is supplied.
 */
package com.aldalix.buo.view.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.TestSupport;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.server.FakeServer;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;

import static com.aldalix.buo.TestSupport.lastToast;
import static com.aldalix.buo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Phone number used for every code request; the server's smsCode lookup is keyed by it.
     */
    private static final String PHONE = "13800138000";
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.setUp();
        TestSupport.visitorLogin();
    }

    @After
    public void tearDown() {
        // Stops the server this test started, so the next setUp begins with a fresh one.
        server.stop();
    }

    /**
     * Casts the view with the given id to EditText; the id must name an EditText in the layout.
     */
    private static EditText edit(Activity a, int id) {
        return (EditText) a.findViewById(id);
    }

    @Test
    public void guestLogsInByPhoneCodeAndKeepsTheShelf() throws Exception {
        // The guest has a book on the shelf, on the server and in the local store.
        RemoteRepository.getInstance().addCollectData(Collections.singletonList("101"))
                .subscribeOn(Schedulers.io()).blockingFirst();
        CollectBookBean book = new CollectBookBean();
        book.setBook_id("101");
        book.setBook_name("Book 101");
        DataManager.getInstance().saveCollBooks(Collections.singletonList(book));
        // Uid before login; afterwards the same server account is expected to hold the phone
        // number, so the guest account is kept rather than replaced.
        String guestUid = UserManager.getInstance().getUserInfo().getUid();
        StringBuilder logged = new StringBuilder();
        // Captures every message logged under OkHttpClient's logger so the test can check that the
        // account token never appears in the logs.
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(new Handler() {
            @Override public void publish(LogRecord record) { logged.append(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        });

        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        edit(a, R.id.et_phone).setText(PHONE);
        assertTrue(a.findViewById(R.id.tv_get_yanzhengma).isEnabled());
        a.findViewById(R.id.tv_get_yanzhengma).performClick();
        // The server records a code once the request arrives; the button then turns unclickable
        // and shows a 60-second countdown.
        waitFor(() -> server.smsCode(PHONE) != null);
        waitFor(() -> !a.findViewById(R.id.tv_get_yanzhengma).isClickable());
        assertEquals("重新发送(60)", ((TextView) a.findViewById(R.id.tv_get_yanzhengma)).getText().toString());
        edit(a, R.id.et_yanzhengma).setText(server.smsCode(PHONE));
        assertTrue(a.findViewById(R.id.tv_login).isEnabled());
        a.findViewById(R.id.tv_login).performClick();
        // A successful login finishes the activity, so waiting for isFinishing waits for the whole
        // server round trip.
        waitFor(a::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("登录成功", lastToast());
        FakeServer.U account = server.user(guestUid);
        assertEquals(PHONE, account.tel);
        assertTrue(UserManager.getInstance().isLogin());
        assertFalse(UserManager.getInstance().isVisitor());
        // The token in the local database is the one the server issued to the account.
        assertEquals(account.token, DataManager.getInstance().getUserInfoFormDB().getToken());
        assertFalse(logged.toString().contains(account.token));
        // The shelf still holds just the one book, so login neither dropped nor duplicated the
        // guest's collection.
        assertEquals(Collections.singletonList("101"), account.shelf);
        assertEquals("101", DataManager.getInstance().getCollBooks().get(0).getBook_id());
    }

    @Test
    public void emptyPhoneAndWrongCodeAreRefused() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.tv_xieyi).performClick();
        // The agreement link starts WebActivity with a title extra.
        Intent agreement = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", agreement.getStringExtra("title"));

        // With no phone number, both login and the code button are refused with the same toast
        // before any request is sent.
        a.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入手机号", lastToast());
        a.findViewById(R.id.tv_get_yanzhengma).performClick();
        assertEquals("请输入手机号", lastToast());

        // An 11-digit number that the format check is expected to reject.
        edit(a, R.id.et_phone).setText("12345678901");
        a.findViewById(R.id.tv_get_yanzhengma).performClick();
        assertEquals("您输入的手机号格式有误，请重新输入！", lastToast());

        edit(a, R.id.et_phone).setText(PHONE);
        a.findViewById(R.id.tv_get_yanzhengma).performClick();
        waitFor(() -> server.smsCode(PHONE) != null);
        // Picks a six-digit code that is certain to differ from the one the server generated.
        String wrong = "000000".equals(server.smsCode(PHONE)) ? "111111" : "000000";
        edit(a, R.id.et_yanzhengma).setText(wrong);
        a.findViewById(R.id.tv_login).performClick();
        waitFor(() -> "验证码错误".equals(lastToast()));
        // A refused code leaves the screen open and the user still a visitor.
        assertFalse(a.isFinishing());
        assertTrue(UserManager.getInstance().isVisitor());
    }

    @Test
    public void weChatLoginNeedsWeChatThenLogsInWithItsIdentity() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No WeChat identity is set yet, so the first tap only produces the toast asking for the
        // WeChat client.
        a.findViewById(R.id.iv_login_wx).performClick();
        assertEquals("请先安装微信客户端", lastToast());

        Map<String, String> identity = new HashMap<>();
        identity.put("openid", "open-7");
        identity.put("unionid", "union-7");
        identity.put("screen_name", "Reader7");
        identity.put("profile_image_url", "https://img.example/7.png");
        UMShareAPI.setWeChatIdentity(identity);
        // Registers the union id and nickname with the server so the login can find the account.
        server.wechat("union-7", "Reader7");
        a.findViewById(R.id.iv_login_wx).performClick();
        waitFor(a::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String uid = UserManager.getInstance().getUserInfo().getUid();
        // The logged-in account carries the WeChat union id and the nickname the server returned.
        assertEquals("union-7", server.user(uid).union);
        assertEquals("Reader7", UserManager.getInstance().getUserInfo().getNicker());
        assertFalse(UserManager.getInstance().isVisitor());
    }
}
