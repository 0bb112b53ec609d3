/*
 * Drives the daily-stories fragment under Robolectric against the fake server that
 * TestSupport.setUp starts and tearDown stops. Each test calls show() to attach a fresh
 * StoryFragment to a bare activity, then waits until the pager has an adapter and a current page
 * with a view. Assertions read the StoryPagerAdapter's count and data positions, the current
 * SReadFragment's card list, the locally stored story record and the server's per-user record. The
 * helpers drag and settle feed synthetic touches and frame draws, so the pager's own gesture and
 * scroll code runs.
 */
package com.aldalix.buo.view.main.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.aldalix.buo.R;
import com.aldalix.buo.TestSupport;
import com.aldalix.buo.adapter.story.StoryPagerAdapter;
import com.aldalix.buo.bean.StorySessionEntity;
import com.aldalix.buo.custom.storyViewPager.HorizonVerticalViewPager;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.greendao.bean.StoryRecord;
import com.aldalix.buo.server.FakeServer;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.aldalix.buo.view.story.fragment.SReadFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static com.aldalix.buo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The daily-stories tab against the server replacement (13 stories, ids 7 to 19, two sections each).
 */
@RunWith(RobolectricTestRunner.class)
public class StoryFragmentTest {
    private FakeServer server;
    /**
     * Set by show(); the tests that call onStop, onVisible or setReStartAutoAddCardItem only work
     * after show has run.
     */
    private StoryFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.setUp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HorizonVerticalViewPager show() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new StoryFragment();
        // commitNow attaches the fragment synchronously, so its view and the viewPager exist
        // before the findViewById below; an ordinary commit would leave the pager null here.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        HorizonVerticalViewPager pager = activity.findViewById(R.id.viewPager);
        // Waits for the current page as well as the adapter because current() returns null until
        // that page has a view, and the tests call getView() on it without checking.
        waitFor(() -> pager.getAdapter() != null && current(pager) != null);
        return pager;
    }

    @Test
    public void guestOpensAtTheLocalRecordAndGetsTheRestAsTheEndNears() throws Exception {
        StoryRecord record = new StoryRecord();
        record.setStoryId("8");
        // A guest with only a local record saved at story "8".
        DataManager.getInstance().saveStoryRecord(record);

        HorizonVerticalViewPager pager = show();
        StoryPagerAdapter adapter = (StoryPagerAdapter) pager.getAdapter();
        // 12 stories from "8" on: the first page and 10 more now, the last one later
        assertEquals(11, adapter.getCount());
        assertEquals(0, adapter.getDataPosition(entity("8")));
        // A negative position means story "19" is not in the adapter's data yet.
        assertTrue(adapter.getDataPosition(entity("19")) < 0);
        // Jumping to page 9 near the end makes the adapter fetch the rest; "19" then sits at data
        // position 11, the twelfth story counting from "8".
        pager.setCurrentItem(9, false);
        assertEquals(11, adapter.getDataPosition(entity("19")));

        // the page in view adds its sections as cards, one by one, and records each
        pager.setCurrentItem(0, false);
        LinearLayout cards = current(pager).getView().findViewById(R.id.ll_story_cards);
        waitFor(() -> cards.getChildCount() == 1);
        // Moves the main looper's clock on three seconds so the delayed second card can be added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> cards.getChildCount() == 2);
        // The end record follows the cards: after the second card it holds story "8", chapter "2".
        assertEquals("2", DataManager.getInstance().getEndStoryRecord().getChapterId());
        assertEquals("8", DataManager.getInstance().getEndStoryRecord().getStoryId());
    }

    @Test
    public void loggedInUserResumesFromTheServerRecordAndCardsStopWithTheTab() throws Exception {
        TestSupport.visitorLogin();
        String uid = UserManager.getInstance().getUserInfo().getUid();
        Map<String, String> read = new HashMap<>();
        read.put("story_id", "17");
        read.put("chapter_id", "1");
        // The server record (story 17, chapter 1) is saved before the local one (story 9), and the
        // fragment must start from the server's.
        RemoteRepository.getInstance().saveStoryReadRecordToNet(read).blockingFirst();
        StoryRecord local = new StoryRecord();
        local.setStoryId("9");
        DataManager.getInstance().saveStoryRecord(local);

        HorizonVerticalViewPager pager = show();
        // Three pages, for stories 17, 18 and 19.
        assertEquals(3, pager.getAdapter().getCount());
        LinearLayout cards = current(pager).getView().findViewById(R.id.ll_story_cards);
        waitFor(() -> cards.getChildCount() == 1);
        // After onStop, five seconds pass on the looper without a second card appearing.
        fragment.onStop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, cards.getChildCount());
        // Restarting the timer adds the second card, and the new chapter "2" also reaches the
        // server record.
        fragment.setReStartAutoAddCardItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> cards.getChildCount() == 2);
        waitFor(() -> "2".equals(server.user(uid).storyCh));
        assertEquals("17", server.user(uid).story);
    }

    @Test
    public void aFingerSwipesUpToTheNextStoryAndDownBack() throws Exception {
        HorizonVerticalViewPager pager = show();
        View screen = pager.getRootView();
        // Finger moves from 70% to 30% of the height, an upward swipe, which moves the pager to
        // page 1.
        drag(screen, screen.getHeight() * 0.7f, screen.getHeight() * 0.3f);
        assertEquals(1, pager.getCurrentItem());
        // Lets the settling scroll finish so the swipe back starts from a resting page and not
        // from mid-scroll.
        settle(screen);
        drag(screen, screen.getHeight() * 0.3f, screen.getHeight() * 0.7f);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aGuestWhoseSavedStoryIsGoneSeesTodaysStoriesFromTheFirst() throws Exception {
        StoryRecord record = new StoryRecord();
        record.setStoryId("99");
        // Story id "99" is outside 7 to 19, so the tab falls back to the first story, "7", loaded
        // as 11 pages.
        DataManager.getInstance().saveStoryRecord(record);

        StoryPagerAdapter adapter = (StoryPagerAdapter) show().getAdapter();
        assertEquals(11, adapter.getCount());
        assertEquals(0, adapter.getDataPosition(entity("7")));
    }

    @Test
    public void storiesShownAgainStillGetTheLastOnesAsTheEndNears() throws Exception {
        HorizonVerticalViewPager pager = show();
        Object first = pager.getAdapter();
        // onVisible installs a new adapter; the wait compares against the first one so later
        // checks read the replacement.
        fragment.onVisible();
        waitFor(() -> pager.getAdapter() != first && current(pager) != null);
        StoryPagerAdapter adapter = (StoryPagerAdapter) pager.getAdapter();
        assertEquals(11, adapter.getCount());
        pager.setCurrentItem(9, false);
        // Reaching page 9 on the replacement adapter still loads the last two stories, taking the
        // count from 11 to 13.
        assertEquals(13, adapter.getCount());
    }

    /** The frames of a second, drawn: they carry the pager's settling scroll on to its page. */
    private static void settle(View screen) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms, about 960 ms; drawing the view tree calls computeScroll, which is
        // what moves the pager's scroller forward.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    /** A finger's drag across the middle of the screen from fromY to toY: down, ten moves 10 ms apart, up. */
    private static void drag(View screen, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        float x = screen.getWidth() / 2f;
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Evenly spaced steps: with fromY 700 and toY 300, move 5 is at 500 and move 10
            // reaches 300.
            float y = fromY + (toY - fromY) * i / 10;
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up event comes 10 ms after the last move, at down + 110.
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /**
     * An entity that carries only an id, used to ask the adapter where a story sits.
     */
    private static StorySessionEntity entity(String id) {
        StorySessionEntity entity = new StorySessionEntity();
        entity.setId(id);
        return entity;
    }

    private static SReadFragment current(HorizonVerticalViewPager pager) {
        SReadFragment page = ((StoryPagerAdapter) pager.getAdapter()).getCurrentFragmentItem();
        // Null until the page's view exists, so the waitFor conditions can poll this.
        return page != null && page.getView() != null ? page : null;
    }
}
