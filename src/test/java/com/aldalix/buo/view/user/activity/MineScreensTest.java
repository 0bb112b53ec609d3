/*
 * Opens each Mine-tab activity under Robolectric against the FakeServer from TestSupport.setUp,
 * keeping the signed-in visitor's uid to read server state. Server data is seeded through
 * FakeServer methods or by calling RemoteRepository directly and blocking on the result. Then the
 * activity is built, and waitFor holds the test until its lists, toasts or text reach the expected
 * state. Checks go both ways: what the screen shows and what the server holds afterwards, such as
 * balances, orders and auto-buy lists.
 */
package com.aldalix.buo.view.user.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.TestSupport;
import com.aldalix.buo.bean.AutoBuyPackage;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.DataReset;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.greendao.bean.UserInfo;
import com.aldalix.buo.server.FakeServer;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.app.utils.util.ToastUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import static com.aldalix.buo.TestSupport.click;
import static com.aldalix.buo.TestSupport.idle;
import static com.aldalix.buo.TestSupport.lastToast;
import static com.aldalix.buo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab's screens against the server replacement, as a visitor of this device who is
 * logged in (a new visitor has a 20 coupon and an expired 10 one).
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    private FakeServer server;
    /**
     * Uid of the visitor signed in by setUp, used to look up the account on the server.
     */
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

    @Test
    public void couponsShowEachTabAndItsEmptyList() throws Exception {
        // After this credit the first tab is expected to list two coupons.
        server.credit(uid, 0, 5);
        CouponsActivity activity = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_coupons);
        waitFor(() -> list.getCount() == 2);

        activity.findViewById(R.id.tv_coupons_used).performClick();
        // idle() is part of the wait so the empty view is checked only once loading settles, not
        // while the old rows are being cleared.
        waitFor(() -> list.getCount() == 0 && idle());
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());

        activity.findViewById(R.id.tv_coupons_expired).performClick();
        waitFor(() -> list.getCount() == 1);
        // Builds the only expired row from the adapter and reads its amount text.
        assertEquals("10", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsDropsTheUserAndOpensLoginOnce() throws Exception {
        UserInfo user = UserManager.getInstance().getUserInfo();
        // Replaces the token in both the database and the in-memory user, so every later request
        // carries a token the server refuses.
        user.setUidAndToken(uid, "expired-token");
        DataManager.getInstance().saveUserInfoToDB(user);
        UserManager.getInstance().setUserInfo(user);
        AmountPayHistoryActivity activity = Robolectric.buildActivity(AmountPayHistoryActivity.class).setup().get();
        // The refusal starts LoginActivity for a result and signs the user out.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // getNextStartedActivityForResult removes this intent, so a later non-null result would
        // mean a second login screen.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(UserManager.getInstance().isLogin());

        // a second refusal (the other tab) does not stack a second login screen
        activity.findViewById(R.id.tv_history_xh).performClick();
        // Waits 1.5 seconds of wall time, since starting nothing after the second refusal leaves
        // no state change to wait for.
        long answered = System.nanoTime() + 1_500_000_000L;
        waitFor(() -> System.nanoTime() > answered);
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void readHistoryListsTheBooksReadNewestFirstAndPagesUp() throws Exception {
        // With no chapters read yet, the history screen ends with its empty view shown.
        ReadHistoryActivity empty = Robolectric.buildActivity(ReadHistoryActivity.class).setup().get();
        PullToRefreshListView emptyList = empty.findViewById(R.id.prlv_listview);
        waitFor(() -> idle() && emptyList.getRefreshableView().getEmptyView().getVisibility() == View.VISIBLE);

        // Fetching chapter content through RemoteRepository counts as reading on the server; book
        // 102 is read last, so it is expected first.
        RemoteRepository.getInstance().getDSChapterInfo("101", "10101").blockingFirst();
        RemoteRepository.getInstance().getDSChapterInfo("102", "10201").blockingFirst();
        ReadHistoryActivity activity = Robolectric.buildActivity(ReadHistoryActivity.class).setup().get();
        PullToRefreshListView list = activity.findViewById(R.id.prlv_listview);
        waitFor(() -> list.getRefreshableView().getAdapter().getCount() == 2);
        assertEquals("102", ((com.aldalix.buo.bean.BookInfoData) list.getRefreshableView().getAdapter().getItem(0)).getBook_id());

        // no second page: the two books stay and the user is told
        activity.onPullUpToRefresh(list);
        waitFor(() -> "没有更多了".equals(lastToast()));
        assertEquals(2, list.getRefreshableView().getAdapter().getCount());
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsText() throws Exception {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Empty text is refused with a toast and the screen stays open; non-empty text is sent and
        // closes it.
        click(activity.findViewById(R.id.bt_feedback_submit));
        assertEquals("请输入反馈内容", lastToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("希望多一些科幻书");
        click(activity.findViewById(R.id.bt_feedback_submit));
        waitFor(activity::isFinishing);
    }

    @Test
    public void redeemRefusesWrongCodeThenCreditsRightCodeOnce() throws Exception {
        ExchangeCenterActivity activity = Robolectric.buildActivity(ExchangeCenterActivity.class).setup().get();
        ListView records = activity.findViewById(R.id.lv_redeem_history);
        EditText code = activity.findViewById(R.id.et_redeem_code);
        // Balance before any redeeming, compared after each attempt.
        int before = server.user(uid).amount;

        code.setText("NOSUCHCODE");
        click(activity.findViewById(R.id.bt_redeem));
        waitFor(() -> "兑换失败，请检查兑换码是否正确".equals(lastToast()));
        assertEquals(before, server.user(uid).amount);
        // A wrong code credits nothing and adds no history row.
        assertEquals(0, records.getCount());

        code.setText("READMORE");
        click(activity.findViewById(R.id.bt_redeem));
        waitFor(() -> records.getCount() == 1);
        // A valid code adds 50 to the balance, adds one history row and clears the input.
        assertEquals(before + 50, server.user(uid).amount);
        assertEquals("", code.getText().toString());

        code.setText("BUO2026");
        click(activity.findViewById(R.id.bt_redeem));
        // A second valid code adds a row too; the balance checks below stay at before + 50, so it
        // is not expected to change the amount.
        waitFor(() -> records.getCount() == 2);

        // a used code is refused and nothing more is credited
        DataReset.clear(ToastUtil.class, "lastText");
        code.setText("READMORE");
        click(activity.findViewById(R.id.bt_redeem));
        waitFor(() -> "兑换失败，请检查兑换码是否正确".equals(lastToast()));
        assertEquals(before + 50, server.user(uid).amount);
        assertEquals(2, records.getCount());
    }

    @Test
    public void payHistoryShowsRechargesAndSpendingEmptyThenWithRows() throws Exception {
        // Creates two recharge orders through the WeChat pay-parameter request and marks each paid
        // on the server, giving two recharge rows.
        for (int i = 0; i < 2; i++) {
            Map<String, String> order = new HashMap<>();
            order.put("buy_type", "C");
            order.put("totalFee", "30");
            order.put("coutons", "0");
            order.put("mark", "0");
            RemoteRepository.getInstance().getWeiXinPayParam(order).blockingFirst();
            server.markPaid(server.lastOrder());
        }
        AmountPayHistoryActivity activity = Robolectric.buildActivity(AmountPayHistoryActivity.class).setup().get();
        PullToRefreshListView list = activity.findViewById(R.id.prlv_listview);
        waitFor(() -> list.getRefreshableView().getAdapter().getCount() == 2);

        // The spending tab starts with no rows and its empty view shown.
        activity.findViewById(R.id.tv_history_xh).performClick();
        waitFor(() -> idle() && list.getRefreshableView().getAdapter().getCount() == 0
                && list.getRefreshableView().getEmptyView().getVisibility() == View.VISIBLE);

        // two priced chapters bought: two spending rows once the list is pulled down again
        for (String chapterId : new String[]{"10103", "10104"}) {
            // Buying chapters 10103 and 10104 of book 101 through the auto-buy request creates two
            // spending records on the server.
            Map<String, String> chapter = new HashMap<>();
            chapter.put("bid", "101");
            chapter.put("chapter_id", chapterId);
            RemoteRepository.getInstance().getAutoBuyChapter(chapter).blockingFirst();
        }
        // The spending tab does not reload by itself, so a pull-down refresh is triggered to fetch
        // the new rows.
        activity.onPullDownToRefresh(list);
        waitFor(() -> list.getRefreshableView().getAdapter().getCount() == 2);
        assertEquals(View.GONE, list.getRefreshableView().getEmptyView().getVisibility());
    }

    @Test
    public void settingsStopAutoBuyingABookAndClearTheCache() throws Exception {
        Map<String, String> chapter = new HashMap<>();
        chapter.put("bid", "101");
        chapter.put("chapter_id", "10101");
        // The same map is reused for book 102, so auto_buy stays 1 for both books.
        chapter.put("auto_buy", "1");
        RemoteRepository.getInstance().getAutoBuyChapter(chapter).blockingFirst();
        chapter.put("bid", "102");
        chapter.put("chapter_id", "10201");
        RemoteRepository.getInstance().getAutoBuyChapter(chapter).blockingFirst();
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        // Writes 2 MiB into the cache directory; the screen shows the size in megabytes with two
        // decimals, expected as 2.00M.
        java.nio.file.Files.write(junk.toPath(), new byte[2 * 1024 * 1024]);

        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        TextView cache = activity.findViewById(R.id.tv_cache);
        waitFor(() -> "2.00M".equals(cache.getText().toString()));
        // Clearing deletes the file and the shown size drops to 0.00M.
        click(activity.findViewById(R.id.ll_clearcache));
        waitFor(() -> "0.00M".equals(cache.getText().toString()));
        assertFalse(junk.exists());

        click(activity.findViewById(R.id.tv_autobuy));
        // Waits until the dialog exists, its list is present and it holds both auto-buy books.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv_auto_buy) != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_auto_buy)).getCount() == 2);
        ListView books = ShadowDialog.getLatestDialog().findViewById(R.id.lv_auto_buy);
        View row = books.getAdapter().getView(0, null, books);
        // Cancelling auto-buy for the first row removes it from the dialog and from both server
        // lists checked below.
        click(row.findViewById(R.id.tv_auto_buy_cancel));
        waitFor(() -> books.getAdapter().getCount() == 1);
        assertEquals(1, RemoteRepository.getInstance().getAutoBuyListData().blockingFirst().getContent().size());
        assertEquals(1, ((AutoBuyPackage) RemoteRepository.getInstance().getAutoBuyData().blockingFirst()).getContent().size());
    }

    @Test
    public void logoutDropsTheAccountAfterConfirming() throws Exception {
        UserInfo user = UserManager.getInstance().getUserInfo();
        // With this visitor value the test expects the logout button to be shown; it is set on the
        // in-memory user before the screen is built.
        user.setIsVisitor(2);
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_outlogin).getVisibility());
        activity.findViewById(R.id.bt_outlogin).performClick();
        // Confirming in the dialog performs the logout: the user is signed out and the screen
        // finishes with RESULT_OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void likedStoriesEmptyThenListedAndALikeTakenBack() throws Exception {
        LikeStoryActivity none = Robolectric.buildActivity(LikeStoryActivity.class).setup().get();
        // With no stories liked, the screen ends with its empty view shown.
        waitFor(() -> idle() && none.empty.getVisibility() == View.VISIBLE);

        for (String id : new String[]{"7", "8"}) {
            Map<String, String> map = new HashMap<>();
            map.put("story_id", id);
            // Likes stories 7 and 8 on the server through the collect request.
            RemoteRepository.getInstance().collect(map).blockingFirst();
        }
        LikeStoryActivity activity = Robolectric.buildActivity(LikeStoryActivity.class).setup().get();
        GridView grid = activity.prLvLikeStoryListView.getRefreshableView();
        waitFor(() -> grid.getAdapter().getCount() == 2);
        View card = grid.getAdapter().getView(0, null, grid);
        // Tapping the like control on the first card takes that like back: its icon is deselected
        // and the server's first page of 10 then holds one story.
        click(card.findViewById(R.id.ll_collect));
        waitFor(() -> !card.findViewById(R.id.iv_child_collect).isSelected());
        assertEquals(1, RemoteRepository.getInstance().collectDetailList("1", "10").blockingFirst().getContent().size());
    }
}
