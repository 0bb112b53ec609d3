/*
 * Drives the recharge screen end to end: each test signs in a visitor, builds PayActivity, waits
 * for the price cards to fill from FakeServer, then clicks a tier, a payment method and the pay
 * button. It then checks the toast, the screen that was started, and the server's order and
 * balance. PayTask answers cancelled unless payNextForTest arms one paid answer, and the WeChat
 * reply arrives through WXPayEntryActivity. waitFor polls throughout because loading, ordering and
 * paying all finish asynchronously.
 */
package com.aldalix.buo.view.user.activity;

import android.content.Intent;
import android.view.View;

import com.aldalix.buo.TestSupport;
import com.aldalix.buo.bean.PayNewPageContent;
import com.aldalix.buo.bean.PayResultPackage;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.manager.WxPayHelper;
import com.aldalix.buo.server.FakeServer;
import com.aldalix.buo.utils.LoginHelper;
import com.aldalix.buo.wxapi.WXPayEntryActivity;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.aldalix.buo.TestSupport.lastToast;
import static com.aldalix.buo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge (PayActivity) by each method against stubs/server; billing answers unpaid unless the test pays. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    /**
     * Assigned in setUp and stopped in tearDown, so each test starts and ends its own server.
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
     * Signs in a visitor and returns the server's record for that user, whose amount the tests
     * read after paying. It waits for UserManager to report the login before reading the uid,
     * since visitorLoginToken does not finish synchronously.
     */
    private FakeServer.U login() throws Exception {
        LoginHelper.visitorLoginToken("1");
        waitFor(() -> UserManager.getInstance().isLogin());
        return server.user(UserManager.getInstance().getUserInfo().getUid());
    }

    @Test
    public void rechargeByEitherMethodMakesAnOrderThatStaysUnpaid() throws Exception {
        FakeServer.U user = login();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        // The first-recharge offer is the top card; the other tiers fill the cards below it.
        waitFor(() -> "6元".contentEquals(pay.tvPriceMoney1Top.getText()) && "50元".contentEquals(pay.tvPriceMoney3.getText()));
        // The third card is chosen before the method, so both attempts below order the 50元 tier.
        pay.rlPrice3.performClick();
        pay.rlCbWeixin.performClick();
        pay.btPay.performClick();
        // WeChat answers by opening the app's entry screen, as the stand-in asks it to.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // the payment request was made from the server's order
        assertEquals("wx-local", WxPayHelper.getInstance().getAppId());
        // getNextStartedActivity removes the intent from the queue, unlike the peek above, so the
        // null check at the end only sees what the Alipay attempt starts.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(pay).getNextStartedActivity()).setup();
        waitFor(() -> "取消支付".equals(lastToast()));
        // Kept so the Alipay attempt can be shown to create a different order.
        String weChatOrder = server.lastOrder();
        // Separates the two orders by more than a second before their ids are compared below.
        Thread.sleep(1100);
        // The tier stays selected and only the method changes; no paid answer was armed, so
        // PayTask replies cancelled.
        pay.rlCbAlipay.performClick();
        pay.btPay.performClick();
        waitFor(() -> "已取消支付".equals(lastToast()));
        // Neither cancelled attempt credits the balance, and no receipt screen is started.
        assertTrue(!weChatOrder.equals(server.lastOrder()));
        assertEquals(0, user.amount);
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void paidAlipayRechargeCreditsTheUserAndOpensTheReceipt() throws Exception {
        FakeServer.U user = login();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        waitFor(() -> "50元".contentEquals(pay.tvPriceMoney3.getText()));
        pay.rlPrice3.performClick();
        pay.rlCbAlipay.performClick();
        // Arms exactly one paid answer; it must come before the click because payV2 consumes the
        // flag when it runs.
        PayTask.payNextForTest();
        pay.btPay.performClick();
        // The app asks for the result until the order is paid; the provider's notice is the test's.
        waitFor(() -> server.lastOrder() != null);
        // Even after PayTask answers paid, the polled result stays unpaid and no receipt starts
        // until the server marks the order.
        server.markPaid(server.lastOrder());
        Intent[] next = new Intent[1];
        // The peeked intent goes into a one-element array because a lambda can only capture
        // effectively final locals.
        waitFor(() -> (next[0] = shadowOf(pay).peekNextStartedActivity()) != null);
        // The receipt receives the result object as a serializable extra under "ResultContent",
        // the key PayResultActivityTest also uses.
        PayResultPackage.PayResultContent paid = (PayResultPackage.PayResultContent) next[0].getSerializableExtra("ResultContent");
        assertEquals(1, paid.getStatus());
        // The 50元 tier raises the user's amount from 0 to 5000.
        assertEquals(5000, user.amount);
        assertEquals(PayResultActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void aShorterListShowsNoCardItCannotFillAndDropsAChoicePastItsEnd() throws Exception {
        login();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        // Waiting for the fifth card's price confirms that the full list loaded before that card
        // is selected.
        waitFor(() -> "200元".contentEquals(pay.tvPriceMoney5.getText()));
        pay.rlPrice5.performClick();
        // The list comes back with one plain tier: its row shows that card alone, and the choice
        // of the fifth card, now gone, falls back to the first.
        pay.showNewSuccess(Arrays.asList(new Gson().fromJson("[{\"total_fee\":30,\"book_coin\":3000}]", PayNewPageContent[].class)));
        // The list with one entry (total_fee 30, book_coin 3000) is handed straight to
        // showNewSuccess. The unused second card becomes INVISIBLE rather than GONE,
        // selectedPosition moves from 4 to 0, and the button is expected to read plain "支付".
        assertEquals(View.VISIBLE, pay.rlPrice1.getVisibility());
        assertEquals(View.INVISIBLE, pay.rlPrice2.getVisibility());
        assertEquals(0, pay.selectedPosition);
        assertEquals("支付", pay.btPay.getText().toString());
    }
}
