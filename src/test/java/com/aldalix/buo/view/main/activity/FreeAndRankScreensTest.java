/*
 * Opens the rank, free-zone, free-area, free-subject, author and category screens with Robolectric
 * against a FakeServer and checks what their lists show, how paging adds rows and stops after the
 * last page, and which activity a click starts. Each test waits for the background load before
 * reading the adapters, and settle lets pending work finish when no row change is expected. The
 * last two tests make one endpoint fail for a single pull-up and expect the next pull-up to load
 * the same page again.
 */
package com.aldalix.buo.view.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.TestSupport;
import com.aldalix.buo.adapter.FreeSubjectAdapter;
import com.aldalix.buo.custom.countdownview.CountdownView;
import com.aldalix.buo.server.FakeServer;
import com.aldalix.buo.view.main.fragment.RankFragment;
import com.app.utils.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.aldalix.buo.TestSupport.click;
import static com.aldalix.buo.TestSupport.resetClicks;
import static com.aldalix.buo.TestSupport.settle;
import static com.aldalix.buo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ranks, the free zone, free areas and subjects, an author's and a category's books, against the
 * server replacement (three books: area 1 frees 102 and 103, area 2 comes next with 101).
 */
@RunWith(RobolectricTestRunner.class)
public class FreeAndRankScreensTest {
    /**
     * Class name of the book details screen that a book row opens.
     */
    private static final String DETAILS = "com.aldalix.buo.view.read.activity.ReadDetailsActivity";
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
    public void rankOpensOnTheChosenTabPagesOnAndABookOpensItsDetails() throws Exception {
        // moredefshowtype 0 selects the rbRexiao tab, as the check below shows.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RankActivity.class).putExtra("moredefshowtype", 0);
        RankActivity activity = Robolectric.buildActivity(RankActivity.class, start).setup().get();
        assertTrue(activity.rbRexiao.isChecked());
        assertEquals(View.VISIBLE, activity.rbLeft1.getVisibility());
        PullToRefreshListView list = activity.findViewById(R.id.prlv_listview);
        ListView rows = list.getRefreshableView();
        // Waits until the list holds rows beyond its headers and footers.
        waitFor(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        int count = rows.getAdapter().getCount();
        // The ranking starts at its first place, the most read book.
        View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("青梅煮酒", ((TextView) first.findViewById(R.id.tv_bookname)).getText().toString());

        // The second page adds the last two of the twelve books; past the last page nothing is added.
        RankFragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RankFragment && fragment.isVisible()) {
                shown = (RankFragment) fragment;
            }
        }
        shown.onPullUpToRefresh(list);
        // Twelve books with two left for the second page means the first page showed ten.
        waitFor(() -> rows.getAdapter().getCount() == count + 2);
        shown.onPullUpToRefresh(list);
        // No row change is expected, so settle just lets the request finish before the count is
        // checked.
        settle();
        assertEquals(count + 2, rows.getAdapter().getCount());

        resetClicks();
        rows.performItemClick(rows, rows.getHeaderViewsCount(), 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DETAILS, details.getComponent().getClassName());

