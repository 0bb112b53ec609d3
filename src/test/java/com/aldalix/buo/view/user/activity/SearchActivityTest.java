/*
 * Exercises the search screen in its three states: the start panel (history, recommended keywords,
 * hot words), the live suggestions shown while typing, and the paged result list that replaces the
 * start panel. Tests act through the activity's public views and pull-to-refresh callbacks and
 * wait for the server's asynchronous answers with waitFor. They check what each action did through
 * the started screens, toasts and the search history stored in DataManager. The last test checks
 * the entry point from the main shelf.
 */
package com.aldalix.buo.view.user.activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.aldalix.buo.R;
import com.aldalix.buo.TestSupport;
import com.aldalix.buo.bean.BookInfoData;
import com.aldalix.buo.bean.ShiShiData;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.server.FakeServer;
import com.aldalix.buo.view.main.activity.AuthorBookActivity;
import com.aldalix.buo.view.main.activity.MainActivity;
import com.aldalix.buo.view.read.activity.ReadDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.aldalix.buo.TestSupport.idle;
import static com.aldalix.buo.TestSupport.lastToast;
import static com.aldalix.buo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search screen against the server replacement, whose store has the books 雾港灯塔, 青梅煮酒 and
 * 星河邮差 and nine more by 林听雨 (eleven in all, 冬夜来信 last), the authors 林听雨 and 苏晚, and the
 * hot words 灯塔, 青梅, 星河.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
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
    public void searchFromTheStartPanelToAResultAndBack() throws Exception {
        // Saved before the activity is built, so the start panel reads one history entry on
        // creation; the later count of 2 depends on it.
        DataManager.getInstance().saveSearchHistoryKey("星河");
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity activity = controller.get();

        // start panel: the stored history, the recommended keywords and the hot-word group
        waitFor(() -> activity.llTuijian.getVisibility() == View.VISIBLE
                && activity.aflTuijian.getChildCount() == 3 && activity.llSearchRecommend.getChildCount() == 1);
        assertEquals(View.VISIBLE, activity.llMyhistory.getVisibility());
        assertEquals(1, activity.aflMyhistory.getChildCount());

        // typing shows live suggestions, books first; a book row opens the book, an author row
        // the author's books
        activity.editTextSearch.setText("苏晚");
        // Suggestions arrive after the text change, so the test waits for both rows: the book
        // first, then the author.
        waitFor(() -> activity.llShishi.getVisibility() == View.VISIBLE && activity.lvShishi.getCount() == 2);
        assertTrue(((ShiShiData) activity.lvShishi.getAdapter().getItem(0)).isBookData());
        assertFalse(((ShiShiData) activity.lvShishi.getAdapter().getItem(1)).isBookData());
        // Position 0 opens ReadDetailsActivity with the book id as "bid", and position 1 opens
        // AuthorBookActivity with "author_id". Each getNextStartedActivity consumes its intent, so
        // every check sees only its own launch.
        activity.lvShishi.performItemClick(null, 0, 0);
        Intent bookDetails = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadDetailsActivity.class.getName(), bookDetails.getComponent().getClassName());
        assertEquals("102", bookDetails.getStringExtra("bid"));
        activity.lvShishi.performItemClick(null, 1, 1);
        Intent authorBooks = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthorBookActivity.class.getName(), authorBooks.getComponent().getClassName());
        assertEquals("32", authorBooks.getStringExtra("author_id"));

        // a recommended keyword searches at once and is added to the history
        activity.aflTuijian.getChildAt(0).performClick();
        // A chip click fills the field with its text and searches. The wait is on the start panel
        // going GONE and exactly one result.
        waitFor(() -> activity.llScrollview.getVisibility() == View.GONE && activity.bookList.size() == 1);
        assertEquals(View.GONE, activity.llShishi.getVisibility());
        assertEquals("灯塔", activity.editTextSearch.getText().toString());
        // History grows from the saved 星河 to two chips, so the clicked keyword was stored.
        assertEquals(2, activity.aflMyhistory.getChildCount());
        BookInfoData book = activity.bookList.get(0);
        assertEquals("雾港灯塔", book.getShort_name());
        // ListView positions count header views, so the first book sits at getHeaderViewsCount(),
        // not at 0.
        activity.prlvListview.getRefreshableView().performItemClick(null,
                activity.prlvListview.getRefreshableView().getHeaderViewsCount(), 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(book.getBook_id(), details.getStringExtra("bid"));

        // Back first returns to the start panel with an empty field, then leaves
        activity.imageViewBack.performClick();
        // The toolbar back icon does not finish the screen. It also empties the result list, not
        // only hiding it, and only the following onBackPressed finishes.
        assertEquals(View.VISIBLE, activity.llScrollview.getVisibility());
        assertEquals("", activity.editTextSearch.getText().toString());
        assertTrue(activity.bookList.isEmpty());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blankAndUnknownSearchesKeepTheStartPanel() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitFor(() -> activity.aflTuijian.getChildCount() == 3);

        // a blank field sends nothing and stores nothing
        activity.editTextSearch.setText("   ");
        // Sends the keyboard's search action. idle() then runs the main looper, so any toast or
        // history write would already have happened before the checks.
        activity.editTextSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertNull(lastToast());
        // Text made only of spaces counts as blank: no request toast and no stored key.
        assertTrue(DataManager.getInstance().getSearchHistoryKey().isEmpty());
        assertEquals(View.VISIBLE, activity.llScrollview.getVisibility());

        // a key no book matches: the start panel stays and the user is told
        activity.editTextSearch.setText("无此书");
        // The search icon is the second way to submit, alongside the keyboard action above.
        activity.imageViewSearch.performClick();
        waitFor(() -> "书库暂无搜索书籍".equals(lastToast()));
        // With no matching book, the start panel stays VISIBLE instead of giving way to an empty
        // result list.
        assertEquals(View.VISIBLE, activity.llScrollview.getVisibility());
        assertTrue(activity.bookList.isEmpty());

        // clearing the history empties the chips and the store
        assertEquals(View.VISIBLE, activity.llMyhistory.getVisibility());
        // Delete-all must clear both the chips and DataManager's stored keys; the store check
        // catches chips vanishing while the keys remain.
        activity.ivDelallHistory.performClick();
        assertEquals(View.GONE, activity.llMyhistory.getVisibility());
        assertEquals(0, activity.aflMyhistory.getChildCount());
        assertTrue(DataManager.getInstance().getSearchHistoryKey().isEmpty());

        // the clear button empties the field
        activity.ivDel.performClick();
        assertEquals("", activity.editTextSearch.getText().toString());
    }

    @Test
    public void pullUpAddsTheNextPageAndNothingPastTheLast() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Counts adapter change notifications. On the last-page pull the list size does not
        // change, so a new notification is the only sign that the reply was handled.
        int[] answers = {0};
        activity.prlvListview.getRefreshableView().getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                answers[0]++;
            }
        });
        activity.editTextSearch.setText("林听雨");
        activity.imageViewSearch.performClick();
        // The first page holds ten of the eleven books by 林听雨, leaving one for page two.
        waitFor(() -> activity.bookList.size() == 10);

        // the second page holds the eleventh book only
        activity.onPullUpToRefresh(activity.prlvListview);
        // Pull-up appends page two to the existing ten rather than replacing them, giving eleven
        // with 冬夜来信 at index 10.
        waitFor(() -> activity.bookList.size() == 11);
        assertEquals("冬夜来信", activity.bookList.get(10).getShort_name());

        // past the last page: the list, the results panel and the silence stay
        int before = answers[0];
        activity.onPullUpToRefresh(activity.prlvListview);
        waitFor(() -> answers[0] > before);
        // The empty page keeps the list at eleven and the results panel in place (llScrollview
        // stays GONE), and it shows no toast, unlike the unmatched search in the previous test.
        assertEquals(11, activity.bookList.size());
        assertEquals(View.GONE, activity.llScrollview.getVisibility());
        assertNull(lastToast());

        // pull-down starts again from the first page
        activity.onPullDownToRefresh(activity.prlvListview);
        // Pull-down reloads from page one and replaces the list, so the size drops from eleven
        // back to ten.
        waitFor(() -> activity.bookList.size() == 10);
    }

    @Test
    public void theShelfSearchIconOpensSearch() throws Exception {
        // idle() lets MainActivity's posted work run before the shelf's R.id.iv_search icon is
        // clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.iv_search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
    }
}
