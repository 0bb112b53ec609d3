/*
 * Keeps the reading position as a chapter index and a page index, plus a cache of laid-out pages
 * for each chapter index. refreshChapterList converts the book's chapters. openChapter and
 * changeChapter read a chapter file through loadPages, and splitPages cuts its text into TxtPage
 * lines at the current sizes. drawPage paints the status line and the content into the bitmap
 * PageView hands over. Paged turns come through next and prev, which save the old position so
 * pageCancel can restore it; scroll mode uses its own cursor. A missing chapter goes to the
 * listener's requestChapters, and openChapter must be called once it arrives.
 */
package com.aldalix.buo.view.read.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

import com.aldalix.buo.bean.AutoBuyEvent;
import com.aldalix.buo.bean.ReadEndEvent;
import com.aldalix.buo.bean.ReadStartEvent;
import com.aldalix.buo.constant.AppConfig;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.greendao.bean.BookRecordBean;
import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.greendao.bean.DSBookChapterBean;
import com.aldalix.buo.utils.ChapterConvertUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The reader's page loader (ReadSettingDialog knows it as its PageLoader): lays a chapter's text
 * out in lines and pages for the view, keeps the chapter and page on show, turns across pages
 * and chapters, asks its listener for chapters it lacks, draws the page with its status lines,
 * and applies and stores the reading settings.
 * <p>
 * Chapter text comes from the chapter files that the chapter fetch writes through DataManager:
 * an open chapter under its name, the preview of a locked one under "Lock" + name, with the
 * lock state cached in DataManager (2 = open, 1 = locked, 0 = unknown: the chapter list's
 * is_lock decides).
 */
public class ReadPageController {
    /** Loading a chapter; also the state before any chapter was opened. */
    public static final int STATUS_LOADING = 1;
    /**
     * FINISH means the current chapter's pages are in the cache and mCurPagePos points into them;
     * page turns, the page counter and saveRecord all rely on this.
     */
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_CATEGORY_EMPTY = 5;

    /**
     * Codes returned by getLockButtonAt, which PageView.dispatchLockButton switches on to call the
     * matching listener method.
     */
    public static final int BUTTON_NONE = 0;
    public static final int BUTTON_BUY = 1;
    public static final int BUTTON_AUTO_BUY = 2;
    public static final int BUTTON_ZAN = 3;
    public static final int BUTTON_SHANG = 4;
    public static final int BUTTON_GUANZHU = 5;

    static final String LOCK_FILE_PREFIX = "Lock";
    /**
     * Compared with the lock state that DataManager caches for each chapter; isLocked treats any
     * other value as unknown.
     */
    private static final int LOCK_STATE_LOCKED = 1;
    private static final int LOCK_STATE_OPEN = 2;
    /** Share of the text area a locked chapter's preview may use; the buy panel takes the rest. */
    private static final float LOCK_TEXT_SHARE = 0.4f;

    private final Context mContext;
    private final PageView mPageView;
    private final CollectBookBean mCollBook;
    private final SharedPrefsManager mSettings;
    private OnPageChangeListener mPageChangeListener;

    /**
     * Replaced as a whole by refreshChapterList; every chapter index kept in this class points
     * into this list.
     */
    private List<ChapterInfo> mChapterList = new ArrayList<>();
    /**
     * Keyed by chapter index. The layouts depend on the text size and the view size, so relayout
     * clears the map and refreshChapterList keeps only the open chapter.
     */
    private final Map<Integer, List<TxtPage>> mPageCache = new HashMap<>();
    /** A book edge event (end, start, locked chapter) was posted and nothing has moved since. */
    private boolean mEdgePosted;
    /** The chapter whose text was asked for and has not come back, or -1. */
    private int mRequestedPos = -1;

    private int mStatus = STATUS_LOADING;
    private boolean isChapterListPrepare;
    private boolean isChapterOpen;
    private boolean isPrepare;
    private boolean isClose;

    private int mCurChapterPos;
    private int mCurPagePos;
    /**
     * The text offset the last re-layout kept on show, so that several size changes in a row
     * keep the same text (not the drifting start of each new page); -1 once the page moves.
     */
    private int mKeptOffset = -1;
    /** The page restored from the book record, used by the first open only. */
    private int mRecordPagePos = -1;
    /**
     * Snapshot taken by saveCancel just before each paged turn, so that pageCancel can put the
     * position back.
     */
    private int mCancelChapterPos;
    private int mCancelPagePos;
    private int mCancelStatus;
    /** Scroll mode: the page at the bottom of the stack (the current page is at the top). */
    private int mBottomChapterPos;
    private int mBottomPagePos;
    /** The page drawPage draws: the current one unless a scroll needs another. */
    private int mDrawChapterPos = -1;
    private int mDrawPagePos = -1;

    private PageMode mPageMode;
    private PageStyle mPageStyle;
    private boolean isNightMode;
    private int mBgColor;
    private int mTextColor;

    /**
     * Visible sizes are the display minus a margin on each side. At density 3, a 1080x1920 view
     * with 45 px and 84 px margins leaves 990x1752 for text.
     */
    private int mDisplayWidth;
    private int mDisplayHeight;
    private int mVisibleWidth;
    private int mVisibleHeight;
    /**
     * Converted from dp once at construction, so a density change during the loader's life is not
     * picked up.
     */
    private final int mMarginWidth;
    private final int mMarginHeight;
    private final int mTipMargin;

    /**
     * All in pixels; initTextSizes derives the gaps and the title size from mTextSize and
     * mIntervalCode.
     */
    private int mTextSize;
    private int mIntervalCode;
    private int mTitleSize;
    private int mTextInterval;
    private int mTextPara;
    private int mTitleInterval;
    private int mTitlePara;

    private final TextPaint mTextPaint = new TextPaint();
    private final TextPaint mTitlePaint = new TextPaint();
    private final Paint mTipPaint = new Paint();
    private final Paint mBatteryPaint = new Paint();
    private final Paint mPanelPaint = new Paint();
    private final Paint mBgPaint = new Paint();
    /** The buy button's label: the tip paint, white and larger; set up on each draw. */
    private final Paint mButtonTextPaint = new Paint();

    /**
     * A percentage; drawBackground clamps it to 0..100 before drawing the fill.
     */
    private int mBatteryLevel = 100;
    /**
     * SimpleDateFormat keeps internal state; only drawBackground uses this instance.
     */
    private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Rebuilt each time drawLockPanel runs and left in place afterwards; getLockButtonAt hit-tests
     * against the panel drawn last.
     */
    private RectF mBuyRect;
    private RectF mAutoBuyRect;
    private RectF mZanRect;
    private RectF mShangRect;
    private RectF mGuanZhuRect;

