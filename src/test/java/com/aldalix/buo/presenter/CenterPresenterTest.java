package com.aldalix.buo.presenter;

import android.os.Looper;

import com.aldalix.buo.bean.CenterBookData;
import com.aldalix.buo.bean.LunchStartBean;
import com.aldalix.buo.bean.ToDayPackage;
import com.aldalix.buo.constant.AppConfig;
import com.aldalix.buo.contract.CenterContract;
import com.aldalix.buo.d.DataReset;
import com.aldalix.buo.server.FakeServer;
import com.aldalix.buo.utils.network.NetReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The book city's presenter against the server replacement: one batch keyed by tag, today's pick. */
@RunWith(RobolectricTestRunner.class)
public class CenterPresenterTest {
    private FakeServer server;
    private Map<String, List<CenterBookData>> lists;
    private ToDayPackage today;
    private boolean failed;

    private final CenterContract.CenterView view = new CenterContract.CenterView() {
        public void getAllDataSuccess(Map<String, List<CenterBookData>> data) { lists = data; }
        public void getAllDataError() { failed = true; }
        public void getTodayDataSuccess(ToDayPackage data) { today = data; }
        public void getTodayDataError() { failed = true; }
        public void getCountDownError() { }
        public void getCountDownSuccess(List<CenterBookData> data) { }
        public void getLimitUserSuccess(LunchStartBean.LunchStartContent data) { }
        public void getLimitUserError() { }
        public void showCategory() { }
        public void finishChapter() { }
        public void noLogin() { }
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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void bookCityBatchArrivesUnderEveryTagWithTodaysPick() throws Exception {
        CenterPresenter presenter = new CenterPresenter();
        presenter.attachView(view);
        presenter.getAllCenterData();
        presenter.getTodayData();
        waitFor(() -> failed || (lists != null && today != null));
        assertFalse(failed);
        for (String tag : new String[]{CenterPresenter.BANNER_TAG, CenterPresenter.JINGXUAN_RENQI_TAG,
                CenterPresenter.JINGXUAN_CHANGXIAO_TAG, CenterPresenter.JINGXUAN_NANSHENG_TAG,
                CenterPresenter.JINGXUAN_NVSHENG_TAG, CenterPresenter.JINGXUAN_NEWBOOK_TAG,
                CenterPresenter.RANKING_HOT_TAG, CenterPresenter.RANKING_CLICK_TAG,
                CenterPresenter.RANKING_ZAN_TAG, CenterPresenter.LIMITED_TIME_FREE_TAG}) {
            assertTrue(tag, lists.get(tag).size() >= 2);
        }
        assertNotNull(lists.get(CenterPresenter.RANKING_SHANG_TAG));
        // The countdown starts from the first free book's end time.
        assertFalse(lists.get(CenterPresenter.LIMITED_TIME_FREE_TAG).get(0).getEnd_time().isEmpty());
        assertEquals(2, today.getContent().getTopic().size());
        assertNotNull(today.getContent().get_$0().getBook_id());
    }
}
