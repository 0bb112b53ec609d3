package com.aldalix.buo.presenter;

import android.os.Looper;

import com.aldalix.buo.bean.BookInfoData;
import com.aldalix.buo.bean.LoginPackage;
import com.aldalix.buo.bean.ShuJiaNoticeData;
import com.aldalix.buo.constant.AppConfig;
import com.aldalix.buo.contract.ShelfContract;
import com.aldalix.buo.d.DataManager;
import com.aldalix.buo.d.DataReset;
import com.aldalix.buo.d.UserManager;
import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.greendao.bean.UserInfo;
import com.aldalix.buo.server.FakeServer;
import com.aldalix.buo.utils.network.NetReset;
import com.aldalix.buo.utils.network.RemoteRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bookshelf's presenter against the server replacement: the shelf, its notices, deletes. */
@RunWith(RobolectricTestRunner.class)
public class ShelfPresenterTest {
    private FakeServer server;
    private final List<String> calls = new ArrayList<>();
    private List<BookInfoData> books;
    private List<ShuJiaNoticeData> notices;

    private final ShelfContract.ShelfView view = new ShelfContract.ShelfView() {
        public void onGetNoticeSuccess(List<ShuJiaNoticeData> data) { notices = data; calls.add("notice"); }
        public void onGetNoticeError() { calls.add("noticeError"); }
        public void onGetListSuccess(List<BookInfoData> data) { books = data; calls.add("list"); }
        public void onGetListError() { calls.add("listError"); }
        public void onDelBookSuccess() { calls.add("deleted"); }
        public void onDelBookError() { calls.add("deleteError"); }
        public void showCategory() { }
        public void finishChapter() { }
        public void noLogin() { calls.add("noLogin"); }
    };

    @Before
    public void setUp() {
        DataReset.reset(RuntimeEnvironment.getApplication());
        server = FakeServer.start();
        AppConfig.serverUrl = server.url();
        NetReset.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private FakeServer.U login() {
        Map<String, String> map = new HashMap<>();
        map.put("unique_code", "shelf-device");
        map.put("phone_type", "android");
        map.put("source", "buo");
        map.put("first_login", "1");
        LoginPackage.LoginContentBean login = RemoteRepository.getInstance().visitorLogin(map).blockingFirst().getContent();
        UserInfo user = DataManager.getInstance().getUserInfoFormDB();
        user.setUidAndToken(login.getUid(), login.getToken());
        DataManager.getInstance().saveUserInfoToDB(user);
        UserManager.getInstance().setUserInfo(user);
        return server.user(login.getUid());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static CollectBookBean shelfBook(BookInfoData info) {
        CollectBookBean b = new CollectBookBean();
        b.setBook_id(info.getBook_id());
        b.setBook_name(info.getShort_name());
        b.setCover(info.getCover());
        return b;
    }

    @Test
    public void userShelfAndNoticesLoadThenABookIsDeletedOnServerAndDevice() throws Exception {
        FakeServer.U user = login();
        user.shelf.addAll(Arrays.asList("101", "102"));
        ShelfPresenter presenter = new ShelfPresenter();
        presenter.attachView(view);

        presenter.getShuJiaList(1);
        presenter.getShuJiaNotice();
        waitFor(() -> calls.contains("list") && calls.contains("notice"));
        assertEquals(2, books.size());
        // The shelf keeps only entries with a name, an id and a cover.
        for (BookInfoData b : books) {
            assertFalse(b.getShort_name().isEmpty());
            assertFalse(b.getCover().isEmpty());
        }
        assertEquals("103", notices.get(0).getBook_content().get(0).getBook_id());

        List<CollectBookBean> saved = new ArrayList<>();
        for (BookInfoData b : books) {
            saved.add(shelfBook(b));
        }
        DataManager.getInstance().saveCollBooks(saved);
        List<CollectBookBean> del = new ArrayList<>(saved.subList(0, 1));
        String gone = del.get(0).getBook_id();
        presenter.delNetCollectBook(del);
        waitFor(() -> calls.contains("deleted"));
        assertFalse(user.shelf.contains(gone));
        presenter.dellocalCollectBook(del);
        waitFor(() -> DataManager.getInstance().getCollBook(gone) == null);
        assertNull(DataManager.getInstance().getCollBook(gone));
        assertNotNull(DataManager.getInstance().getCollBook(saved.get(1).getBook_id()));
        assertEquals(1, user.shelf.size());
    }

    @Test
    public void aGuestWithoutTokenIsToldToLogIn() throws Exception {
        ShelfPresenter presenter = new ShelfPresenter();
        presenter.attachView(view);
        presenter.getShuJiaList(1);
        waitFor(() -> !calls.isEmpty());
        assertEquals(Arrays.asList("noLogin"), calls);
        assertTrue(books == null);
    }
}
