/*
 * Opens the browse screens with Robolectric against a FakeServer: the "more" list, topics, monthly
 * subscription and categories. Each test builds an activity, waits for its asynchronous load to
 * fill the list, then clicks a row or button and reads the Intent the activity started. The
 * monthly test also plays the WeChat payment round trip by starting WXPayEntryActivity with the
 * intent the screen sent, once answering unpaid and once paid.
 */
package com.aldalix.buo.view.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.TestSupport;
import com.aldalix.buo.server.FakeServer;
import com.aldalix.buo.view.user.activity.CenterMoreActivity;
import com.aldalix.buo.wxapi.WXPayEntryActivity;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static com.aldalix.buo.TestSupport.click;
import static com.aldalix.buo.TestSupport.lastToast;
import static com.aldalix.buo.TestSupport.resetClicks;
import static com.aldalix.buo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The browse screens against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseScreensTest {
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.setUp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void moreListShowsTheSectionPagesOnAndOpensABook() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CenterMoreActivity.class)
                .putExtra("ParamsCenterMoreType", 2).putExtra("ParamsCenterMoreTitle", "畅销精选");
        // setup runs the activity's lifecycle through to resumed, which starts the first request.
        CenterMoreActivity activity = Robolectric.buildActivity(CenterMoreActivity.class, start).setup().get();
        PullToRefreshListView list = activity.findViewById(R.id.prlv_listview);
        ListView rows = list.getRefreshableView();
        // The list fills in the background, so the test waits until it has rows.
        waitFor(() -> rows.getAdapter().getCount() > 0);
        int first = rows.getAdapter().getCount();
        assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());

        // The next page is added below the first.
        activity.onPullUpToRefresh(list);
        waitFor(() -> rows.getAdapter().getCount() > first);

        resetClicks();
        // Position getHeaderViewsCount() is the first data row, after any headers.
        rows.performItemClick(rows, rows.getHeaderViewsCount(), 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.aldalix.buo.view.read.activity.ReadDetailsActivity", details.getComponent().getClassName());
        // The book id is passed on as the "bid" extra.
        assertTrue(details.getStringExtra("bid").length() > 0);
    }

    @Test
    public void topicsAreListedAndOpenTheirPage() throws Exception {
        TopicsListActivity activity = Robolectric.buildActivity(TopicsListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_topics);
        waitFor(() -> list.getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("雨夜悬疑", ((TextView) row.findViewById(R.id.tv_topic_title)).getText().toString());

        resetClicks();
        list.performItemClick(row, 0, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.aldalix.buo.view.user.activity.WebActivity", page.getComponent().getClassName());
        assertEquals("雨夜悬疑", page.getStringExtra("title"));
        // The first topic's page URL ends with its topic id.
        assertTrue(page.getStringExtra("url").endsWith("topic_id=1"));
    }

    @Test
    public void monthlyNeedsLoginThenAMonthPaidThroughWeChatIsCheckedAndAnUnpaidOneIsNot() throws Exception {
        MonthlyActivity guest = Robolectric.buildActivity(MonthlyActivity.class).setup().get();
        ListView books = guest.findViewById(R.id.lv_month_books);
        waitFor(() -> books.getCount() > 0);
        // A guest tapping the month button is sent to the login screen.
        click(guest.findViewById(R.id.bt_month));
        assertEquals("com.aldalix.buo.view.user.activity.LoginActivity",
                shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        TestSupport.visitorLogin();
        MonthlyActivity activity = Robolectric.buildActivity(MonthlyActivity.class).setup().get();
        TextView state = activity.findViewById(R.id.tv_vip_state);
        waitFor(() -> state.getText().length() > 0);
        assertEquals("您还未开通包月/包年", state.getText().toString());

        // The billing stand-in answers unpaid: the order is dropped and nothing is checked.
        click(activity.findViewById(R.id.bt_month));
        // The started intent is the one WeChat would receive; building WXPayEntryActivity with it
        // delivers the payment answer.
        Intent wx = awaitStarted(activity);
        Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
        waitFor(() -> "取消支付".equals(lastToast()));
        // null: nothing further was started after the unpaid answer.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A paid answer (the test's own call) is checked with the server and its result shown.
        WXAPIFactory.payNextForTest();
        click(activity.findViewById(R.id.bt_year));
        wx = awaitStarted(activity);
        // The order is marked paid on the server before the answer arrives, so the check with the
        // server succeeds.
        server.markPaid(server.lastOrder());
        Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
        Intent result = awaitStarted(activity);
        assertEquals("com.aldalix.buo.view.user.activity.PayResultActivity", result.getComponent().getClassName());
    }

    @Test
    public void categoriesShowTheirCoversAndACoverOpensItsBooks() throws Exception {
        CenterBooksClassifyNanNvActivity activity = Robolectric.buildActivity(CenterBooksClassifyNanNvActivity.class).setup().get();
        GridView covers = activity.findViewById(R.id.books_cover_gv);
        // The adapter is set only once the load is done, hence the null check.
        waitFor(() -> covers.getAdapter() != null && covers.getAdapter().getCount() == 1);
        View cover = covers.getAdapter().getView(0, null, covers);
        assertEquals("古言", ((TextView) cover.findViewById(R.id.tv_cate_name)).getText().toString());

        resetClicks();
        covers.performItemClick(cover, 0, 0);
        Intent books = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.aldalix.buo.view.main.activity.CateBookActivity", books.getComponent().getClassName());
        // The category id is passed on as an int extra.
        assertEquals(2, books.getIntExtra("cate_id", 0));
        assertEquals("古言", books.getStringExtra("name"));
    }

    private static Intent awaitStarted(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda stores it in the
        // array instead of calling it again.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
