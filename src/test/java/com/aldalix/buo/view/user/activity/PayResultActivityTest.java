/*
 * Checks the recharge receipt by placing two real paid orders through RemoteRepository against
 * FakeServer and opening PayResultActivity with the result the server returns. setUp signs in a
 * visitor first, because orders belong to the logged-in user. The text helper returns null for a
 * hidden field, which lets a test assert that a line is not shown.
 */
package com.aldalix.buo.view.user.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.TestSupport;
import com.aldalix.buo.bean.PayResultPackage;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.server.FakeServer;
import com.aldalix.buo.utils.LoginHelper;
import com.aldalix.buo.utils.network.RemoteRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static com.aldalix.buo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** The recharge receipt, from the result the server gives for an order it was told is paid. */
@RunWith(RobolectricTestRunner.class)
public class PayResultActivityTest {
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.setUp();
        LoginHelper.visitorLoginToken("1");
        waitFor(() -> UserManager.getInstance().isLogin());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Places an Alipay order for a price in yuan (buy_type "C", "coutons" "0"), marks its rid paid
     * and fetches the result. blockingFirst makes each call synchronous, so the order exists
     * before it is marked and is paid before it is read.
     */
    private PayResultPackage.PayResultContent order(int price) {
        Map<String, String> params = new HashMap<>();
        params.put("buy_type", "C");
        params.put("total_amount", price + "");
        params.put("coutons", "0");
        String rid = RemoteRepository.getInstance().getAliPayParam(params).blockingFirst().getContent().getRid();
        server.markPaid(rid);
        return RemoteRepository.getInstance().getPayResult(rid).blockingFirst().getContent();
    }

    private static String text(PayResultActivity a, int id) {
        TextView v = a.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
    }

    @Test
    public void receiptShowsTheOrderAndTheNewTotals() {
        // Both orders belong to the same user, so the second receipt's total is 3000 + 5000 =
        // 8000. Its own amount is 5000, and its vouchers are +500.
        PayResultPackage.PayResultContent first = order(30);
        PayResultPackage.PayResultContent second = order(50);
        assertEquals(1, second.getStatus());
        // The receipt reads the result from the "ResultContent" extra, the same key PayActivity
        // puts it under.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class).putExtra("ResultContent", second);
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
        assertEquals(second.getTransaction_id(), text(result, R.id.tv_rid));
        assertEquals("5000布丁", text(result, R.id.tv_amount));
        assertEquals("(+500代金券)", text(result, R.id.tv_coupons));
        assertEquals("8000布丁", text(result, R.id.tv_total_amount));
        // A tier without vouchers shows no voucher line for the order itself.
        result = Robolectric.buildActivity(PayResultActivity.class, intent.putExtra("ResultContent", first)).setup().get();
        // The intent is reused with the first order's result, and text gives null because the
        // voucher field is not VISIBLE.
        assertEquals(null, text(result, R.id.tv_coupons));
    }
}