    public ReadPageController(PageView pageView, CollectBookBean collBook) {
        mPageView = pageView;
        mContext = pageView.getContext();
        mCollBook = collBook;
        mSettings = SharedPrefsManager.getInstance();
        mPageMode = mSettings.getPageMode();
        mPageStyle = mSettings.getPageStyle();
        isNightMode = mSettings.isNightMode();
        mTextSize = mSettings.getTextSize();
        mIntervalCode = mSettings.getTextInterval();
        mMarginWidth = dp(15);
        mMarginHeight = dp(28);
        mTipMargin = dp(6);

        mTipPaint.setAntiAlias(true);
        mTipPaint.setTextSize(dp(12));
        mTextPaint.setAntiAlias(true);
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        mBatteryPaint.setAntiAlias(true);
        mPanelPaint.setAntiAlias(true);
        initTextSizes();
        // The night style wins over the stored day style when night mode is on.
        applyColors(isNightMode ? PageStyle.NIGHT : mPageStyle);

        BookRecordBean record = DataManager.getInstance().getBookRecord(collBook.getBook_id());
        if (record != null) {
            // Negative record values are raised to 0. The page is kept apart and applied only when
            // the first chapter opens.
            mCurChapterPos = Math.max(0, record.getChapter());
            mRecordPagePos = Math.max(0, record.getPagePos());
        }
    }

    //=========================================================================== settings

    private void initTextSizes() {
        // Title size is 1.2 times the text size, rounded; text size 48 gives 58.
        mTitleSize = Math.round(mTextSize * 1.2f);
        // Interval codes 1, 2 and 4 give a quarter, a half and a whole text size between lines.
        int code = mIntervalCode > 0 ? mIntervalCode : 2;
        // With text size 48 and code 2, the line gap is 24 and the paragraph gap 24 + 24 = 48.
        // Code 3 would give 36, since integer division is used.
        mTextInterval = mTextSize * code / 4;
        mTextPara = mTextInterval + mTextSize / 2;
        mTitleInterval = mTextInterval;
        mTitlePara = mTextSize;
        mTextPaint.setTextSize(mTextSize);
        mTitlePaint.setTextSize(mTitleSize);
    }

    private void applyColors(PageStyle style) {
        mBgColor = style.getBgColor();
        mTextColor = style.getFontColor();
        mTextPaint.setColor(mTextColor);
        mTitlePaint.setColor(mTextColor);
        mTipPaint.setColor(mTextColor);
        // setColor also sets the alpha from the colour, so the tip paint's transparency must be
        // applied after it.
        mTipPaint.setAlpha(170);
        mBatteryPaint.setColor(mTextColor);
        mBgPaint.setColor(mBgColor);
        // The view fills the same colour behind the animation's bitmaps, so any edge they leave
        // uncovered matches.
        mPageView.setBgColor(mBgColor);
    }

    /**
     * Text size in pixels, and the line interval code (1, 2 or 4; 0 keeps the present one). Both
     * are stored; the chapter is laid out again and stays at the text that was on show.
     */
    public void setTextSize(int textSize, int interval) {
        // A non-positive size is ignored, and nothing is stored.
        if (textSize <= 0) {
            return;
        }
        mTextSize = textSize;
        mSettings.setTextSize(textSize);
        if (interval > 0) {
            mIntervalCode = interval;
            mSettings.setTextInterval(interval);
        }
        initTextSizes();
        relayout();
    }

    public void setPageMode(PageMode pageMode) {
        mPageMode = pageMode;
        mSettings.setPageMode(pageMode);
        mPageView.setPageMode(pageMode);
        // After the view rebuilds its animation, the scroll cursor restarts at the current page
        // and the page is drawn again.
        resetScrollCursor();
        mPageView.drawCurPage(false);
    }

    public PageMode getPageMode() {
        return mPageMode;
    }

