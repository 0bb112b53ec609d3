/*
 * Tests the profile screen's edits against FakeServer: binding a phone through BindPhoneActivity,
 * choosing a gender in the picker dialog, setting a birthday, and binding WeChat through the
 * UMShareAPI sign-in. setUp signs in a visitor and keeps its uid, so assertions read that user's
 * server record (gender, tel, birth, union) to confirm what the screen sent. Screens that start
 * others are driven by hand: the started intent is built into the next activity, and its result is
 * fed back with receiveResult.
 */
package com.aldalix.buo.view.user.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.TestSupport;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.server.FakeServer;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import static com.aldalix.buo.TestSupport.lastToast;
import static com.aldalix.buo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    /**
     * The number whose SMS code is read from the server; after binding it must appear on the
     * profile and in the user's tel.
     */
    private static final String PHONE = "13900139000";
    private FakeServer server;
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.setUp();
        TestSupport.visitorLogin();
        uid = UserManager.getInstance().getUserInfo().getUid();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of a view tree for the first NumberPicker, so the test can find the
     * dialog's wheel without knowing its layout. It returns null when there is none, which the
     * caller asserts against.
     */
    private static NumberPicker wheel(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = wheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void profileBindsAPhoneKeepingTheGenderThenEditsGenderAndBirthday() throws Exception {
        // Set on the server before the screen loads, so the first wait proves the profile shows
        // the stored gender; it also lets the test check later that binding the phone leaves it
        // unchanged.
        server.user(uid).gender = "F";
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor(() -> "女".equals(text(a, R.id.tv_gender)));

        // No number yet: the phone row opens the binding screen for 1006.
        a.findViewById(R.id.ll_phone).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BindPhoneActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1006, started.requestCode);
        // Builds the binding screen from the intent the profile started, as the system would.
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, started.intent).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone)).setText(PHONE);
        bind.findViewById(R.id.tv_get_yanzhengma).performClick();
        // Once the code is sent, it is read back from the server, so the test enters a valid code
        // without knowing how codes are made.
        waitFor(() -> server.smsCode(PHONE) != null);
        ((EditText) bind.findViewById(R.id.et_yanzhengma)).setText(server.smsCode(PHONE));
        bind.findViewById(R.id.tv_bind).performClick();
        // The bind request completes asynchronously, so the test waits for the screen to finish
        // before checking RESULT_OK and the stored tel.
        waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals(PHONE, server.user(uid).tel);

        // Back on the profile: it reloads, and the gender it sends again is the user's own.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        // Feeding RESULT_OK back makes the profile reload; the phone text appearing shows the
        // reload is done.
        waitFor(() -> PHONE.equals(text(a, R.id.tv_phone)));
        assertEquals("女", text(a, R.id.tv_gender));
        assertEquals("F", server.user(uid).gender);
        // With a number bound, the same row only shows a toast instead of opening the binding
        // screen.
        a.findViewById(R.id.ll_phone).performClick();
        assertEquals("暂时不能解绑手机号", lastToast());

        a.findViewById(R.id.ll_gender).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker genders = wheel(picker.getWindow().getDecorView());
        assertNotNull(genders);
        // The wheel is set to its first value; after tv_finish the label reads 男 at once.
        genders.setValue(0);
        picker.findViewById(R.id.tv_finish).performClick();
        assertEquals("男", text(a, R.id.tv_gender));
        // The server update is asynchronous, so the stored "M" is awaited rather than asserted
        // immediately.
        waitFor(() -> "M".equals(server.user(uid).gender));

        Calendar birthday = Calendar.getInstance();
        birthday.set(1990, Calendar.MARCH, 7);
        // Drives the date picker directly: setDate followed by returnData delivers the date.
        // Calendar months start at 0, so MARCH with day 7 of 1990 shows as "1990-03-07".
        a.timePicker.setDate(birthday);
        a.timePicker.returnData();
        assertEquals("1990-03-07", text(a, R.id.tv_birthday));
        waitFor(() -> "1990-03-07".equals(server.user(uid).birth));
    }

    @Test
    public void bindPhoneRefusesAWrongCode() throws Exception {
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        // With no phone entered, binding stops at the first check with a toast.
        bind.findViewById(R.id.tv_bind).performClick();
        assertEquals("请输入手机号", lastToast());
        ((EditText) bind.findViewById(R.id.et_phone)).setText(PHONE);
        bind.findViewById(R.id.tv_get_yanzhengma).performClick();
        waitFor(() -> server.smsCode(PHONE) != null);
        // Picks a code that always differs from the real one: when the server's code is 000000,
        // 111111 is used instead.
        String wrong = "000000".equals(server.smsCode(PHONE)) ? "111111" : "000000";
        ((EditText) bind.findViewById(R.id.et_yanzhengma)).setText(wrong);
        bind.findViewById(R.id.tv_bind).performClick();
        waitFor(() -> "绑定失败，请检查验证码".equals(lastToast()));
        // After the refused bind, the user's tel stays empty.
        assertEquals("", server.user(uid).tel);
    }

    @Test
    public void weChatIsBoundThroughTheSignIn() throws Exception {
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor(() -> "未绑定".equals(text(a, R.id.tv_bindWx)));
        a.findViewById(R.id.ll_bindWx).performClick();
        // The first click happens before any identity is given to UMShareAPI and only produces the
        // not-installed toast.
        assertEquals("请先安装微信客户端", lastToast());

        Map<String, String> identity = new HashMap<>();
        identity.put("openid", "open-9");
        identity.put("unionid", "union-9");
        identity.put("screen_name", "Reader9");
        identity.put("profile_image_url", "https://img.example/9.png");
        // The sign-in identity and server.wechat share the unionid "union-9" and the name Reader9;
        // after binding, that unionid is stored on the user as union.
        UMShareAPI.setWeChatIdentity(identity);
        server.wechat("union-9", "Reader9");
        a.findViewById(R.id.ll_bindWx).performClick();
        waitFor(() -> "已绑定".equals(text(a, R.id.tv_bindWx)));
        assertEquals("绑定成功", lastToast());
        assertEquals("union-9", server.user(uid).union);
    }
}
