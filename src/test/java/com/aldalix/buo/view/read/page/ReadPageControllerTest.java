/*
 * Exercises ReadPageController through a real PageView sized 720 by 1280 pixels under
 * Robolectric's native graphics, over a three-chapter book whose texts are written into
 * DataManager before the controller is opened. Each test calls open(), which attaches a listener
 * that records chapter changes and chapter fetch requests. The tests then drive the controller
 * with next, prev, skipToPage, skipToChapter and setTextSize, and check page boundaries, load
 * status and the saved reading place. End of book is seen through the default EventBus, which
 * delivers ReadEndEvent to onReadEnd on the posting thread, so readEnds is already updated when
 * next() returns.
 */
package com.aldalix.buo.view.read.page;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.aldalix.buo.bean.ReadEndEvent;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.DataReset;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.greendao.bean.DSBookChapterBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The qualifiers give density 2 (xhdpi), so dp sizes are doubled in pixels; the 720 by 1280 layout
 * in setUp matches 360 by 640 dp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReadPageControllerTest {
    /**
     * Book id shared by the CollectBookBean and every chapter row, and the book key under which
     * chapter texts are saved.
     */
    private static final String BOOK = "b1";

    private PageView pageView;
    private CollectBookBean book;
    /**
     * Copies of every chapter list passed to requestChapters, newest last; tests read the last
     * entry to see the most recent fetch.
     */
    private final List<List<ChapterInfo>> requests = new ArrayList<>();
    /**
     * Chapter positions reported by onChapterChange, in call order.
     */
    private final List<Integer> chapterChanges = new ArrayList<>();
    /**
     * Count of ReadEndEvent posts seen; it starts at zero in every test because JUnit builds a new
     * instance per test.
     */
    private int readEnds;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Wipes stored data and preferences so chapter texts, records and text size from an
        // earlier test do not carry over.
        DataReset.reset(app);
        // Cover mode is set before PageView is built, so the controller from getPageLoader is
        // created under it.
        SharedPrefsManager.getInstance().setPageMode(PageMode.COVER);
        book = new CollectBookBean();
        book.setBook_id(BOOK);
        List<DSBookChapterBean> chapters = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            // The second argument is the chapter id (c1 to c3, checked through requests) and the
            // third is the title, which is also the key saveChapterInfo stores text under.
            chapters.add(new DSBookChapterBean("" + i, "c" + i, "第" + i + "章", 0, "0", "", "", "", "", BOOK, 0, 0));
        }
        book.setBookChapters(chapters);
        pageView = new PageView(app);
        // Measuring and laying out gives the view its 720 by 1280 size before any text is split,
        // since page width and height depend on it.
        pageView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        pageView.layout(0, 0, 720, 1280);
        // Undone in tearDown; otherwise the default bus would keep delivering events to this
        // instance during later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onReadEnd(ReadEndEvent event) {
        readEnds++;
    }

    /**
     * Builds a chapter body of the given number of paragraphs, each indented with eight spaces and
     * mixing CJK text, Latin words and a number, so line breaking meets characters of different
     * widths.
     */
    private static String chapterText(int paragraphs) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < paragraphs; i++) {
            text.append("        第").append(i).append("段，她推开窗，风从河面上吹过来，带着一点潮湿的草木气味。")
                    .append("Words and 数字 ").append(i * 37).append(" mixed in.\n");
            // Adds an empty line after paragraphs 3, 10, 17 and so on, so blank lines must also
            // survive splitting; for 60 paragraphs that is 9 extra newlines.
            if (i % 7 == 3) {
                text.append('\n');
            }
        }
        // The last paragraph has no trailing newline, covering text that ends mid-line.
        return text.append("最后一段没有换行").toString();
    }

    /**
     * Returns the controller for book with the recording listener attached; refreshChapterList
     * then opens the current chapter, which is why the tests check the status right after.
     */
    private ReadPageController open() {
        ReadPageController loader = pageView.getPageLoader(book);
        loader.setOnPageChangeListener(new ReadPageController.OnPageChangeListener() {
            @Override
            public void onChapterChange(int pos) {
                chapterChanges.add(pos);
            }

            @Override
            public void requestChapters(List<ChapterInfo> requestChapters, boolean isLoadPre) {
                // A copy is kept so each entry stays as it was at the moment of the call.
                requests.add(new ArrayList<>(requestChapters));
            }

            @Override
            public void onCategoryFinish(List<ChapterInfo> chapters) {
            }

            @Override
            public void onPageCountChange(int count) {
            }

            @Override
            public void onPageChange(int pos) {
            }

            @Override
            public void onPageShowBuyMenuDialog() {
            }
        });
        loader.refreshChapterList();
        return loader;
    }

    @Test
    public void chapterIsSplitIntoPagesHoldingEveryCharacterOnceInOrder() {
        String text = chapterText(60);
        DataManager.getInstance().saveChapterInfo(BOOK, "第1章", text);
        ReadPageController loader = open();
        assertEquals(ReadPageController.STATUS_FINISH, loader.getPageStatus());

        // Walk the chapter as the page view does, collecting each page's text.
        List<TxtPage> pages = new ArrayList<>();
        pages.add(loader.getCurPage());
        // Stops when next() refuses to turn or when the turn lands in chapter 1, so only chapter
        // 0's pages are collected.
        while (loader.next() && loader.getChapterPos() == 0) {
            pages.add(loader.getCurPage());
        }
        assertTrue("a long chapter takes several pages: " + pages.size(), pages.size() > 3);

        Paint paint = new Paint();
        paint.setTextSize(SharedPrefsManager.getInstance().getTextSize());
        // Usable width: 720 less 2 × 15 × 2 = 60 pixels, 660 in all, which at density 2 is 15 dp
        // on each side.
        float width = 720 - 2 * 15 * 2f;
        StringBuilder joined = new StringBuilder();
        int offset = 0;
        for (int i = 0; i < pages.size(); i++) {
            TxtPage page = pages.get(i);
            // Each page's position equals its index, its start equals the previous page's end (0
            // for the first), and only the first page carries one title line.
            assertEquals(i, page.getPosition());
            assertEquals(offset, page.getStart());
            assertEquals(i == 0 ? 1 : 0, page.getTitleLines());
            StringBuilder onPage = new StringBuilder();
            for (String line : page.getLines().subList(page.getTitleLines(), page.getLines().size())) {
                // The newline is dropped before measuring since it takes no room; one pixel of
                // slack absorbs rounding in measureText.
                assertTrue("line fits the text width: " + line, paint.measureText(line.replace("\n", "")) <= width + 1);
                onPage.append(line);
            }
            // A page's body lines must add up to exactly end − start characters, so nothing is
            // dropped or repeated within a page.
            assertEquals(page.getEnd() - page.getStart(), onPage.length());
            joined.append(onPage);
            offset = page.getEnd();
        }
        // Rejoining all pages must reproduce the source exactly, including its blank lines and the
        // final line without a newline.
        assertEquals(text, joined.toString());

        // A larger text size needs more pages for the same text.
        int before = pages.size();
        // The second argument is the text interval; the next test reads 4 back from preferences
        // after passing it here.
        loader.setTextSize(SharedPrefsManager.getInstance().getTextSize() * 2, 0);
        assertTrue(loader.splitPages("第1章", text, false).size() > before);
    }

    @Test
    public void turningPastAChapterEndOpensTheNextChapterAndFetchesWhatIsMissing() {
        DataManager.getInstance().saveChapterInfo(BOOK, "第1章", chapterText(20));
        ReadPageController loader = open();
        // Chapter 2 is not stored: opening chapter 1 already asks for it ahead.
        assertEquals("c2", requests.get(requests.size() - 1).get(0).getChapter_id());

        // pageCount jumps to the end and back, so the current page is left unchanged.
        int last = pageCount(loader);
        loader.skipToPage(last - 1);
        assertTrue(loader.next());
        assertEquals(1, loader.getChapterPos());
        // Chapter 2 has no stored text, so the turn succeeds but the controller shows the loading
        // state and asks for c2.
        assertEquals(ReadPageController.STATUS_LOADING, loader.getPageStatus());
        assertEquals(Integer.valueOf(1), chapterChanges.get(chapterChanges.size() - 1));
        assertEquals("c2", requests.get(requests.size() - 1).get(0).getChapter_id());

        // The fetch stored it; the reader opens the chapter (ReadActivity.finishChapter).
        DataManager.getInstance().saveChapterInfo(BOOK, "第2章", "        短的一章。\n");
        // Now that chapter 2's text is stored, reopening the current chapter moves it from loading
        // to finished on its first page.
        loader.openChapter(false);
        assertEquals(ReadPageController.STATUS_FINISH, loader.getPageStatus());
        assertEquals(0, loader.getPagePos());

        // Back across the chapter start lands on the previous chapter's last page.
        assertTrue(loader.prev());
        assertEquals(0, loader.getChapterPos());
        // Turning back from page 0 of chapter 1 lands on chapter 0's last page, index last − 1.
        assertEquals(last - 1, loader.getPagePos());

        // Past the last page of the book: no turn, the end-of-book event instead.
        DataManager.getInstance().saveChapterInfo(BOOK, "第3章", "终章。");
        // Chapter 3 is the last one and its short text fits one page, so the next turn would go
        // past the book's end.
        loader.skipToChapter(2, false);
        assertEquals(ReadPageController.STATUS_FINISH, loader.getPageStatus());
        // next() refuses, the position stays on chapter index 2, and exactly one ReadEndEvent has
        // been posted.
        assertFalse(loader.next());
        assertEquals(1, readEnds);
        assertEquals(2, loader.getChapterPos());
    }

    @Test
    public void textSizeChangeKeepsThePlaceAndThePlaceIsRestoredOnReopen() {
        String text = chapterText(60);
        DataManager.getInstance().saveChapterInfo(BOOK, "第1章", text);
        ReadPageController loader = open();
        // Page 3 is the reading place; its first character is what must stay on screen after each
        // resize.
        loader.skipToPage(3);
        TxtPage shown = loader.getCurPage();
        int firstChar = shown.getStart();

        int size = SharedPrefsManager.getInstance().getTextSize();
        // Larger text needs more pages, so the page holding the same character moves to a later
        // index.
        loader.setTextSize(size + 12, 4);
        TxtPage now = loader.getCurPage();
        assertTrue(now.getStart() <= firstChar && firstChar < now.getEnd());
        assertTrue(loader.getPagePos() > 3);
        assertEquals(size + 12, SharedPrefsManager.getInstance().getTextSize());
        assertEquals(4, SharedPrefsManager.getInstance().getTextInterval());

        // Smaller again: the same text is still on show.
        loader.setTextSize(size - 6, 0);
        // The size is now below the original, so the page index shifts again, yet the page shown
        // still contains the remembered character.
        now = loader.getCurPage();
        assertTrue(now.getStart() <= firstChar && firstChar < now.getEnd());

        // The place is saved as the book record and a new reader opens there.
        int page = loader.getPagePos();
        // saveRecord stores chapter and page, and the text size stays in preferences, so the
        // reopened controller splits the chapter the same way and the saved page index points at
        // the same text.
        loader.saveRecord();
        loader.closeBook();
        // A fresh view carries no state from the old controller, so the position can only come
        // from the stored record.
        pageView = new PageView(RuntimeEnvironment.getApplication());
        pageView.layout(0, 0, 720, 1280);
        ReadPageController reopened = open();
        assertEquals(0, reopened.getChapterPos());
        assertEquals(page, reopened.getPagePos());
    }

    @Test
    public void lockedChapterShowsItsPreviewWithTheBuyPanelAndTheTapReachesTheReader() {
        DataManager.getInstance().saveChapterInfo(BOOK, "第1章", "        免费的一章。\n");
        // Marks the chapter at index 1 as locked and VIP in the book's list before the controller
        // is created from it.
        book.getBookChapters().get(1).setIs_lock(1);
        book.getBookChapters().get(1).setIs_vip("1");
        // The 40-paragraph text is saved under the Lock-prefixed title; the test expects the
        // locked chapter to open from this entry as a single preview page.
        DataManager.getInstance().saveChapterInfo(BOOK, "Lock第2章", chapterText(40));
        ReadPageController loader = open();
        final List<String> taps = new ArrayList<>();
        pageView.setTouchListener(new RecordingTouch(taps));

        loader.skipToChapter(1, false);
        assertEquals(ReadPageController.STATUS_FINISH, loader.getPageStatus());
        assertTrue(loader.getShowTxtChapter().isVipAndLock());
        // The preview is one page however long the saved text is, and that page is flagged as
        // locked.
        assertEquals(1, pageCount(loader));
        assertTrue(loader.getCurPage().isLock());

        // Draw the page, then tap the middle of the buy button.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // The page is drawn into a full-size bitmap before hit-testing, as it would be on screen.
        loader.drawPage(bitmap, false);
        float x = 360;
        float y = -1;
        // Scans the vertical centre line from the bottom up in 2-pixel steps for the first point
        // reported as the buy button; y stays -1 if none is found.
        for (int py = 1279; py > 0; py -= 2) {
            if (loader.getLockButtonAt(x, py) == ReadPageController.BUTTON_BUY) {
                y = py;
                break;
            }
        }
        assertTrue("the buy button is on the page", y > 0);
        tap(x, y);
        assertEquals("button", taps.get(taps.size() - 1));
        // A tap on the button must not also count as the centre tap that opens the menu.
        assertFalse(taps.contains("center"));
        // Above the panel, the middle of the page is the menu tap.
        tap(360, 440);
        assertEquals("center", taps.get(taps.size() - 1));

        // Once bought, the chapter opens as text (fetched again).
        loader.setChapterListNoLock(1);
        // Cleared so the first request recorded afterwards belongs to this skip.
        requests.clear();
        loader.skipToChapter(1, false);
        assertEquals(ReadPageController.STATUS_LOADING, loader.getPageStatus());
        assertEquals("c2", requests.get(0).get(0).getChapter_id());
    }

    /**
     * Sends a down and an up at the same point 50 ms apart through the view's own dispatch, then
     * recycles both events obtained from the pool.
     */
    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        pageView.dispatchTouchEvent(down);
        pageView.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /**
     * Counts the current chapter's pages by jumping to Integer.MAX_VALUE, which the test expects
     * to stop at the last page, reading that index plus one, and jumping back.
     */
    private static int pageCount(ReadPageController loader) {
        int pos = loader.getPagePos();
        loader.skipToPage(Integer.MAX_VALUE);
        int count = loader.getPagePos() + 1;
        loader.skipToPage(pos);
        return count;
    }

    /**
     * Records the name of each button or centre callback into the shared list; cancel and the
     * page-turn callbacks record nothing.
     */
    private static class RecordingTouch implements PageView.TouchListener {
        private final List<String> taps;

        RecordingTouch(List<String> taps) {
            this.taps = taps;
        }

        @Override
        public boolean onTouch() {
            return true;
        }

        @Override
        public void center() {
            taps.add("center");
        }

        @Override
        public void button() {
            taps.add("button");
        }

        @Override
        public void guanZhuButton() {
            taps.add("guanZhu");
        }

        @Override
        public void zanButton() {
            taps.add("zan");
        }

        @Override
        public void shangButton() {
            taps.add("shang");
        }

        @Override
        public void cancel() {
        }

        @Override
        public void autoButton() {
            taps.add("auto");
        }

        @Override
        public void prePage() {
        }

        @Override
        public void nextPage() {
        }
    }
}