        // A pull that fails (no server) still ends.
        server.stop();
        // Triggers a pull-down refresh that fails, since the server is stopped.
        list.setRefreshing();
        settle();
        assertFalse(list.isRefreshing());
    }

    @Test
    public void freeZoneShowsTheFreeBooksAndAreasAndAnAreaOpensItsBooks() throws Exception {
        FreeZoneActivity activity = Robolectric.buildActivity(FreeZoneActivity.class).setup().get();
        ListView limited = activity.findViewById(R.id.lv_time_limit);
        RecyclerView areas = activity.findViewById(R.id.rv_freeZone_topic);
        // Waits for both lists: two limited-time books and two areas.
        waitFor(() -> limited.getAdapter() != null && limited.getAdapter().getCount() == 2
                && areas.getAdapter().getItemCount() == 2);

        RecyclerView.ViewHolder card = areas.getAdapter().createViewHolder(areas, 0);
        // Binds position 1, the second area, by hand so its card can be clicked.
        areas.getAdapter().bindViewHolder(card, 1);
        click(card.itemView);
        Intent area = shadowOf(activity).getNextStartedActivity();
        assertEquals(FreeAreaBookActivity.class.getName(), area.getComponent().getClassName());
        // All three extras are passed as strings; "position" is one-based here, 2 for index 1.
        assertEquals("2", area.getStringExtra("id"));
        assertEquals("下期预告", area.getStringExtra("title"));
        assertEquals("2", area.getStringExtra("position"));
    }

    @Test
    public void freeAreaShowsItsBooksAndReloadsWhenItsCountdownEnds() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FreeAreaBookActivity.class)
                .putExtra("id", "1").putExtra("title", "限时免费").putExtra("position", "1");
        FreeAreaBookActivity activity = Robolectric.buildActivity(FreeAreaBookActivity.class, start).setup().get();
        ListView books = activity.findViewById(R.id.lv_free_books);
        CountdownView countdown = activity.findViewById(R.id.count_down_online);
        // The header, then the area's two books.
        waitFor(() -> books.getAdapter().getCount() == 3);
        // The area's countdown starts at more than 40 hours.
        assertTrue(countdown.getRemainTime() > Duration.ofHours(40).toMillis());

        // The countdown runs out: the area list is asked again and its books reload, counting
        // down anew.
        countdown.start(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The reload restarts the countdown at its full length, which is what this waits for.
        waitFor(() -> countdown.getRemainTime() > Duration.ofHours(40).toMillis());
        assertEquals(3, books.getAdapter().getCount());
    }

    @Test
    public void freeSubjectsAreOneListAndMoreOpensTheSubjectsArea() throws Exception {
        FreeSubjectActivity activity = Robolectric.buildActivity(FreeSubjectActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_free_subject);
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // The second subject's only book carries its "more": its area is the second of the list.
        FreeSubjectAdapter.FreeSubjectViewHolder row = (FreeSubjectAdapter.FreeSubjectViewHolder)
                list.getAdapter().createViewHolder(list, 0);
        // Binds position 2, the row holding the second subject's only book.
        list.getAdapter().bindViewHolder(row, 2);
        click(row.itemView.findViewById(R.id.rl_free_more));
        Intent area = shadowOf(activity).getNextStartedActivity();
        assertEquals("2", area.getStringExtra("id"));
        assertEquals("2", area.getStringExtra("position"));
        ((CountdownView) row.itemView.findViewById(R.id.count_down_online)).stop();
    }

    @Test
    public void authorAndCategoryListsShowTheirBooksOrTheEmptyView() throws Exception {
        Intent author = new Intent(RuntimeEnvironment.getApplication(), AuthorBookActivity.class).putExtra("author_id", "31");
        AuthorBookActivity books = Robolectric.buildActivity(AuthorBookActivity.class, author).setup().get();
        ListView rows = books.mListView.getRefreshableView();
        // Ten books on the first page, one on the second, and a third pull-up adds nothing.
        waitFor(() -> books.bookList.size() == 10);
        books.onPullUpToRefresh(books.mListView);
        waitFor(() -> books.bookList.size() == 11);
        books.onPullUpToRefresh(books.mListView);
        settle();
        assertEquals(11, books.bookList.size());
        resetClicks();
        // Clicks the second book row.
        rows.performItemClick(rows, rows.getHeaderViewsCount() + 1, 0);
        assertEquals(DETAILS, shadowOf(books).getNextStartedActivity().getComponent().getClassName());

        Intent nobody = new Intent(RuntimeEnvironment.getApplication(), AuthorBookActivity.class).putExtra("author_id", "99");
        AuthorBookActivity none = Robolectric.buildActivity(AuthorBookActivity.class, nobody).setup().get();
        settle();
        // Author "99" has no books, so the empty view shows.
        assertEquals(View.VISIBLE, none.empty.getVisibility());

        Intent cate = new Intent(RuntimeEnvironment.getApplication(), CateBookActivity.class)
                .putExtra("cate_id", 1).putExtra("name", "悬疑");
        CateBookActivity category = Robolectric.buildActivity(CateBookActivity.class, cate).setup().get();
        // The category's seven books, each row showing the category name.
        waitFor(() -> category.cateBookList.size() == 7);
        View first = category.adapter.getView(0, null, category.mListView.getRefreshableView());
        assertEquals("悬疑", ((TextView) first.findViewById(R.id.tv_cate)).getText().toString());
    }

    @Test
    public void aRankPullUpTheServerFailsIsAskedAgain() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RankActivity.class).putExtra("moredefshowtype", 0);
        RankActivity activity = Robolectric.buildActivity(RankActivity.class, start).setup().get();
        PullToRefreshListView list = activity.findViewById(R.id.prlv_listview);
        ListView rows = list.getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        int count = rows.getAdapter().getCount();
        RankFragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RankFragment && fragment.isVisible()) {
                shown = (RankFragment) fragment;
            }
        }
        server.down("bookcity/getChartsBooks", true);
        shown.onPullUpToRefresh(list);
        // The failed pull-up adds nothing; once the endpoint is back, the next pull-up must still
        // fetch the second page.
        settle();
        server.down("bookcity/getChartsBooks", false);
        shown.onPullUpToRefresh(list);
        waitFor(() -> rows.getAdapter().getCount() == count + 2);
    }

    @Test
    public void authorBooksAskAFailedPageAgainAndReloadFromTheFirstAfterLogin() throws Exception {
        Intent author = new Intent(RuntimeEnvironment.getApplication(), AuthorBookActivity.class).putExtra("author_id", "31");
        AuthorBookActivity books = Robolectric.buildActivity(AuthorBookActivity.class, author).setup().get();
        waitFor(() -> books.bookList.size() == 10);
        // The failed page must not count as loaded: after recovery the next pull-up brings the
        // eleventh book.
        server.down("bookcity/searchBooksByAuthor", true);
        books.onPullUpToRefresh(books.mListView);
        settle();
        server.down("bookcity/searchBooksByAuthor", false);
        books.onPullUpToRefresh(books.mListView);
        waitFor(() -> books.bookList.size() == 11);
        // Back from the login screen the list starts again from its first page.
        books.onActivityResult(1005, Activity.RESULT_OK, null);
        waitFor(() -> books.bookList.size() == 10);
    }
}
