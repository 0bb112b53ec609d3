/*
 * Robolectric tests for the bookshelf fragment against FakeServer. login performs a visitor login
 * and returns the server's record for that user. Tests fill the record's shelf before hosting the
 * fragment, so the first fetch returns those ids. localBook saves books that exist only on the
 * device. Local and server books are merged into collectBooks, which ends with an add entry that
 * ids reports as "+". The tests cover the merge and an edit-mode delete, opening and closing a
 * book from the header card, how often a guest fetches, the empty state, and clicks that must open
 * nothing.
 */
package com.aldalix.buo.view.main.fragment;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.TestSupport;
import com.aldalix.buo.bean.ShuJiaNoticeData;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.contract.ShelfContract;
import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.presenter.ShelfPresenter;
import com.aldalix.buo.server.FakeServer;
import com.aldalix.buo.view.read.activity.ReadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.aldalix.buo.TestSupport.host;
import static com.aldalix.buo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bookshelf tab hosted in a plain activity, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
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

    /** A visitor login, as the launch does; the server then keeps this user's shelf. */
    private FakeServer.U login() throws Exception {
        // The returned record is live: ids added to its shelf after this call are what the
        // fragment's first fetch sees.
        TestSupport.visitorLogin();
        return server.user(UserManager.getInstance().getUserInfo().getUid());
    }

    /**
     * Builds a book for the local database only, with an empty cover, a fixed past last-read time
     * and the progress given as text.
     */
    private static CollectBookBean localBook(String id, String name, String jindu) {
        CollectBookBean b = new CollectBookBean();
        b.setBook_id(id);
        b.setBook_name(name);
        b.setCover("");
        b.setJindu(jindu);
        b.setShort_intro("x");
        b.setLastRead("2000-01-01T00:00:00");
        return b;
    }

    /**
     * The add entry is written as "+" so order checks can include it. For example, one book plus
     * the add entry gives ["101", "+"].
     */
    private static List<String> ids(List<CollectBookBean> books) {
        List<String> ids = new ArrayList<>();
        for (CollectBookBean b : books) {
            ids.add(b.isJiaItem() ? "+" : b.getBook_id());
        }
        return ids;
    }

    @Test
    public void shelfMergesServerAndLocalBooksThenDeletesOneInEditMode() throws Exception {
        FakeServer.U user = login();
        // Two server books plus one local book give three books and the add entry, four entries in
        // all.
        user.shelf.addAll(Arrays.asList("101", "102"));
        // A book kept only on this device, read to 30%.
        DataManager.getInstance().saveCollBooks(Collections.singletonList(localBook("103", "星河邮差", "30")));

        final HomeFragment f = host(new HomeFragment());
        // Waiting on the size as well as the adapter makes sure the local and server lists have
        // both been merged.
        waitFor(() -> f.adapter != null && f.collectBooks.size() == 4);
        List<String> shown = ids(f.collectBooks);
        // The add entry is always last, at index 3 here.
        assertEquals("+", shown.get(3));
        assertTrue(shown.containsAll(Arrays.asList("101", "102", "103")));
        assertEquals(4, f.adapter.getItemCount());
        // The header card shows the name of entry 0, whichever book sorts first.
        TextView header = f.adapter.getHeader().findViewById(R.id.tv_bookname);
        assertEquals(f.collectBooks.get(0).getBook_name(), header.getText().toString());
        assertEquals(View.GONE, f.llEmpty.getVisibility());
        // The notice strip in the header shows the server's notice.
        waitFor(() -> f.noticeList.size() > 0);
        assertEquals(View.VISIBLE, f.adapter.getHeader().findViewById(R.id.ll_notice).getVisibility());

        // Edit mode: the "+" goes, entry 0 is repeated under the empty header; delete book 102.
        f.isEditList(true);
        // Only book 102 is selected, so the delete touches nothing else.
        for (CollectBookBean b : f.collectBooks) {
            b.setSelector("102".equals(b.getBook_id()));
        }
        // delBook first shows a confirmation dialog, and the deletion runs only after its positive
        // button is clicked.
        f.delBook();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        // The local database drops 102 asynchronously; after that the server shelf and the shown
        // list must also lack it, while 101 and 103 remain.
        waitFor(() -> DataManager.getInstance().getCollBook("102") == null);
        assertFalse(user.shelf.contains("102"));
        assertFalse(ids(f.collectBooks).contains("102"));
        assertTrue(DataManager.getInstance().getCollBook("101") != null);
        assertTrue(DataManager.getInstance().getCollBook("103") != null);
    }

    @Test
    public void headerCardOpensTheBookInTheReaderAndClosesItOnReturn() throws Exception {
        // One server book plus the add entry gives two entries.
        login().shelf.add("101");
        final HomeFragment f = host(new HomeFragment());
        waitFor(() -> f.adapter != null && f.collectBooks.size() == 2);
        View header = f.adapter.getHeader();
        header.findViewById(R.id.ll_gotoread).performClick();
        // Idling one second lets the open animation run before the reader is started.
        shadowOf(Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        android.content.Intent read = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // The book and the shelf flag go to ReadActivity as extras.
        assertEquals("101", ((CollectBookBean) read.getParcelableExtra("extra_coll_book")).getBook_id());
        assertTrue(read.getBooleanExtra("extra_is_from_shujia", false));
        View cover = header.findViewById(R.id.iv_bookview);
        // The cover is still turned while the reader is open.
        assertTrue(cover.getRotationY() != 0);

        // Result code 1008 with RESULT_OK is what turns the cover back. After one second of
        // idling, the rotation is 0 and isBookOpening is false again.
        f.onActivityResult(1008, android.app.Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0f, cover.getRotationY(), 0.01f);
        assertFalse(f.isBookOpening);
    }

    /** Counts the shelf requests the fragment makes. */
    public static class CountingHomeFragment extends HomeFragment {
        /**
         * Counts calls to getShuJiaList. It is raised before delegating, so a call counts even if
         * the fetch fails.
         */
        int requests;

        @Override
        protected ShelfContract.ShelfPresenter createPresenter() {
            return new ShelfPresenter() {
                @Override
                public void getShuJiaList(int vt) {
                    requests++;
                    super.getShuJiaList(vt);
                }
            };
        }
    }

    @Test
    public void guestFetchesFromServerOnlyTheFirstTimeThenShowsTheLocalShelf() throws Exception {
        // The test depends on starting as a guest with one local book.
        assertFalse(UserManager.getInstance().isLogin());
        DataManager.getInstance().saveCollBooks(Collections.singletonList(localBook("101", "雾港灯塔", "0")));
        final CountingHomeFragment f = host(new CountingHomeFragment());
        // The server knows no guest: each answer sends the user to the login screen.
        final org.robolectric.shadows.ShadowActivity activity = shadowOf(f.getActivity());
        // The first request comes from hosting the fragment, and the server's reply starts login
        // for a result.
        waitFor(() -> activity.getNextStartedActivityForResult() != null);
        assertEquals(1, f.requests);

        // A refresh after the first reply makes a second request, after which the guest
        // first-login flag reads true.
        f.refreshCollecData();
        assertEquals(2, f.requests);
        assertTrue(SharedPrefsManager.getInstance().getYouKeFirstLogin());
        waitFor(() -> activity.getNextStartedActivityForResult() != null);
        // Once that flag is set, a refresh makes no request. The count stays at 2, and the shelf
        // shows only the local book plus the add entry.
        f.refreshCollecData();
        assertEquals(2, f.requests);
        assertEquals(Arrays.asList("101", "+"), ids(f.collectBooks));
    }

    @Test
    public void emptyShelfShowsTheEmptyState() throws Exception {
        login();
        final HomeFragment f = host(new HomeFragment());
        // The user's shelf on the server is empty, so the fragment ends in its empty state.
        waitFor(() -> f.llEmpty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, f.llEmpty.getVisibility());
        assertEquals(View.GONE, f.mRecyclerView.getVisibility());
        assertEquals(0, f.collectBooks.size());
    }

    @Test
    public void aPageNoticeWithoutAnAddressOpensNothing() throws Exception {
        login().shelf.add("101");
        final HomeFragment f = host(new HomeFragment());
        waitFor(() -> f.adapter != null && f.noticeList.size() > 0);
        // This notice has no address field. It replaces the shown notices, and clicking it must
        // start no activity.
        f.onGetNoticeSuccess(Collections.singletonList(new com.google.gson.Gson().fromJson(
                "{\"id\":\"1\",\"type\":\"3\",\"content\":\"活动\"}", ShuJiaNoticeData.class)));
        ((android.view.ViewGroup) f.adapter.getHeader().findViewById(R.id.noticeview)).getChildAt(0).performClick();
        assertEquals(null, shadowOf(f.getActivity()).getNextStartedActivity());
    }

    @Test
    public void aBookOpenedJustBeforeTheShelfGoesOpensNothing() throws Exception {
        login().shelf.addAll(Arrays.asList("101", "102"));
        final HomeFragment f = host(new HomeFragment());
        waitFor(() -> f.adapter != null && f.collectBooks.size() == 3);
        // The click lands on the item at adapter position 1. The fragment is then removed
        // synchronously before the looper runs, so the delayed open must find it gone and start
        // nothing.
        f.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_view).performClick();
        android.app.Activity activity = f.getActivity();
        f.getFragmentManager().beginTransaction().remove(f).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
