/*
 * Exercises the reader, its end-of-book screen and the chapter purchase flow under Robolectric on
 * a 360x640dp xhdpi screen, against the fake server from TestSupport.setUp. open() builds
 * ReadActivity with a CollectBookBean extra and idles. The tests then reach its private page
 * loader and buy menu through field() and drive the loader with skipToChapter and skipToNextPage,
 * waiting on getPageStatus and getChapterPos. Purchases start from the lock page's touch listener
 * or from the buy menu, and are checked against the local chapter cache, DataManager's lock flags
 * and the server user's amount. Buying tests call login() first, and server.credit must come
 * before the step that spends.
 */
package com.aldalix.buo.view.read.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import com.aldalix.buo.R;
import com.aldalix.buo.TestSupport;
import com.aldalix.buo.bean.ReturnMain;
import com.aldalix.buo.custom.dialog.BuyMenuDialog;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.greendao.bean.BookRecordBean;
import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.server.FakeServer;
import com.aldalix.buo.utils.LoginHelper;
import com.aldalix.buo.view.read.page.ChapterInfo;
import com.aldalix.buo.view.read.page.PageMode;
import com.aldalix.buo.view.read.page.PageView;
import com.aldalix.buo.view.read.page.ReadPageController;
import com.aldalix.buo.view.main.activity.MainActivity;
import com.aldalix.buo.view.user.activity.PayActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.aldalix.buo.TestSupport.idle;
import static com.aldalix.buo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader against the server replacement: book 102 is free for a limited time; book 101 has
 * two free chapters, then chapter 3 at 10 coins and chapter 4 at 12.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReadActivityTest {
    private static final String FREE_BOOK = "102";
    private static final String BOOK = "101";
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
    public void freeBookReadsOnAcrossTheChapterEnd() throws Exception {
        // The loader reports STATUS_FINISH once the opening chapter is laid out into pages;
        // chapter positions are zero-based.
        ReadActivity activity = open(FREE_BOOK, "青梅煮酒").get();
        ReadPageController loader = loader(activity);
        waitFor(() -> loader.getPageStatus() == ReadPageController.STATUS_FINISH);
        assertEquals(0, loader.getChapterPos());
        // At most 50 page turns, stopping as soon as the chapter changes; if it never does, the
        // waitFor below fails instead of the loop running on.
        for (int i = 0; i < 50 && loader.getChapterPos() == 0; i++) {
            loader.skipToNextPage();
            idle();
        }
        waitFor(() -> loader.getChapterPos() == 1 && loader.getPageStatus() == ReadPageController.STATUS_FINISH);
        ChapterInfo second = loader.getShowTxtChapter();
        assertEquals("第二章 赊账", second.getChapter_name());
        // Reading into the second chapter leaves it in the local cache, keyed by book id and
        // chapter name.
        assertTrue(DataManager.getInstance().isChapterCached(FREE_BOOK, second.getChapter_name()));
    }

    @Test
    public void turningPastTheLastPageOpensTheEndOfBookScreen() throws Exception {
        ReadActivity activity = open(FREE_BOOK, "青梅煮酒").get();
        ReadPageController loader = loader(activity);
        waitFor(() -> loader.getPageStatus() == ReadPageController.STATUS_FINISH);
        // Index 3 is the fourth chapter; turning on from it reaches the end of the book.
        loader.skipToChapter(3, false);
        waitFor(() -> loader.getChapterPos() == 3 && loader.getPageStatus() == ReadPageController.STATUS_FINISH);
        ShadowActivity.IntentForResult end = null;
        // Each turn is followed by a check for a started activity, since the end screen opens on
        // the turn after the last page.
        for (int i = 0; i < 50 && end == null; i++) {
            loader.skipToNextPage();
            idle();
            end = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull(end);
        assertEquals(ReadEndActivity.class.getName(), end.intent.getComponent().getClassName());
        assertEquals(FREE_BOOK, end.intent.getStringExtra("bid"));
        // The end screen is opened for a result with request code 1001.
        assertEquals(1001, end.requestCode);
    }

    @Test
    public void endOfBookScreenSuggestsBooksAndGoesBackToTheBookCity() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadEndActivity.class);
        intent.putExtra("bid", FREE_BOOK);
        intent.putExtra("title", "青梅煮酒");
        ReadEndActivity end = Robolectric.buildActivity(ReadEndActivity.class, intent).setup().get();
        android.widget.GridView grid = end.findViewById(R.id.mygridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);

        ReturnMainCatcher subscriber = new ReturnMainCatcher();
        List<ReturnMain> posted = subscriber.posted;
        // The subscriber is registered only around the click; EventBus's default mode delivers on
        // the posting thread, so the event is already in the list when the click returns.
        EventBus.getDefault().register(subscriber);
        try {
            end.findViewById(R.id.bt_goto_shucheng).performClick();
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        assertEquals(1, posted.size());
        // The button posts one ReturnMain with goto type 200 and starts MainActivity.
        assertEquals(200, posted.get(0).getGotoType());
        assertEquals(MainActivity.class.getName(), shadowOf(end).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pricedChapterWithoutBalanceStaysLockedAndOffersRecharge() throws Exception {
        // The app knows of no balance for this account.
        login();
        ReadActivity activity = openAtLockedChapter();
        ChapterInfo third = loader(activity).getShowTxtChapter();
        // Lock flag 1 marks the chapter as still locked; a bought chapter reads 2 further down.
        assertEquals(1, DataManager.getInstance().getCacheChapterIsNoLock(BOOK, third.getChapter_id()).getIs_lock());

        pressBuy(activity);
        // With no balance, pressing buy opens PayActivity with request code 1012 and leaves the
        // chapter content uncached.
        ShadowActivity.IntentForResult recharge = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(recharge);
        assertEquals(PayActivity.class.getName(), recharge.intent.getComponent().getClassName());
        assertEquals(1012, recharge.requestCode);
        assertFalse(DataManager.getInstance().isChapterCached(BOOK, third.getChapter_name()));
    }

    @Test
    public void purchaseAfterCreditOpensTheChapterAndAutoBuyBuysTheNext() throws Exception {
        String uid = login();
        ReadActivity activity = openAtLockedChapter();
        ReadPageController loader = loader(activity);
        ChapterInfo third = loader.getShowTxtChapter();
        pressBuy(activity);
        ShadowActivity.IntentForResult recharge = shadowOf(activity).getNextStartedActivityForResult();

        // The recharge is paid: the test credits the user, and the pay page returns.
        server.credit(uid, 25, 0);
        // Returning RESULT_OK from the pay page makes the reader try the purchase again, now with
        // the credited funds.
        shadowOf(activity).receiveResult(recharge.intent, Activity.RESULT_OK, null);
        waitFor(() -> DataManager.getInstance().isChapterCached(BOOK, third.getChapter_name()));
        waitFor(() -> loader.getPageStatus() == ReadPageController.STATUS_FINISH && loader.getChapterPos() == 2);

        assertTrue(DataManager.getInstance().getBookIsAutoBuy(BOOK));
        // The chapter is not also cached under its name with a "Lock" prefix.
        assertFalse(DataManager.getInstance().isChapterCached(BOOK, "Lock" + third.getChapter_name()));

        // Auto-buy was ticked: the reader reloads chapter 4, which is bought without a prompt. The
        // account's 20 in coupons paid 10 and 10, the balance the last 2.
        waitFor(() -> DataManager.getInstance().isChapterCached(BOOK, "第四章 守塔人"));
        // The credit was 25 and the balance paid 2 of chapter 4's 12 coins, leaving 23.
        assertEquals(23, server.user(uid).amount);
        loader.skipToChapter(3, false);
        waitFor(() -> loader.getChapterPos() == 3 && loader.getPageStatus() == ReadPageController.STATUS_FINISH);
        // Chapter 4, bought without a prompt, carries lock flag 2.
        assertEquals(2, DataManager.getInstance().getCacheChapterIsNoLock(BOOK, loader.getShowTxtChapter().getChapter_id()).getIs_lock());
    }

    @Test
    public void buyMenuBuysTheFollowingChapters() throws Exception {
        String uid = login();
        server.credit(uid, 30, 0);
        ReadActivity activity = openAtLockedChapter();
        activity.findViewById(R.id.read_tv_community).performClick();
        // The menu dialog is a private field of the activity, read by reflection.
        BuyMenuDialog menu = field(activity, "buyMenuDialog");
        waitFor(menu::isShowing);
        RadioGroup options = menu.findViewById(R.id.rg_buymenu_options);
        // The options arrive asynchronously, so the count is waited for.
        waitFor(() -> options.getChildCount() == 2);
        // "后1章" and "全部2章" at 10 + 12; the account holds 30 and 20 in coupons, which pay first.
        options.getChildAt(1).performClick();
        menu.findViewById(R.id.bt_buymenu_buy).performClick();
        waitFor(() -> DataManager.getInstance().isChapterCached(BOOK, "第三章 夜潮")
                && DataManager.getInstance().isChapterCached(BOOK, "第四章 守塔人"));
        // 10 + 12 = 22; the 20 in coupons go first, so the balance of 30 pays 2 and drops to 28.
        assertEquals(28, server.user(uid).amount);
        // A finished purchase closes the menu.
        assertFalse(menu.isShowing());
    }

    @Test
    public void reversingTheChapterDrawerKeepsTheBuyMenuOnTheCurrentChapter() throws Exception {
        login();
        ReadActivity activity = openAtLockedChapter();
        ReadPageController loader = loader(activity);
        loader.skipToChapter(3, false);
        waitFor(() -> loader.getChapterPos() == 3 && loader.getPageStatus() == ReadPageController.STATUS_FINISH);
        activity.findViewById(R.id.read_tv_category).performClick();
        // Opens the chapter drawer, reverses its order and closes it again.
        activity.findViewById(R.id.iv_mulu_daoxu).performClick();
        activity.findViewById(R.id.iv_mubu_back).performClick();
        idle();

        activity.findViewById(R.id.read_tv_community).performClick();
        BuyMenuDialog menu = field(activity, "buyMenuDialog");
        waitFor(menu::isShowing);
        RadioGroup options = menu.findViewById(R.id.rg_buymenu_options);
        // From the last chapter only that chapter is left to buy.
        assertEquals(1, options.getChildCount());
    }

    @Test
    public void pageModeChosenInSettingsSurvivesReopeningTheBook() throws Exception {
        ActivityController<ReadActivity> first = open(BOOK, "雾港灯塔");
        ReadActivity activity = first.get();
        waitFor(() -> loader(activity).getPageStatus() == ReadPageController.STATUS_FINISH);
        activity.findViewById(R.id.read_tv_setting).performClick();
        idle();
        android.app.Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        settings.findViewById(R.id.read_setting_rb_cover).performClick();
        idle();
        // Choosing the cover option takes effect on the live loader right away.
        assertEquals(PageMode.COVER, loader(activity).getPageMode());
        settings.dismiss();
        // The first activity goes through pause, stop and destroy before the second is built, so
        // the second one's mode has to come from what was stored.
        first.pause().stop().destroy();

        ReadActivity again = open(BOOK, "雾港灯塔").get();
        assertEquals(PageMode.COVER, loader(again).getPageMode());
        again.findViewById(R.id.read_tv_setting).performClick();
        idle();
        android.app.Dialog reopened = ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.RadioButton) reopened.findViewById(R.id.read_setting_rb_cover)).isChecked());
    }

    @Test
    public void lineSpacingKeepsTheSizeSetWithThePlusButton() throws Exception {
        ReadActivity activity = open(BOOK, "雾港灯塔").get();
        waitFor(() -> loader(activity).getPageStatus() == ReadPageController.STATUS_FINISH);
        activity.findViewById(R.id.read_tv_setting).performClick();
        idle();
        android.app.Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.read_setting_tv_font_plus).performClick();
        android.widget.TextView label = settings.findViewById(R.id.read_setting_tv_font);
        // The label is read after the plus tap, so it holds the enlarged size that the
        // line-spacing change must keep.
        int size = Integer.parseInt(label.getText().toString());
        settings.findViewById(R.id.read_setting_interval20).performClick();
        assertEquals(size, SharedPrefsManager.getInstance().getTextSize());
        // The interval20 option stores interval 4.
        assertEquals(4, SharedPrefsManager.getInstance().getTextInterval());
    }

    @Test
    public void leavingBeforeTheChaptersLoadKeepsTheSavedPlace() throws Exception {
        BookRecordBean record = new BookRecordBean();
        record.setBookId(BOOK);
        record.setChapter(2);
        record.setPagePos(3);
        // A saved place in the book: chapter 2, page 3, at 75.0 percent.
        DataManager.getInstance().saveBookRecord(record);
        SharedPrefsManager.getInstance().saveBookBaiFenBi(BOOK, "75.0");
        // a slow server: it answers nothing while the test holds it
        synchronized (server) {
            // The activity is paused while no chapter list has arrived, and the saved page and
            // percentage must survive that pause unchanged.
            open(BOOK, "雾港灯塔").pause();
        }
        assertEquals(3, DataManager.getInstance().getBookRecord(BOOK).getPagePos());
        assertEquals("75.0", SharedPrefsManager.getInstance().getBookBaiFenBi(BOOK));
    }

    // ---- helpers ----

    /** Catches the main screen's ReturnMain messages. */
    public static class ReturnMainCatcher {
        /**
         * Filled on the posting thread; the test reads it only after unregistering.
         */
        final List<ReturnMain> posted = new ArrayList<>();

        @Subscribe
        public void on(ReturnMain event) {
            posted.add(event);
        }
    }

    /** A visitor account on the server, stored as the app's user; returns its uid. */
    private static String login() throws Exception {
        // The token "1" logs in a visitor; the login finishes asynchronously, hence the wait.
        LoginHelper.visitorLoginToken("1");
        waitFor(() -> UserManager.getInstance().isLogin());
        assertTrue(UserManager.getInstance().isLogin());
        return UserManager.getInstance().getUserInfo().getUid();
    }

    private ActivityController<ReadActivity> open(String bookId, String name) {
        CollectBookBean book = new CollectBookBean();
        book.setBook_id(bookId);
        book.setBook_name(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class);
        intent.putExtra(ReadActivity.EXTRA_COLL_BOOK, book);
        // setup() runs create, start and resume; the idle after it lets the first main-thread work
        // run.
        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** The book opened at its first priced chapter, which shows its lock page. */
    private ReadActivity openAtLockedChapter() throws Exception {
        ReadActivity activity = open(BOOK, "雾港灯塔").get();
        ReadPageController loader = loader(activity);
        waitFor(() -> loader.getPageStatus() == ReadPageController.STATUS_FINISH);
        // Index 2 is chapter 3, the first priced chapter of book 101.
        loader.skipToChapter(2, false);
        waitFor(() -> loader.getChapterPos() == 2 && loader.getPageStatus() == ReadPageController.STATUS_FINISH);
        return activity;
    }

    /** The lock page's buy button, as the page view reports a tap on it. */
    private void pressBuy(ReadActivity activity) throws Exception {
        PageView pageView = activity.findViewById(R.id.read_pv_page);
        // The page view's listener is private, so the test fetches it by reflection and calls
        // button() as the view does on a tap.
        Field f = PageView.class.getDeclaredField("mTouchListener");
        f.setAccessible(true);
        ((PageView.TouchListener) f.get(pageView)).button();
        idle();
    }

    private static ReadPageController loader(ReadActivity activity) {
        return field(activity, "pageLoader");
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(ReadActivity activity, String name) {
        try {
            Field f = ReadActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(activity);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test as an AssertionError, so callers need no checked
            // exception.
            throw new AssertionError(e);
        }
    }
}
