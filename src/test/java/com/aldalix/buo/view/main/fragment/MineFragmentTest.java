/*
 * Robolectric tests for the Mine tab against FakeServer. show hosts MineFragment in a bare
 * FragmentActivity, and next pops one started intent at a time, so the order of clicks and
 * assertions matters. A guest is checked through its label and the gated entries. loginAccount
 * turns the visitor into an account-like user, which the server credits before the tab loads. The
 * last test reaches the same tab through MainActivity's bottom button.
 */
package com.aldalix.buo.view.main.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.TestSupport;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.greendao.bean.UserInfo;
import com.aldalix.buo.server.FakeServer;
import com.aldalix.buo.view.user.activity.CouponsActivity;
import com.aldalix.buo.view.user.activity.LoginActivity;
import com.aldalix.buo.view.user.activity.SetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static com.aldalix.buo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab against the server replacement: a guest is sent to login by the gated entries,
 * an account sees its card and opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * Replaced before every test by setUp, and stopped in tearDown.
     */
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.setUp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * commitNow attaches the fragment synchronously, and idling the looper runs whatever its
     * creation posted.
     */
    private FragmentActivity show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aGuestIsSentToLoginByTheGatedEntriesButNotBySettings() throws Exception {
        FragmentActivity activity = show();
        assertEquals("登录送布丁", ((TextView) activity.findViewById(R.id.tv_username)).getText().toString());
        activity.findViewById(R.id.ll_coupons).performClick();
        // Coupons are gated: a guest's click starts login. Settings are not, so that click starts
        // SetActivity.
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.ll_setting).performClick();
        assertEquals(SetActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void anAccountSeesItsCardAndOpensItsCoupons() throws Exception {
        String uid = loginAccount();
        // The credit is set before the tab is shown, so the first fetch returns 88.
        server.credit(uid, 88, 0);

        FragmentActivity activity = show();
        TextView amount = activity.findViewById(R.id.tv_amount);
        // The amount arrives asynchronously, so the test waits for the text rather than reading it
        // at once.
        waitFor(() -> "88".equals(amount.getText().toString()));
        // The ID label is "ID:" followed by the uid.
        assertEquals("ID:" + uid, ((TextView) activity.findViewById(R.id.tv_useid)).getText().toString());
        activity.findViewById(R.id.ll_coupons).performClick();
        assertEquals(CouponsActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void theMineTabOfTheMainScreenOpensTheCoupons() throws Exception {
        loginAccount();
        com.aldalix.buo.view.main.activity.MainActivity main =
                Robolectric.buildActivity(com.aldalix.buo.view.main.activity.MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.main_mine_btn).performClick();
        // The tab is built only after its button is clicked, so the wait covers both its creation
        // and its being shown.
        waitFor(() -> main.findViewById(R.id.ll_coupons) != null && main.findViewById(R.id.ll_coupons).isShown());
        main.findViewById(R.id.ll_coupons).performClick();
        Intent intent;
        // Drains started intents until one targets CouponsActivity. If none does, the loop ends
        // with null and the dereference on the next check fails the test.
        while ((intent = next(main)) != null && !CouponsActivity.class.getName().equals(intent.getComponent().getClassName())) {
            // the main screen's own launches (pop-ups, pages) come first
        }
        assertEquals(CouponsActivity.class.getName(), intent.getComponent().getClassName());
    }

    /**
     * Sets the visitor field to 2 and a nickname built from the uid, so uid 7 gives 书友7. The user
     * is saved to the database and also set on UserManager, so both sources agree.
     */
    private String loginAccount() throws Exception {
        TestSupport.visitorLogin();
        UserInfo user = UserManager.getInstance().getUserInfo();
        user.setNicker("书友" + user.getUid());
        user.setIsVisitor(2);
        DataManager.getInstance().saveUserInfoToDB(user);
        UserManager.getInstance().setUserInfo(user);
        return user.getUid();
    }

    /**
     * Pops the next intent the activity started, or null when none is left.
     */
    private static Intent next(FragmentActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent;
    }
}
