/*
 * Drives ReadPresenter against a FakeServer and checks what it stores in DataManager and
 * SharedPrefsManager, and what the server's user balance becomes. RecordingView writes each
 * callback's name into calls and keeps the data some callbacks carry, and the tests poll calls
 * with waitFor because the presenter answers in the background. loadCategory must run first in
 * each test: its showCategory callback fills catalog, which the chapters helper and every chapter
 * id below read from. login creates a visitor account so that priced chapters can be bought.
 */
package com.aldalix.buo.presenter;

import com.aldalix.buo.TestSupport;
import com.aldalix.buo.bean.BookInfoData;
import com.aldalix.buo.bean.BookShangZanInfoPackage;
import com.aldalix.buo.bean.BuyChapterReturnPackage;
import com.aldalix.buo.bean.BuyMenuPackage;
import com.aldalix.buo.bean.ShangListPackage;
import com.aldalix.buo.contract.BuyChapterContract;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.greendao.bean.DSBookChapterBean;
import com.aldalix.buo.greendao.bean.DSChapterInfoBean;
import com.aldalix.buo.server.FakeServer;
import com.aldalix.buo.utils.LoginHelper;
import com.aldalix.buo.utils.network.ApiService;
import com.aldalix.buo.view.read.page.ChapterInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import static com.aldalix.buo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The reader's presenter against the server replacement (book 101: chapters 1 and 2 free,
 * 3 at 10 coins and 4 at 12): what it stores for the page engine, and how purchases spend the
 * balance.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadPresenterTest {
    /**
     * The book FakeServer seeds with four chapters.
     */
    private static final String BOOK = "101";
    private FakeServer server;

    private ReadPresenter presenter;
    /**
     * Names of view callbacks in the order they arrived; tests clear it when an earlier event of
     * the same name would otherwise satisfy the next wait.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Replaced as a whole by each showCategory callback; empty until the first one.
     */
    private final List<DSBookChapterBean> catalog = new ArrayList<>();

    @Before
    public void setUp() {
        // Returns a running FakeServer, which tearDown stops.
        server = TestSupport.setUp();
        presenter = new ReadPresenter();
        // RecordingView is an inner class, so its callbacks write straight into this test's
        // fields.
        presenter.attachView(new RecordingView());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chaptersAreStoredAsTextWhenOpenAndAsLockPreviewWhenPriced() throws Exception {
        login();
        presenter.loadCategory(BOOK);
        waitFor(() -> calls.contains("showCategory"));
        assertEquals(4, catalog.size());
        assertEquals(BOOK, catalog.get(0).getBookId());

        // Positions 0 and 2 take the first chapter, which is free, and the third, which is priced.
        presenter.loadChapter(BOOK, chapters(0, 2));
        waitFor(() -> calls.contains("finishChapter"));
        DataManager data = DataManager.getInstance();
        String free = catalog.get(0).getChapter_name(), priced = catalog.get(2).getChapter_name();
        assertTrue(data.isChapterCached(BOOK, free));
        // A chapter stored as readable text has is_lock 2; the locked preview of a priced chapter
        // is stored under "Lock" plus its name, with is_lock 1.
        assertEquals(2, data.getCacheChapterIsNoLock(BOOK, catalog.get(0).getChapter_id()).getIs_lock());
        assertFalse(data.isChapterCached(BOOK, priced));
        assertTrue(data.isChapterCached(BOOK, "Lock" + priced));
        assertEquals(1, data.getCacheChapterIsNoLock(BOOK, catalog.get(2).getChapter_id()).getIs_lock());
        // The price is kept per chapter id, as a string.
        assertEquals("10", data.getChapterPriceInfo(catalog.get(2).getChapter_id()).getPrice());
    }

    @Test
    public void chapterRequestsSendTheirFixedParametersApart() {
        List<HttpUrl> sent = new ArrayList<>();
        // Builds a separate Retrofit whose interceptor records each request URL, so the query
        // parameters can be checked without going through the presenter.
        ApiService api = new Retrofit.Builder().baseUrl(server.url())
                .client(new OkHttpClient.Builder().addInterceptor(c -> {
                    sent.add(c.request().url());
                    return c.proceed(c.request());
                }).build())
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiService.class);
        // Results and errors are both ignored; only the URLs that were sent are checked.
        api.getDSChapterInfoPackage(BOOK, "1").blockingSubscribe(p -> { }, e -> { });
        api.getAutoBuyChapter(new HashMap<>()).blockingSubscribe(p -> { }, e -> { });
        assertEquals("1", sent.get(0).queryParameter("curtness"));
        assertEquals("android", sent.get(0).queryParameter("phone_type"));
        assertEquals("android", sent.get(1).queryParameter("phone_type"));
        assertEquals("2", sent.get(1).queryParameter("source"));
    }

    @Test
    public void singleChapterPurchaseSpendsCouponsFirstAndIsRefusedWhenShort() throws Exception {
        // A new account holds 20 in coupons and no balance.
        String uid = login();
        presenter.loadCategory(BOOK);
        waitFor(() -> calls.contains("showCategory"));
        // chapters(3) is the fourth chapter at 12: the 20 in coupons pays for it, leaving 8 in
        // coupons and the balance at 0.
        presenter.autoBuyLoadChapter(BOOK, chapters(3), 1);
        waitFor(() -> calls.contains("autoBuyLoadChapterSuccess"));
        assertEquals(0, server.user(uid).amount);
        String third = catalog.get(2).getChapter_name();

        // 8 in coupons left: chapter 3 at 10 is refused, and nothing is stored or spent.
        presenter.autoBuyLoadChapter(BOOK, chapters(2), 1);
        waitFor(() -> calls.contains("autoBuyLoadChapterError"));
        assertFalse(DataManager.getInstance().isChapterCached(BOOK, third));
        assertEquals(0, server.user(uid).amount);

        // Cleared so the earlier success cannot satisfy the next wait.
        calls.clear();
        // With 12 added, the chapter at 10 takes the 8 in coupons first and 2 from the balance, so
        // the balance ends at 12 − 2 = 10.
        server.credit(uid, 12, 0);
        presenter.autoBuyLoadChapter(BOOK, chapters(2), 1);
        waitFor(() -> calls.contains("autoBuyLoadChapterSuccess"));
        assertEquals(10, server.user(uid).amount);
        assertTrue(DataManager.getInstance().isChapterCached(BOOK, third));
        assertFalse(DataManager.getInstance().isChapterCached(BOOK, "Lock" + third));
        assertEquals(2, DataManager.getInstance().getCacheChapterIsNoLock(BOOK, catalog.get(2).getChapter_id()).getIs_lock());
    }

    @Test
    public void menuPurchaseBuysTheEntrysChaptersAndDownloadsThem() throws Exception {
        String uid = login();
        server.credit(uid, 30, 0);
        presenter.loadCategory(BOOK);
        waitFor(() -> calls.contains("showCategory"));
        // Asks for the purchase menu starting from the third chapter.
        presenter.buyMenu(BOOK, catalog.get(2).getChapter_id());
        waitFor(() -> calls.contains("getBuyMenu"));
        // The last menu entry covers what is left of the book, chapters 3 and 4: 2 chapters at 10
        // + 12 = 22.
        BuyMenuPackage.BuyMenuContentBean.MenuBean all = menu.getContent().getMenu().get(menu.getContent().getMenu().size() - 1);
        assertEquals(2, all.getNum());
        assertEquals("30", menu.getContent().getUser().getAmount());
        int coupons = Integer.parseInt(menu.getContent().getUser().getCoupons());
        // Coupons pay first and the balance pays the rest; with 20 in coupons this is 30 − max(0,
        // 22 − 20) = 28.
        int expected = 30 - Math.max(0, 22 - coupons);

        presenter.buyBookChapter(BOOK, all.getChapter_id(), all.getPrice(), "1", all.getNum());
        waitFor(() -> calls.contains("buySuccess"));
        assertEquals("22", all.getPrice());
        assertEquals(expected, server.user(uid).amount);
        // The id returned by the purchase is what the download asks for.
        presenter.downloadBuyChapter(BOOK, purchase.getContent().getData().getId());
        waitFor(() -> calls.contains("downloadBuySuccess"));
        assertTrue(DataManager.getInstance().isChapterCached(BOOK, catalog.get(2).getChapter_name()));
        assertTrue(DataManager.getInstance().isChapterCached(BOOK, catalog.get(3).getChapter_name()));
        assertTrue(SharedPrefsManager.getInstance().getBookIsDowning(BOOK));

        // Nothing is left to buy: a second purchase is refused and charges nothing.
        presenter.buyBookChapter(BOOK, all.getChapter_id(), all.getPrice(), "1", all.getNum());
        waitFor(() -> calls.contains("buyError"));
        assertEquals(expected, server.user(uid).amount);
    }

    @Test
    public void lookupBeforeScrollingOntoAChapterClearsItsLoadFlagEitherWay() throws Exception {
        login();
        presenter.loadCategory(BOOK);
        waitFor(() -> calls.contains("showCategory"));
        String priced = catalog.get(2).getChapter_id();
        // The load flag is set before the request answers, as the check right after it shows.
        presenter.getWillBuyChapter(BOOK, priced, 2);
        assertTrue(SharedPrefsManager.getInstance().getChapterIsLoad(priced));
        waitFor(() -> calls.contains("getWillBuyChapterSuccess"));
        assertFalse(SharedPrefsManager.getInstance().getChapterIsLoad(priced));
        // willBuyPos keeps the last argument passed to getWillBuyChapterSuccess, which is the 2
        // given here.
        assertEquals(2, willBuyPos);

        // A free chapter is stored and not offered for sale.
        String free = catalog.get(1).getChapter_id();
        presenter.getWillBuyChapter(BOOK, free, 1);
        waitFor(() -> calls.contains("getWillBuyChapterError"));
        assertFalse(SharedPrefsManager.getInstance().getChapterIsLoad(free));
        assertTrue(DataManager.getInstance().isChapterCached(BOOK, catalog.get(1).getChapter_name()));

        // An unknown chapter fails and is not left marked as loading.
        calls.clear();
        presenter.getWillBuyChapter(BOOK, "nope", 9);
        waitFor(() -> calls.contains("getWillBuyChapterError"));
        assertFalse(SharedPrefsManager.getInstance().getChapterIsLoad("nope"));
    }

    // ---- helpers ----

    private BuyMenuPackage menu;
    private BuyChapterReturnPackage purchase;
    private int willBuyPos = -1;

    /**
     * Copies catalog entries at the given positions into ChapterInfo objects for the presenter; it
     * throws if showCategory has not yet filled catalog.
     */
    private List<ChapterInfo> chapters(int... positions) {
        List<ChapterInfo> list = new ArrayList<>();
        for (int pos : positions) {
            DSBookChapterBean bean = catalog.get(pos);
            ChapterInfo chapter = new ChapterInfo();
            chapter.setBookId(BOOK);
            chapter.setChapter_id(bean.getChapter_id());
            chapter.setChapter_name(bean.getChapter_name());
            chapter.setIs_lock(bean.getIs_lock());
            chapter.setIs_vip(bean.getIs_vip());
            list.add(chapter);
        }
        return list;
    }

    /** A visitor account on the server, stored as the app's user; returns its uid. */
    private static String login() throws Exception {
        LoginHelper.visitorLoginToken("1");
        // The login finishes in the background, so this waits until UserManager reports it.
        waitFor(() -> UserManager.getInstance().isLogin());
        return UserManager.getInstance().getUserInfo().getUid();
    }

    /** Records which callbacks the presenter made. */
    private class RecordingView implements BuyChapterContract.BuyChapterView {
        @Override public void noLogin() { calls.add("noLogin"); }
        @Override public void errorChapter() { calls.add("errorChapter"); }
        @Override public void finishChapter() { calls.add("finishChapter"); }
        @Override public void muluDownErrorChapter() { calls.add("muluDownErrorChapter"); }
        @Override public void muluDownFinishChapter() { calls.add("muluDownFinishChapter"); }
        @Override public void getBuyMenu(BuyMenuPackage data) { menu = data; calls.add("getBuyMenu"); }
        @Override public void getBuyMenuError() { calls.add("getBuyMenuError"); }
        @Override public void buySuccess(BuyChapterReturnPackage data) { purchase = data; calls.add("buySuccess"); }
        @Override public void buyError() { calls.add("buyError"); }
        @Override public void downloadBuySuccess() { calls.add("downloadBuySuccess"); }
        @Override public void downloadBuyError() { calls.add("downloadBuyError"); }
        @Override public void autoBuyLoadChapterSuccess() { calls.add("autoBuyLoadChapterSuccess"); }
        @Override public void autoBuyLoadChapterError() { calls.add("autoBuyLoadChapterError"); }
        @Override public void getBookShangZanInfoSuccess(BookShangZanInfoPackage.BookShangZanInfo data) { calls.add("getBookShangZanInfoSuccess"); }
        @Override public void getBookShangZanInfoError() { calls.add("getBookShangZanInfoError"); }
        @Override public void getSingleBookInfoDataSuccess(BookInfoData bookInfoData) { calls.add("getSingleBookInfoDataSuccess"); }
        @Override public void getSingleBookInfoDataError() { calls.add("getSingleBookInfoDataError"); }
        @Override public void daShangToBookSuccess() { calls.add("daShangToBookSuccess"); }
        @Override public void daShangToBookError() { calls.add("daShangToBookError"); }
        @Override public void addZanSuccess() { calls.add("addZanSuccess"); }
        @Override public void addZanError() { calls.add("addZanError"); }
        @Override public void getShangListSuccess(List<ShangListPackage.ShangData> data) { calls.add("getShangListSuccess"); }
        @Override public void getShangListError() { calls.add("getShangListError"); }
        @Override public void getWillBuyChapterSuccess(DSChapterInfoBean data, int isAuto) { willBuyPos = isAuto; calls.add("getWillBuyChapterSuccess"); }
        @Override public void getWillBuyChapterError() { calls.add("getWillBuyChapterError"); }
        /**
         * Replaces catalog with the newly delivered list before recording the call.
         */
        @Override public void showCategory(List<DSBookChapterBean> chapterBeans) { catalog.clear(); catalog.addAll(chapterBeans); calls.add("showCategory"); }
    }
}
