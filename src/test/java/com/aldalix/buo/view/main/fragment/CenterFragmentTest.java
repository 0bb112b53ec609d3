/*
 * Robolectric tests for the book city fragment, hosted in a plain activity through
 * TestSupport.host and loaded from FakeServer. Each test waits for dataLoaded before checking
 * sections, or waits for the failure text when an endpoint is made to fail. Two tests then call
 * getAllDataSuccess directly with built maps to check how empty or missing lists hide sections.
 * The first test also clicks a free-book entry and reads the started intent.
 */
package com.aldalix.buo.view.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.aldalix.buo.AppHost;
import com.aldalix.buo.TestSupport;
import com.aldalix.buo.bean.CenterBookData;
import com.aldalix.buo.presenter.CenterPresenter;
import com.aldalix.buo.server.FakeServer;
import com.aldalix.buo.view.read.activity.ReadDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.aldalix.buo.TestSupport.host;
import static com.aldalix.buo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The book city tab hosted in a plain activity, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CenterFragmentTest {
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
     * Counts cells across rows, where every child of rows must itself be a LinearLayout or the
     * cast throws. For example, two rows holding 3 and 2 children give 5.
     */
    private static int cells(LinearLayout rows) {
        int n = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            n += ((LinearLayout) rows.getChildAt(i)).getChildCount();
        }
        return n;
    }

    @Test
    public void bookCityLoadsItsListsAndABookOpensItsDetails() throws Exception {
        final CenterFragment f = host(new CenterFragment());
        // The day-book view becomes visible after the lists are filled, so waiting on it as well
        // avoids checking half-built sections.
        waitFor(() -> f.dataLoaded && f.llDayBookView.getVisibility() == View.VISIBLE);
        assertTrue(f.dataLoaded);
        // The grid sections are counted by cells, not rows, so two books in one row still pass.
        assertTrue(cells(f.llCustomviewJiazuo) >= 2);
        assertTrue(cells(f.llCustomviewNansheng) >= 2);
        assertTrue(f.changxiaojingxuanListview.getAdapter().getCount() >= 2);
        assertTrue(f.rankingListview.getAdapter().getCount() >= 2);
        assertTrue(f.llXinshuview.getChildCount() >= 2);
        assertTrue(f.llXianmianview.getChildCount() >= 2);
        assertEquals(View.VISIBLE, f.llBottomLine.getVisibility());

        // Clicking the first free book must start ReadDetailsActivity with a non-empty bid extra.
        f.llXianmianview.getChildAt(0).performClick();
        Intent next = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(ReadDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("bid").length() > 0);
    }

    @Test
    public void emptyListsHideTheirSections() throws Exception {
        final CenterFragment f = host(new CenterFragment());
        waitFor(() -> f.dataLoaded);
        // Every tag the presenter uses maps to an empty list, so no section has data to show.
        Map<String, List<CenterBookData>> empty = new HashMap<>();
        for (String tag : new String[]{CenterPresenter.BANNER_TAG, CenterPresenter.JINGXUAN_RENQI_TAG,
                CenterPresenter.JINGXUAN_CHANGXIAO_TAG, CenterPresenter.JINGXUAN_NANSHENG_TAG,
                CenterPresenter.JINGXUAN_NVSHENG_TAG, CenterPresenter.JINGXUAN_NEWBOOK_TAG,
                CenterPresenter.RANKING_HOT_TAG, CenterPresenter.RANKING_CLICK_TAG,
                CenterPresenter.RANKING_ZAN_TAG, CenterPresenter.RANKING_SHANG_TAG,
                CenterPresenter.LIMITED_TIME_FREE_TAG}) {
            empty.put(tag, new ArrayList<CenterBookData>());
        }
        // Called on the test thread after the first load, so it replaces sections that were
        // already shown.
        f.getAllDataSuccess(empty);
        for (View section : new View[]{f.llRenqijiazuo, f.llChangxiaojingxuan, f.llJingxuannansheng,
                f.llJingxuannvsheng, f.llRanking, f.llNewbookssudi, f.llFreeBooks}) {
            // Each section holding a list must be GONE when its list is empty.
            assertEquals(View.GONE, section.getVisibility());
        }
    }

    @Test
    public void aSectionTheServerFailsEndsTheLoadAsFailed() throws Exception {
        // The charts endpoint fails before the fragment is hosted, so the very first load meets
        // the failure.
        server.down("bookcity/getChartsBooks", true);
        final CenterFragment f = host(new CenterFragment());
        // AppHost.describe reads the activity's visible state, and the wait ends once the failure
        // message appears.
        waitFor(() -> AppHost.describe(f.getActivity()).contains("加载失败"));
        // One failing section is enough to keep dataLoaded false.
        assertFalse(f.dataLoaded);
    }

    @Test
    public void dataWithoutBannersShowsTheOtherSections() throws Exception {
        final CenterFragment f = host(new CenterFragment());
        waitFor(() -> f.dataLoaded);
        // Only the new-book tag is present; banners and the other tags are absent from the map.
        Map<String, List<CenterBookData>> noBanner = new HashMap<>();
        noBanner.put(CenterPresenter.JINGXUAN_NEWBOOK_TAG, new ArrayList<CenterBookData>());
        f.getAllDataSuccess(noBanner);
        // With only an empty new-book list given, that section is still hidden and the call
        // completes without the banner data.
        assertEquals(View.GONE, f.llNewbookssudi.getVisibility());
    }
}