    /**
     * Applies a background. The light ones are stored as the day style; BG_4 is the settings
     * panel's dark choice, shown with night mode, which leaves the day style as it was.
     */
    public void setPageStyle(PageStyle pageStyle) {
        // A dark style is applied but not stored, so leaving it returns to the last light style.
        if (!pageStyle.isDark()) {
            mPageStyle = pageStyle;
            mSettings.setPageStyle(pageStyle);
        }
        applyColors(pageStyle);
        mPageView.drawCurPage(false);
    }

    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
        mSettings.setNightMode(nightMode);
        applyColors(nightMode ? PageStyle.NIGHT : mPageStyle);
        mPageView.drawCurPage(false);
    }

    public void updateBattery(int level) {
        mBatteryLevel = level;
        // While a turn is animating, the status-line redraw is skipped; the next draw picks up the
        // new level.
        if (!mPageView.isRunning()) {
            mPageView.drawCurPage(true);
        }
    }

    public void updateTime() {
        if (!mPageView.isRunning()) {
            mPageView.drawCurPage(true);
        }
    }

    int getMarginHeight() {
        return mMarginHeight;
    }

    //=========================================================================== chapters

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public CollectBookBean getCollBook() {
        return mCollBook;
    }

    /**
     * Takes the book's chapter list (CollectBookBean.getBookChapters) again, and opens the
     * chapter on record if none is open yet.
     */
    public void refreshChapterList() {
        List<DSBookChapterBean> beans = mCollBook.getBookChapters();
        // The new list replaces the old one; positions kept from before are clamped below.
        mChapterList = ChapterConvertUtil.bookChaptersToTxtChapters(beans);
        isChapterListPrepare = true;
        // Keeps the open chapter's layout across the refresh so that mCurPagePos stays valid;
        // every other chapter is laid out again on demand.
        List<TxtPage> current = mPageCache.get(mCurChapterPos);
        mPageCache.clear();
        if (isChapterOpen && current != null) {
            mPageCache.put(mCurChapterPos, current);
        }
        if (mPageChangeListener != null) {
            mPageChangeListener.onCategoryFinish(mChapterList);
        }
        if (mChapterList.isEmpty()) {
            mStatus = STATUS_CATEGORY_EMPTY;
            mPageView.drawCurPage(false);
            return;
        }
        // If the list got shorter, the last chapter is shown, and the recorded page is dropped
        // because it belonged to another chapter.
        if (mCurChapterPos >= mChapterList.size()) {
            mCurChapterPos = mChapterList.size() - 1;
            mRecordPagePos = -1;
        }
        // Only the first refresh opens a chapter; later refreshes leave the shown page alone.
        if (!isChapterOpen) {
            openChapter(false);
        }
    }

    public List<ChapterInfo> getChapterCategory() {
        return mChapterList;
    }

    /** The chapter on show, or null before the chapter list came. */
    public ChapterInfo getShowTxtChapter() {
        if (mCurChapterPos < 0 || mCurChapterPos >= mChapterList.size()) {
            return null;
        }
        return mChapterList.get(mCurChapterPos);
    }

    public int getChapterPos() {
        return mCurChapterPos;
    }

    public int getPagePos() {
        return mCurPagePos;
    }

    /** STATUS_LOADING (1) while the chapter on show has not opened. */
    public int getPageStatus() {
        return mStatus;
    }

    /** Whether the text of the chapter on show is stored. */
    public boolean isHasChapterData() {
        // True when the file that this chapter shows now, which is its preview when locked, is on
        // disk.
        return isChapterStored(mCurChapterPos);
    }

    /** The chapter could not be fetched: shows the error page. */
    public void chapterError() {
        // Clearing the request lets the next openChapter ask for the chapter again.
        mRequestedPos = -1;
        mStatus = STATUS_ERROR;
        mPageView.drawCurPage(false);
    }

    /** The chapter at pos has been bought: it opens as text from now on. */
    public void setChapterListNoLock(int pos) {
        if (pos < 0 || pos >= mChapterList.size()) {
            return;
        }
        ChapterInfo chapter = mChapterList.get(pos);
        // The DSBookChapterBean below is updated too, so a later refreshChapterList keeps the
        // chapter open.
        chapter.setIs_lock(0);
        // Its locked preview and lock state go, so the chapter is read (or fetched) as text.
        DataManager data = DataManager.getInstance();
        data.delCacheChapterIsNoLock(mCollBook.getBook_id(), chapter.getChapter_id());
        data.deleteBookChapterFile(mCollBook.getBook_id(), LOCK_FILE_PREFIX + chapter.getChapter_name());
        List<DSBookChapterBean> beans = mCollBook.getBookChapters();
        if (beans != null && pos < beans.size()) {
            beans.get(pos).setIs_lock(0);
        }
        // Drops the cached one-page preview, so the next load reads the full text file.
        mPageCache.remove(pos);
    }

    /**
     * Opens the current chapter: at its last page when isLoadPre (coming from the next chapter),
     * else at the recorded page the first time and at the first page after that. A chapter that
     * is not stored is asked for, and the loading page shows until it opens.
     */
    public void openChapter(boolean isLoadPre) {
        if (isClose) {
            return;
        }
        // Before the list arrives, only the loading page is drawn.
        if (!isChapterListPrepare) {
            mPageView.drawCurPage(false);
            return;
        }
        if (mChapterList.isEmpty()) {
            mStatus = STATUS_CATEGORY_EMPTY;
            mPageView.drawCurPage(false);
            return;
        }
        if (!isPrepare) {
            // prepareDisplay opens it once the view has its size.
            return;
        }
        // Null means either that the file is missing or that the view has no size; isPrepare was
        // checked above, so here it means a missing file.
        List<TxtPage> pages = loadPages(mCurChapterPos);
        if (pages == null) {
            mStatus = STATUS_LOADING;
            // The same chapter is not asked for twice while its text is on the way; chapterError
            // and a skip clear the mark.
            if (mRequestedPos != mCurChapterPos) {
                requestChapters(mCurChapterPos, isLoadPre);
            }
            resetScrollCursor();
            mPageView.drawCurPage(false);
            return;
        }
        // The chapter arrived, so the pending mark and any kept text offset from an earlier layout
        // are cleared.
        mRequestedPos = -1;
        mKeptOffset = -1;
        mStatus = STATUS_FINISH;
        // A recorded page beyond the chapter's end is clamped: page 12 in an 8-page chapter opens
        // page 7.
        if (isLoadPre) {
            mCurPagePos = pages.size() - 1;
        } else if (mRecordPagePos >= 0) {
            mCurPagePos = Math.min(mRecordPagePos, pages.size() - 1);
        } else {
            mCurPagePos = 0;
        }
        // The record is used once; later openings start at the first or last page.
        mRecordPagePos = -1;
        isChapterOpen = true;
        resetScrollCursor();
        if (mPageChangeListener != null) {
            mPageChangeListener.onChapterChange(mCurChapterPos);
        }
        onChapterShown();
        mPageView.drawCurPage(false);
    }

    /** Jumps to a chapter (at its end when isLoadPre). */
    public void skipToChapter(int pos, boolean isLoadPre) {
        if (mChapterList.isEmpty()) {
            return;
        }
        // The target is clamped into the list: 50 in a 40-chapter list becomes 39.
        pos = Math.max(0, Math.min(pos, mChapterList.size() - 1));
        mCurChapterPos = pos;
        mCurPagePos = 0;
        mKeptOffset = -1;
        mRecordPagePos = -1;
        mRequestedPos = -1;
        // Its cached layout is dropped, so the chapter is read from disk again.
        mPageCache.remove(pos);
        if (mPageChangeListener != null) {
            // When the chapter is already stored, openChapter calls onChapterChange again for the
            // same position.
            mPageChangeListener.onChapterChange(pos);
        }
        openChapter(isLoadPre);
    }

    public boolean skipPreChapter() {
        if (mCurChapterPos - 1 < 0) {
            return false;
        }
        skipToChapter(mCurChapterPos - 1, false);
        return true;
    }

    public boolean skipNextChapter() {
        if (mCurChapterPos + 1 >= mChapterList.size()) {
            return false;
        }
        skipToChapter(mCurChapterPos + 1, false);
        return true;
    }

    /** Shows page pos of the chapter on show (also redraws the page when it is the same). */
    public void skipToPage(int pos) {
        // Page jumps need an opened chapter; otherwise only the redraw happens.
        List<TxtPage> pages = mStatus == STATUS_FINISH ? mPageCache.get(mCurChapterPos) : null;
        if (pages != null) {
            int page = Math.max(0, Math.min(pos, pages.size() - 1));
            // Jumping to the page on show keeps mKeptOffset, so a later relayout still returns to
            // the same text.
            if (page != mCurPagePos) {
                mKeptOffset = -1;
            }
            mCurPagePos = page;
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageChange(mCurPagePos);
            }
        }
        resetScrollCursor();
        mPageView.drawCurPage(false);
    }

    public boolean skipToPrePage() {
        // Goes through the view so that the mode's animation runs; it returns false in modes
        // without an automatic turn.
        return mPageView.autoPrevPage();
    }

    public boolean skipToNextPage() {
        return mPageView.autoNextPage();
    }

    /** Stores where the book is being read, as its BookRecordBean. */
    public void saveRecord() {
        if (mChapterList.isEmpty()) {
            return;
        }
        BookRecordBean record = new BookRecordBean();
        record.setBookId(mCollBook.getBook_id());
        record.setChapter(mCurChapterPos);
        // Page 0 is stored while the chapter is not opened, since mCurPagePos may not fit its
        // pages yet.
        record.setPagePos(mStatus == STATUS_FINISH ? mCurPagePos : 0);
        DataManager.getInstance().saveBookRecord(record);
    }

    public void closeBook() {
        // Nothing in this class sets isClose back, so openChapter and every turn stay disabled for
        // good.
        isClose = true;
        isChapterOpen = false;
        isChapterListPrepare = false;
        mPageCache.clear();
        mPageChangeListener = null;
    }

    //=========================================================================== turning

    private boolean canTurnPage() {
        return !isClose && isChapterListPrepare && !mChapterList.isEmpty();
    }

    /** The view turns forward: moves to the next page (or chapter) and draws it. */
    boolean next() {
        if (!canTurnPage()) {
            return false;
        }
        if (mPageMode == PageMode.SCROLL) {
            return scrollNext();
        }
        // While the chapter is still loading, pages is null and the turn goes straight to the next
        // chapter.
        List<TxtPage> pages = mStatus == STATUS_FINISH ? mPageCache.get(mCurChapterPos) : null;
        // The position is saved before anything moves, so that pageCancel can undo this turn.
        saveCancel();
        if (pages != null && mCurPagePos + 1 < pages.size()) {
            mCurPagePos++;
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageChange(mCurPagePos);
            }
            mPageView.drawNextPage();
            return true;
        }
        if (mCurChapterPos + 1 >= mChapterList.size()) {
            // At the last chapter an end event is posted and false tells the animation not to
            // turn.
            EventBus.getDefault().post(new ReadEndEvent());
            return false;
        }
        mCurChapterPos++;
        mCurPagePos = 0;
        // The chapter may still be loading; the loading tip is then drawn as the target page.
        changeChapter(false);
        mPageView.drawNextPage();
        return true;
    }

    /** The view turns back: moves to the previous page (or chapter's last page) and draws it. */
    boolean prev() {
        if (!canTurnPage()) {
            return false;
        }
        if (mPageMode == PageMode.SCROLL) {
            return scrollPrev();
        }
        List<TxtPage> pages = mStatus == STATUS_FINISH ? mPageCache.get(mCurChapterPos) : null;
        saveCancel();
        if (pages != null && mCurPagePos > 0) {
            mCurPagePos--;
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageChange(mCurPagePos);
            }
            mPageView.drawNextPage();
            return true;
        }
        if (mCurChapterPos - 1 < 0) {
            EventBus.getDefault().post(new ReadStartEvent());
            return false;
        }
        mCurChapterPos--;
        // true opens the previous chapter at its last page.
        changeChapter(true);
        mPageView.drawNextPage();
        return true;
    }

    /** A turn was taken back: the page before it is the current one again. */
    void pageCancel() {
        // Example: turning from page 9 of chapter 3 into chapter 4 and then cancelling puts back
        // chapter 3, page 9 and its status, and tells the listener about the chapter and page
        // count again.
        boolean chapterChanged = mCancelChapterPos != mCurChapterPos;
        mCurChapterPos = mCancelChapterPos;
        mCurPagePos = mCancelPagePos;
        mStatus = mCancelStatus;
        if (chapterChanged && mPageChangeListener != null) {
            mPageChangeListener.onChapterChange(mCurChapterPos);
            List<TxtPage> pages = mPageCache.get(mCurChapterPos);
            if (pages != null) {
                mPageChangeListener.onPageCountChange(pages.size());
            }
        }
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageChange(mCurPagePos);
        }
    }

    private void saveCancel() {
        mKeptOffset = -1;
        mCancelChapterPos = mCurChapterPos;
        mCancelPagePos = mCurPagePos;
        mCancelStatus = mStatus;
    }

    /** The current chapter changed by turning: opens it at its start, or its end when back. */
    private void changeChapter(boolean atEnd) {
        // Any pending request belongs to another chapter, so it is cleared and this chapter is
        // always asked for.
        mRequestedPos = -1;
        if (mPageChangeListener != null) {
            mPageChangeListener.onChapterChange(mCurChapterPos);
        }
        List<TxtPage> pages = loadPages(mCurChapterPos);
        if (pages == null) {
            // The loading page is shown at page 0; atEnd goes along as isLoadPre, so the chapter
            // before is fetched too when turning back.
            mStatus = STATUS_LOADING;
            mCurPagePos = 0;
            requestChapters(mCurChapterPos, atEnd);
            return;
        }
        mStatus = STATUS_FINISH;
        mCurPagePos = atEnd ? pages.size() - 1 : 0;
        onChapterShown();
    }

    /** Tells the listener about the pages of the chapter now open; fetches the next if missing. */
    private void onChapterShown() {
        List<TxtPage> pages = mPageCache.get(mCurChapterPos);
        if (mPageChangeListener != null) {
            if (pages != null) {
                mPageChangeListener.onPageCountChange(pages.size());
            }
            mPageChangeListener.onPageChange(mCurPagePos);
            // The buy dialog is asked for only in paged modes; scroll mode stops at locked
            // chapters instead.
            if (pages != null && !pages.isEmpty() && pages.get(0).isLock && mPageMode != PageMode.SCROLL) {
                mPageChangeListener.onPageShowBuyMenuDialog();
            }
        }
        List<ChapterInfo> missing = new ArrayList<>();
        // Prefetch: the next chapter is asked for if its file is missing, without marking it as
        // pending.
        if (mCurChapterPos + 1 < mChapterList.size() && !isChapterStored(mCurChapterPos + 1)) {
            missing.add(mChapterList.get(mCurChapterPos + 1));
        }
        if (!missing.isEmpty() && mPageChangeListener != null) {
            mPageChangeListener.requestChapters(missing, false);
        }
    }

    /** Asks for the chapter at pos and the one after it (and before it when isLoadPre). */
    private void requestChapters(int pos, boolean isLoadPre) {
        List<ChapterInfo> request = new ArrayList<>();
        // Example: pos 5 with isLoadPre covers 4 to 6. Chapter 5 is always requested; 4 and 6 only
        // when their files are missing.
        int from = isLoadPre ? pos - 1 : pos;
        for (int i = Math.max(0, from); i <= pos + 1 && i < mChapterList.size(); i++) {
            if (i == pos || !isChapterStored(i)) {
                request.add(mChapterList.get(i));
            }
        }
        // The chapter counts as pending even when no listener is set.
        mRequestedPos = pos;
        if (mPageChangeListener != null && !request.isEmpty()) {
            mPageChangeListener.requestChapters(request, isLoadPre);
        }
    }

    //=========================================================================== scroll mode

    private void resetScrollCursor() {
        // Also re-arms the edge event, so that the next edge posts once more.
        mEdgePosted = false;
        mBottomChapterPos = mCurChapterPos;
        mBottomPagePos = mCurPagePos;
    }

    /** The page below the bottom one. A locked or missing chapter stops the scroll. */
    private boolean scrollNext() {
        if (mStatus != STATUS_FINISH) {
            return false;
        }
        List<TxtPage> pages = mPageCache.get(mBottomChapterPos);
        if (pages != null && mBottomPagePos + 1 < pages.size()) {
            // The bottom cursor moves before drawing, and drawScrollPage draws that page.
            return drawScrollPage(mBottomChapterPos, ++mBottomPagePos);
        }
        int next = mBottomChapterPos + 1;
        if (next >= mChapterList.size()) {
            postEdgeOnce(new ReadEndEvent());
            return false;
        }
        // The scroll does not run into a locked chapter: AutoBuyEvent gets 0 here and 1 in
        // scrollPrev, and scrolling stops.
        if (isLocked(mChapterList.get(next))) {
            postEdgeOnce(new AutoBuyEvent(0));
            return false;
        }
        List<TxtPage> nextPages = loadPages(next);
        // The scroll stops at the edge until the requested text arrives.
        if (nextPages == null) {
            if (mRequestedPos != next) {
                requestChapters(next, false);
            }
            return false;
        }
        mBottomChapterPos = next;
        mBottomPagePos = 0;
        return drawScrollPage(mBottomChapterPos, mBottomPagePos);
    }

    /** The page above the top (current) one. */
    private boolean scrollPrev() {
        if (mStatus != STATUS_FINISH) {
            return false;
        }
        // Moving above the top page changes the current page, so the kept layout offset no longer
        // applies.
        mKeptOffset = -1;
        if (mCurPagePos > 0) {
            mCurPagePos--;
        } else {
            int prev = mCurChapterPos - 1;
            if (prev < 0) {
                postEdgeOnce(new ReadStartEvent());
                return false;
            }
            if (isLocked(mChapterList.get(prev))) {
                postEdgeOnce(new AutoBuyEvent(1));
                return false;
            }
            List<TxtPage> prevPages = loadPages(prev);
            if (prevPages == null) {
                if (mRequestedPos != prev) {
                    requestChapters(prev, true);
                }
                return false;
            }
            // The previous chapter becomes current at its last page, which is the one directly
            // above.
            mCurChapterPos = prev;
            mCurPagePos = prevPages.size() - 1;
            if (mPageChangeListener != null) {
                mPageChangeListener.onChapterChange(mCurChapterPos);
            }
            onChapterShown();
        }
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageChange(mCurPagePos);
        }
        return drawScrollPage(mCurChapterPos, mCurPagePos);
    }

    /** A page left the scroll area: the top or bottom page moves on by one. */
    void onScrollPageGone(boolean top) {
        // Movement away from an edge re-arms the edge event.
        mEdgePosted = false;
        if (top) {
            mKeptOffset = -1;
            List<TxtPage> pages = mPageCache.get(mCurChapterPos);
            if (pages != null && mCurPagePos + 1 < pages.size()) {
                mCurPagePos++;
            } else if (mCurChapterPos + 1 < mChapterList.size() && mPageCache.get(mCurChapterPos + 1) != null) {
                mCurChapterPos++;
                mCurPagePos = 0;
                if (mPageChangeListener != null) {
                    mPageChangeListener.onChapterChange(mCurChapterPos);
                }
                onChapterShown();
            }
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageChange(mCurPagePos);
            }
            // Redraws the status background for the new chapter name and page number.
            drawBackground(mPageView.getBgBitmap(), false);
        } else {
            if (mBottomPagePos > 0) {
                mBottomPagePos--;
            } else if (mBottomChapterPos - 1 >= 0 && mPageCache.get(mBottomChapterPos - 1) != null) {
                mBottomChapterPos--;
                mBottomPagePos = mPageCache.get(mBottomChapterPos).size() - 1;
            }
        }
    }

    /** A scroll asks again and again at an edge while the finger moves: one event is enough. */
    private void postEdgeOnce(Object event) {
        if (!mEdgePosted) {
            mEdgePosted = true;
            EventBus.getDefault().post(event);
        }
    }

    private boolean drawScrollPage(int chapterPos, int pagePos) {
        mEdgePosted = false;
        // Points pageToDraw at the requested page only for this one draw, then restores the
        // current page.
        mDrawChapterPos = chapterPos;
        mDrawPagePos = pagePos;
        mPageView.drawNextPage();
        mDrawChapterPos = -1;
        mDrawPagePos = -1;
        return true;
    }

    //=========================================================================== layout

    /** The view's size is known (or changed): lays the chapter out again for it. */
    void prepareDisplay(int w, int h) {
        mDisplayWidth = w;
        mDisplayHeight = h;
        mVisibleWidth = mDisplayWidth - mMarginWidth * 2;
        mVisibleHeight = mDisplayHeight - mMarginHeight * 2;
        // Visible sizes of zero or less leave isPrepare false, and loadPages then returns null for
        // every chapter.
        isPrepare = mVisibleWidth > 0 && mVisibleHeight > 0;
        // The view rebuilds its animation for the new size before anything is drawn into it.
        mPageView.setPageMode(mPageMode);
        if (isChapterOpen) {
            relayout();
        } else {
            mPageView.drawCurPage(false);
            if (isChapterListPrepare) {
                openChapter(false);
            }
        }
    }

    /** Lays the current chapter out again and shows the page holding the text that was shown. */
    private void relayout() {
        List<TxtPage> old = mPageCache.get(mCurChapterPos);
        mPageCache.clear();
        // With no opened chapter there is nothing to keep; the cache is still cleared because its
        // layouts used the old sizes.
        if (!isChapterOpen || old == null || mStatus != STATUS_FINISH) {
            mPageView.drawCurPage(false);
            return;
        }
        // The text offset to keep is the one from an earlier relayout if set, otherwise the first
        // character of the page on show.
        int offset = mKeptOffset >= 0 ? mKeptOffset : old.get(Math.min(mCurPagePos, old.size() - 1)).start;
        List<TxtPage> pages = loadPages(mCurChapterPos);
        if (pages == null) {
            mPageView.drawCurPage(false);
            return;
        }
        // The page kept is the first one whose end lies past the offset. With offset 1500 and
        // pages [0,800) and [800,1600), page 1 is chosen; an offset past every page gives the last
        // page.
        int page = pages.size() - 1;
        for (TxtPage p : pages) {
            if (offset < p.end) {
                page = p.position;
                break;
            }
        }
        mCurPagePos = page;
        resetScrollCursor();
        // Remembering the offset means a second size change finds the same text, not the start of
        // the page just chosen.
        mKeptOffset = offset;
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageCountChange(pages.size());
            mPageChangeListener.onPageChange(mCurPagePos);
        }
        mPageView.drawCurPage(false);
    }

    /** The laid-out pages of a chapter, or null when its text is not stored. */
    private List<TxtPage> loadPages(int pos) {
        // A missing layout, an index out of range and a missing file all return null.
        if (!isPrepare || pos < 0 || pos >= mChapterList.size()) {
            return null;
        }
        List<TxtPage> pages = mPageCache.get(pos);
        if (pages != null) {
            return pages;
        }
        ChapterInfo chapter = mChapterList.get(pos);
        boolean locked = isLocked(chapter);
        String text = readChapterText(chapter, locked);
        if (text == null) {
            return null;
        }
        pages = splitPages(chapter.getChapter_name(), text, locked);
        // Cached until relayout, a refresh or a skip removes it.
        mPageCache.put(pos, pages);
        return pages;
    }

    /**
     * Whether a chapter shows the buy panel: its cached state says locked, or nothing is cached
     * and the chapter list marks it locked.
     */
    private boolean isLocked(ChapterInfo chapter) {
        // The cached state wins over the list. If the list says locked but the cache says 2, the
        // chapter opens as text.
        int state = DataManager.getInstance()
                .getCacheChapterIsNoLock(mCollBook.getBook_id(), chapter.getChapter_id())
                .getIs_lock();
        if (state == LOCK_STATE_LOCKED) {
            return true;
        }
        if (state == LOCK_STATE_OPEN) {
            return false;
        }
        // Unknown state: only an is_lock of 1 in the chapter list counts as locked.
        return chapter.getIs_lock() == 1;
    }

    /** The name of the file holding what the chapter shows: its preview when locked. */
    private static String chapterFileName(ChapterInfo chapter, boolean locked) {
        String name = chapter.getChapter_name();
        return locked ? LOCK_FILE_PREFIX + name : name;
    }

    /** Whether the file readChapterText would read for the chapter at pos is there. */
    private boolean isChapterStored(int pos) {
        if (pos < 0 || pos >= mChapterList.size()) {
            return false;
        }
        ChapterInfo chapter = mChapterList.get(pos);
        // Uses the same file name rule as readChapterText, so "stored" means the exact file that
        // would be read.
        return DataManager.getInstance()
                .isChapterCached(mCollBook.getBook_id(), chapterFileName(chapter, isLocked(chapter)));
    }

    /** The stored text the chapter shows (its preview when locked), or null. */
    private String readChapterText(ChapterInfo chapter, boolean locked) {
        String fileName = chapterFileName(chapter, locked);
        DataManager data = DataManager.getInstance();
        String bookId = mCollBook.getBook_id();
        if (!data.isChapterCached(bookId, fileName)) {
            return null;
        }
        File file = data.getBookChapterFile(bookId, fileName);
        try {
            // Reads the whole file as UTF-8. A read failure returns null just like a missing file,
            // so the chapter is treated as not stored and requested again.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Splits a chapter into pages for the text area: the title lines open the first page, then
     * each paragraph (text up to a '\n', which stays at the end of its last line) is broken into
     * lines as wide as the area, and lines fill pages as high as the area. Every character of
     * the text lands on exactly one page, in order. A locked chapter gets one page: as much of
     * its preview as fits the top part, above the buy panel.
     */
    List<TxtPage> splitPages(String title, String text, boolean locked) {
        List<TxtPage> pages = new ArrayList<>();
        // A locked preview gets 40% of the height; 1752 px leaves about 700 px of text.
        int pageHeight = locked ? (int) (mVisibleHeight * LOCK_TEXT_SHARE) : mVisibleHeight;
        TxtPage page = new TxtPage();
        page.title = title;
        page.isLock = locked;
        // rHeight is the height still free on the page being filled.
        float rHeight = pageHeight;

        if (title != null && !title.trim().isEmpty()) {
            String t = title.trim();
            int start = 0;
            while (start < t.length()) {
                // Each title line takes the title size plus the title line gap from the free
                // height.
                int count = breakCount(mTitlePaint, t, start, t.length());
                page.lines.add(t.substring(start, start + count));
                start += count;
                rHeight -= mTitleSize + mTitleInterval;
            }
            page.titleLines = page.lines.size();
            // After the last title line the gap is the paragraph gap instead: with sizes 58, 24
            // and 48, one title line costs 58 + 48.
            rHeight += mTitleInterval - mTitlePara;
        }

        int pos = 0;
        int length = text.length();
        page.start = 0;
        while (pos < length) {
            int paraEnd = text.indexOf('\n', pos);
            int lineLimit = paraEnd < 0 ? length : paraEnd;
            // An empty paragraph, such as two '\n' in a row, gives a line holding only its '\n'.
            int end = pos == lineLimit ? pos : pos + breakCount(mTextPaint, text, pos, lineLimit);
            boolean endsPara = end == lineLimit && paraEnd >= 0;
            if (endsPara) {
                // The '\n' rides on its paragraph's last line.
                end++;
            }
            // A new page starts when less than one text line's height is left; a locked preview
            // stops there instead and drops the rest of the text.
            if (rHeight < mTextSize) {
                if (locked) {
                    break;
                }
                // A page ends where the next one starts, so page ranges are contiguous and
                // relayout can search them by offset.
                page.end = pos;
                page.position = pages.size();
                pages.add(page);
                page = new TxtPage();
                page.title = title;
                page.start = pos;
                rHeight = pageHeight;
            }
            page.lines.add(text.substring(pos, end));
            // Without paragraph ends, height 1752 with text 48 and gap 24 fits 24 lines of 72 px,
            // leaving 24 px, which is too little for the 25th line.
            rHeight -= mTextSize + (endsPara ? mTextPara : mTextInterval);
            pos = end;
        }
        // The last page is always added, even if it holds only the title or nothing at all.
        page.end = pos;
        page.position = pages.size();
        pages.add(page);
        return pages;
    }

    /** How many chars from start (at least one) fit on a line of the text area. */
    private int breakCount(Paint paint, String text, int start, int end) {
        // Measures forwards against the visible width; at least one char is taken, so the loop
        // always moves on even when a single char is wider than the area.
        int count = paint.breakText(text, start, end, true, mVisibleWidth, null);
        return Math.max(1, Math.min(count, end - start));
    }

    //=========================================================================== drawing

    /** Draws the page to show (or with isUpdate only its battery and time) into the bitmap. */
    void drawPage(Bitmap bitmap, boolean isUpdate) {
        if (bitmap == null) {
            return;
        }
        // In scroll mode the status line goes onto the animation's background bitmap, and the
        // content onto the scrolling bitmap without top margin.
        if (mPageMode == PageMode.SCROLL) {
            drawBackground(mPageView.getBgBitmap(), isUpdate);
            if (!isUpdate) {
                drawContent(bitmap, true);
            }
        } else {
            drawBackground(bitmap, isUpdate);
            if (!isUpdate) {
                drawContent(bitmap, false);
            }
        }
        mPageView.invalidate();
    }

    /** The page on show, or null while no chapter is open. */
    TxtPage getCurPage() {
        // Null while loading, on error or with an empty list.
        return mStatus == STATUS_FINISH ? pageToDraw() : null;
    }

    private TxtPage pageToDraw() {
        int chapter = mDrawChapterPos >= 0 ? mDrawChapterPos : mCurChapterPos;
        int page = mDrawChapterPos >= 0 ? mDrawPagePos : mCurPagePos;
        List<TxtPage> pages = mPageCache.get(chapter);
        if (pages == null || pages.isEmpty()) {
            return null;
        }
        // A stale page index is clamped to the chapter's pages.
        return pages.get(Math.max(0, Math.min(page, pages.size() - 1)));
    }

    private void drawBackground(Bitmap bitmap, boolean isUpdate) {
        if (bitmap == null) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        // Baseline for the bottom status text: the tip margin above the view's bottom edge, minus
        // the font's descent.
        float tipBottom = mDisplayHeight - mTipMargin - mTipPaint.getFontMetrics().bottom;
        if (!isUpdate) {
            canvas.drawColor(mBgColor);
            if (!mChapterList.isEmpty()) {
                float tipTop = mTipMargin - mTipPaint.getFontMetrics().top;
                ChapterInfo chapter = getShowTxtChapter();
                if (chapter != null && chapter.getChapter_name() != null) {
                    String name = chapter.getChapter_name();
                    // The chapter name is cut to as many chars as fit the visible width.
                    int count = mTipPaint.breakText(name, true, Math.max(1, mVisibleWidth), null);
                    canvas.drawText(name, 0, count, mMarginWidth, tipTop, mTipPaint);
                }
                List<TxtPage> pages = mPageCache.get(mCurChapterPos);
                if (mStatus == STATUS_FINISH && pages != null) {
                    // The page counter reads page/total, for example 3/12 on the third of twelve
                    // pages.
                    String percent = (mCurPagePos + 1) + "/" + pages.size();
                    float x = mDisplayWidth - mMarginWidth - mTipPaint.measureText(percent);
                    canvas.drawText(percent, x, tipBottom, mTipPaint);
                }
            }
        } else {
            // A status-only update repaints just the left half of the bottom margin, where the
            // battery and time sit, before drawing them again.
            canvas.drawRect(0, mDisplayHeight - mMarginHeight + 1, mDisplayWidth / 2f, mDisplayHeight, mBgPaint);
        }

        // Battery at the bottom left, then the time.
        int batteryHeight = dp(10);
        int batteryWidth = dp(20);
        float bottom = mDisplayHeight - mTipMargin - dp(2);
        float left = mMarginWidth;
        mBatteryPaint.setStyle(Paint.Style.STROKE);
        mBatteryPaint.setStrokeWidth(dp(1));
        RectF outer = new RectF(left, bottom - batteryHeight, left + batteryWidth, bottom);
        canvas.drawRect(outer, mBatteryPaint);
        mBatteryPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(outer.right, outer.top + batteryHeight / 4f, outer.right + dp(2), outer.bottom - batteryHeight / 4f, mBatteryPaint);
        float inset = dp(2);
        // The fill spans that share of the inner width; level 55 fills 55%, and values outside
        // 0..100 are clamped.
        float level = Math.max(0, Math.min(100, mBatteryLevel)) / 100f;
        canvas.drawRect(outer.left + inset, outer.top + inset,
                outer.left + inset + (outer.width() - 2 * inset) * level, outer.bottom - inset, mBatteryPaint);
        String time = mTimeFormat.format(new Date());
        canvas.drawText(time, outer.right + dp(8), tipBottom, mTipPaint);
    }

    private void drawContent(Bitmap bitmap, boolean scroll) {
        Canvas canvas = new Canvas(bitmap);
        if (scroll) {
            // Only the scroll bitmap needs its own fill; a paged bitmap already got the background
            // from drawBackground.
            canvas.drawColor(mBgColor);
        }
        // Scroll content starts at the bitmap's top; paged content starts below the top margin.
        float areaTop = scroll ? 0 : mMarginHeight;
        // During drawScrollPage the requested page is drawn whatever mStatus says.
        TxtPage page = mStatus == STATUS_FINISH || mDrawChapterPos >= 0 ? pageToDraw() : null;
        if (page == null) {
            String tip;
            switch (mStatus) {
                case STATUS_ERROR:
                    tip = "加载失败";
                    break;
                case STATUS_CATEGORY_EMPTY:
                    tip = "目录列表为空";
                    break;
                case STATUS_LOADING:
                default:
                    tip = "正在拼命加载中...";
                    break;
            }
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float x = (mDisplayWidth - mTextPaint.measureText(tip)) / 2;
            // The tip is centred vertically in the text area using the font's full height.
            float y = areaTop + (mVisibleHeight - (fm.bottom - fm.top)) / 2 - fm.top;
            canvas.drawText(tip, x, y, mTextPaint);
            return;
        }
        float y = areaTop;
        for (int i = 0; i < page.titleLines; i++) {
            String line = page.lines.get(i);
            // Each line adds its size to reach its baseline, then its gap, matching the heights
            // that splitPages subtracted.
            y += mTitleSize;
            float x = mMarginWidth + (mVisibleWidth - mTitlePaint.measureText(line)) / 2;
            canvas.drawText(line, x, y, mTitlePaint);
            y += i == page.titleLines - 1 ? mTitlePara : mTitleInterval;
        }
        for (int i = page.titleLines; i < page.lines.size(); i++) {
            String line = page.lines.get(i);
            boolean endsPara = line.endsWith("\n");
            y += mTextSize;
            // The trailing '\n' is stripped before drawing; it only selects the larger paragraph
            // gap.
            canvas.drawText(endsPara ? line.substring(0, line.length() - 1) : line, mMarginWidth, y, mTextPaint);
            y += endsPara ? mTextPara : mTextInterval;
        }
        if (page.isLock) {
            // The panel starts 12 dp below the preview's share of the text area.
            drawLockPanel(canvas, areaTop + mVisibleHeight * LOCK_TEXT_SHARE + dp(12), page);
        }
    }

    /** The buy panel of a locked chapter; remembers where its buttons are for taps. */
    private void drawLockPanel(Canvas canvas, float top, TxtPage page) {
        int chapterPos = mDrawChapterPos >= 0 ? mDrawChapterPos : mCurChapterPos;
        // A chapter index past the list gives a null chapter, and the price then shows as "0".
        ChapterInfo chapter = chapterPos < mChapterList.size() ? mChapterList.get(chapterPos) : null;
        float centerX = mDisplayWidth / 2f;
        float y = top;
        mPanelPaint.setColor(mTextColor);
        mPanelPaint.setAlpha(60);
        canvas.drawRect(mMarginWidth, y, mDisplayWidth - mMarginWidth, y + dp(1), mPanelPaint);

        // The tip paint is enlarged for the panel and set back to the constructor's 12 dp at the
        // end, so the two sizes must stay in step.
        mTipPaint.setTextSize(dp(14));
        y += dp(30);
        drawCentered(canvas, "本章为付费章节，购买后继续阅读", centerX, y, mTipPaint);
        String price = chapter == null ? "0"
                : DataManager.getInstance().getChapterPriceInfo(chapter.getChapter_id()).getPrice();
        y += dp(26);
        drawCentered(canvas, "本章价格：" + price + " 书币", centerX, y, mTipPaint);

        float buttonWidth = mVisibleWidth * 0.7f;
        y += dp(16);
        // Button rectangles are kept in the page's coordinates; PageView shifts scroll-mode taps
        // into the same frame.
        mBuyRect = new RectF(centerX - buttonWidth / 2, y, centerX + buttonWidth / 2, y + dp(42));
        mPanelPaint.setColor(0xFFF08A24);
        mPanelPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(mBuyRect, dp(21), dp(21), mPanelPaint);
        // Copies the tip paint's settings first, then changes only colour and size, so the panel
        // text paint is left as it was.
        mButtonTextPaint.set(mTipPaint);
        mButtonTextPaint.setColor(0xFFFFFFFF);
        mButtonTextPaint.setTextSize(dp(16));
        drawCentered(canvas, "购买本章", centerX,
                mBuyRect.centerY() - (mButtonTextPaint.descent() + mButtonTextPaint.ascent()) / 2, mButtonTextPaint);

        // The auto-buy box, checked from the setting the reader flips.
        y = mBuyRect.bottom + dp(16);
        String autoText = "自动购买下一章";
        float boxSize = dp(16);
        float rowWidth = boxSize + dp(8) + mTipPaint.measureText(autoText);
        float rowLeft = centerX - rowWidth / 2;
        // The hit area is the whole row padded by 8 dp, larger than the box drawn.
        mAutoBuyRect = new RectF(rowLeft - dp(8), y - dp(8), rowLeft + rowWidth + dp(8), y + boxSize + dp(8));
        RectF box = new RectF(rowLeft, y, rowLeft + boxSize, y + boxSize);
        boolean checked = mSettings.getAutoButtonShowCheck();
        mPanelPaint.setColor(0xFFF08A24);
        mPanelPaint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        mPanelPaint.setStrokeWidth(dp(1));
        canvas.drawRect(box, mPanelPaint);
        mPanelPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(autoText, box.right + dp(8), box.bottom - dp(2), mTipPaint);

        // Like and reward.
        y = box.bottom + dp(18);
        float smallWidth = mVisibleWidth * 0.32f;
        mZanRect = new RectF(centerX - dp(8) - smallWidth, y, centerX - dp(8), y + dp(36));
        mShangRect = new RectF(centerX + dp(8), y, centerX + dp(8) + smallWidth, y + dp(36));
        drawOutlinedButton(canvas, mZanRect, "赞");
        drawOutlinedButton(canvas, mShangRect, "打赏");

        // The follow promotion, while its offer is open (checkRedeem type 1 answers flag 1).
        if (AppConfig.redeemType1Enabled) {
            y = mZanRect.bottom + dp(14);
            mGuanZhuRect = new RectF(centerX - buttonWidth / 2, y, centerX + buttonWidth / 2, y + dp(36));
            drawOutlinedButton(canvas, mGuanZhuRect, "关注公众号，免费阅读");
        } else {
            mGuanZhuRect = null;
        }
        mTipPaint.setTextSize(dp(12));
    }

    private void drawOutlinedButton(Canvas canvas, RectF rect, String text) {
        mPanelPaint.setColor(mTextColor);
        mPanelPaint.setAlpha(140);
        mPanelPaint.setStyle(Paint.Style.STROKE);
        mPanelPaint.setStrokeWidth(dp(1));
        canvas.drawRoundRect(rect, dp(18), dp(18), mPanelPaint);
        mPanelPaint.setStyle(Paint.Style.FILL);
        // Label centred with the same vertical centring formula as the buy button.
        drawCentered(canvas, text, rect.centerX(), rect.centerY() - (mTipPaint.descent() + mTipPaint.ascent()) / 2, mTipPaint);
    }

    private static void drawCentered(Canvas canvas, String text, float centerX, float baseline, Paint paint) {
        canvas.drawText(text, centerX - paint.measureText(text) / 2, baseline, paint);
    }

    /**
     * Which button of the buy panel a tap at (x, y) hits, in the page's coordinates; BUTTON_NONE
     * when the page on show is not a locked chapter's.
     */
    int getLockButtonAt(float x, float y) {
        if (mStatus != STATUS_FINISH) {
            return BUTTON_NONE;
        }
        TxtPage page = pageToDraw();
        // Only a locked page that has been drawn has rectangles; they are checked in a fixed order
        // and the first hit wins.
        if (page == null || !page.isLock || mBuyRect == null) {
            return BUTTON_NONE;
        }
        if (mBuyRect.contains(x, y)) {
            return BUTTON_BUY;
        }
        if (mAutoBuyRect != null && mAutoBuyRect.contains(x, y)) {
            return BUTTON_AUTO_BUY;
        }
        if (mZanRect != null && mZanRect.contains(x, y)) {
            return BUTTON_ZAN;
        }
        if (mShangRect != null && mShangRect.contains(x, y)) {
            return BUTTON_SHANG;
        }
        if (mGuanZhuRect != null && mGuanZhuRect.contains(x, y)) {
            return BUTTON_GUANZHU;
        }
        return BUTTON_NONE;
    }

    private int dp(float value) {
        // Rounds to whole pixels, so small dp values can round to the same pixel count.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics()));
    }

    /**
     * What the reader hears from the loader: the chapter on show changed, chapters must be
     * fetched (the loader opens the current one once openChapter is called after they came),
     * the chapter list was taken, the page count or page changed, a locked chapter's page shows.
     */
    public interface OnPageChangeListener {
        /**
         * onChapterChange can arrive more than once for the same chapter, for instance from
         * skipToChapter and then openChapter.
         */
        void onChapterChange(int pos);

        void requestChapters(List<ChapterInfo> requestChapters, boolean isLoadPre);

        void onCategoryFinish(List<ChapterInfo> chapters);

        void onPageCountChange(int count);

        void onPageChange(int pos);

        void onPageShowBuyMenuDialog();
    }
}
