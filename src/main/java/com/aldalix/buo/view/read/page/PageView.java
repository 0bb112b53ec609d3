/*
 * Joins touch input, a page-turn animation and the ReadPageController. onSizeChanged records the
 * size and lets the loader pick the mode, which builds the PageAnimation. Touch events go to the
 * animation, which asks back through PageAnimListener whether a previous or next page exists.
 * Those calls move the loader's position and draw the new page into the animation's next bitmap. A
 * tap without movement is checked first against the buy panel, then against the centre rectangle,
 * before it reaches the animation. onDraw fills the page colour and lets the animation draw its
 * bitmaps.
 */
package com.aldalix.buo.view.read.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.view.read.animation.CoverPageAnim;
import com.aldalix.buo.view.read.animation.HorizonPageAnim;
import com.aldalix.buo.view.read.animation.NonePageAnim;
import com.aldalix.buo.view.read.animation.PageAnimation;
import com.aldalix.buo.view.read.animation.ScrollPageAnim;
import com.aldalix.buo.view.read.animation.SimulationPageAnim;
import com.aldalix.buo.view.read.animation.SlidePageAnim;

/**
 * The reader's page: draws what the loader lays out and turns pages on taps and drags in the
 * loader's page mode. A tap in the middle is reported as center(); a tap on the buy panel of a
 * locked chapter as the button it hits.
 */
public class PageView extends View {
    /**
     * Zero until the first layout; while either side is zero, setPageMode only remembers the mode.
     */
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    /**
     * Where the current gesture began; each ACTION_MOVE compares against it to tell a tap from a
     * drag.
     */
    private float mStartX = 0;
    private float mStartY = 0;
    private boolean isMove = false;
    private int mBgColor = PageStyle.BG_0.getBgColor();
    private PageMode mPageMode = PageMode.SIMULATION;
    /** False for a touch sequence that the reader took to close a menu. */
    private boolean canTouch = true;
    /**
     * The middle tap zone runs from one fifth to four fifths of the width and through the middle
     * third of the height. On a 1080x1920 view it spans (216, 640) to (864, 1280).
     */
    private RectF mCenterRect = null;
    /**
     * True only when both sides are positive; drawNextPage and drawCurPage do nothing until then.
     */
    private boolean isPrepare;
    /**
     * How far, in pixels, a finger may wander before the touch counts as a drag instead of a tap.
     */
    private final int mTouchSlop;

    private PageAnimation mPageAnim;
    private final PageAnimListener mPageAnimListener = new PageAnimListener();
    private TouchListener mTouchListener;
    private ReadPageController mPageLoader;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        // A zero-sized layout leaves the centre rectangle and the animation as they were.
        isPrepare = w > 0 && h > 0;
        if (!isPrepare) {
            return;
        }
        mCenterRect = new RectF(mViewWidth / 5f, mViewHeight / 3f, mViewWidth * 4 / 5f, mViewHeight * 2 / 3f);
        if (mPageLoader != null) {
            // Sets the loader's page mode up for the size, then lays the page out.
            mPageLoader.prepareDisplay(w, h);
        } else {
            // With no loader yet, the animation is still built for the last mode so that onDraw
            // has something to draw.
            setPageMode(mPageMode);
        }
    }

    /** Makes the page-turn animation for the mode; the loader redraws the page afterwards. */
    void setPageMode(PageMode pageMode) {
        mPageMode = pageMode;
        // Without a size no animation can be built; onSizeChanged calls back here through the
        // loader once the size is known.
        if (mViewWidth == 0 || mViewHeight == 0) {
            return;
        }
        if (mPageAnim != null) {
            // Stops the old animation before it is replaced.
            mPageAnim.abortAnim();
        }
        switch (mPageMode) {
            case COVER:
                mPageAnim = new CoverPageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                break;
            case SLIDE:
                mPageAnim = new SlidePageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                break;
            case NONE:
                mPageAnim = new NonePageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                break;
            case SCROLL:
                // The scroll animation needs the loader's top margin and gets 0 when no loader
                // exists yet.
                mPageAnim = new ScrollPageAnim(mViewWidth, mViewHeight,
                        mPageLoader != null ? mPageLoader.getMarginHeight() : 0, this, mPageAnimListener);
                break;
            case SIMULATION:
            default:
                mPageAnim = new SimulationPageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                break;
        }
    }

    public Bitmap getNextBitmap() {
        // Null until the first animation exists, that is, until the view has a size.
        return mPageAnim == null ? null : mPageAnim.getNextBitmap();
    }

    public Bitmap getBgBitmap() {
        return mPageAnim == null ? null : mPageAnim.getBgBitmap();
    }

    void setBgColor(int color) {
        mBgColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The colour is filled first, so any part the animation's bitmaps leave uncovered shows
        // the page background.
        canvas.drawColor(mBgColor);
        if (mPageAnim != null) {
            mPageAnim.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Returns true even when nothing can act, so the view keeps receiving the rest of the
        // gesture.
        if (mPageAnim == null || mPageLoader == null) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = x;
                mStartY = y;
                isMove = false;
                // Decided once per gesture: if the listener returns false, every later event of
                // that sequence is swallowed until the next ACTION_DOWN.
                canTouch = mTouchListener == null || mTouchListener.onTouch();
                if (canTouch) {
                    mPageAnim.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!canTouch) {
                    return true;
                }
                if (!isMove) {
                    // Once movement passes the slop on either axis, isMove stays true for the rest
                    // of the gesture. With a slop of 24 px, a 30 px move counts as a drag.
                    isMove = Math.abs(mStartX - x) > mTouchSlop || Math.abs(mStartY - y) > mTouchSlop;
                }
                if (isMove) {
                    // Moves inside the slop are held back, so a tap never starts a turn by
                    // accident.
                    mPageAnim.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!canTouch) {
                    return true;
                }
                // Only an ACTION_UP without movement counts as a tap; ACTION_CANCEL always reaches
                // the animation so it can end the gesture.
                if (!isMove && event.getAction() == MotionEvent.ACTION_UP) {
                    if (dispatchLockButton(x, y)) {
                        return true;
                    }
                    // A centre tap is consumed here and never reaches the animation, so it opens
                    // the menu without turning a page.
                    if (mCenterRect != null && mCenterRect.contains(x, y)) {
                        if (mTouchListener != null) {
                            mTouchListener.center();
                        }
                        return true;
                    }
                }
                // Drags that end, taps outside the centre and buy panel, and cancels all go to the
                // animation.
                mPageAnim.onTouchEvent(event);
                break;
            default:
                break;
        }
        return true;
    }

    private boolean dispatchLockButton(float x, float y) {
        if (mPageAnim instanceof ScrollPageAnim) {
            // The loader's buttons are placed on the page, which scrolls under the text area.
            y -= mPageLoader.getMarginHeight() + ((ScrollPageAnim) mPageAnim).getTopOffset();
        }
        // Coordinates are now in the page's own frame, the frame in which the loader stored its
        // button rectangles.
        int button = mPageLoader.getLockButtonAt(x, y);
        // A miss lets the tap fall through to the centre check.
        if (button == ReadPageController.BUTTON_NONE) {
            return false;
        }
        if (mTouchListener != null) {
            switch (button) {
                case ReadPageController.BUTTON_BUY:
                    mTouchListener.button();
                    break;
                case ReadPageController.BUTTON_AUTO_BUY:
                    mTouchListener.autoButton();
                    break;
                case ReadPageController.BUTTON_ZAN:
                    mTouchListener.zanButton();
                    break;
                case ReadPageController.BUTTON_SHANG:
                    mTouchListener.shangButton();
                    break;
                case ReadPageController.BUTTON_GUANZHU:
                    mTouchListener.guanZhuButton();
                    break;
                default:
                    break;
            }
        }
        // A hit is consumed even when no listener is set, so tapping a panel button never turns
        // the page.
        return true;
    }

    @Override
    public void computeScroll() {
        if (mPageAnim != null) {
            // The framework calls computeScroll while drawing; scrollAnim advances the running
            // animation, if there is one.
            mPageAnim.scrollAnim();
        }
        super.computeScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPageAnim != null) {
            // Stops a running animation once the view leaves its window.
            mPageAnim.abortAnim();
        }
    }

    public boolean isRunning() {
        // The loader skips its status-line redraws while this is true.
        return mPageAnim != null && mPageAnim.isRunning();
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    /** Turns to the previous page with the mode's animation (volume keys). */
    boolean autoPrevPage() {
        return autoTurn(false);
    }

    /** Turns to the next page with the mode's animation (volume keys). */
    boolean autoNextPage() {
        return autoTurn(true);
    }

    private boolean autoTurn(boolean next) {
        // Horizontal animations turn a page and the scroll animation scrolls; any other animation
        // type returns false and nothing moves.
        if (mPageAnim instanceof HorizonPageAnim) {
            return ((HorizonPageAnim) mPageAnim).autoTurn(next);
        }
        if (mPageAnim instanceof ScrollPageAnim) {
            return ((ScrollPageAnim) mPageAnim).autoScroll(next);
        }
        return false;
    }

    private boolean hasPrevPage() {
        if (mTouchListener != null) {
            // The listener hears of the turn before the loader moves, whatever the loader then
            // decides.
            mTouchListener.prePage();
        }
        // The loader's answer tells the animation whether a previous page exists to turn to.
        return mPageLoader.prev();
    }

    private boolean hasNextPage() {
        if (mTouchListener != null) {
            mTouchListener.nextPage();
        }
        return mPageLoader.next();
    }

    private void pageCancel() {
        if (mTouchListener != null) {
            mTouchListener.cancel();
        }
        // The loader restores the chapter, page and status it saved before the turn.
        mPageLoader.pageCancel();
    }

    /** Draws the page a turn goes to (into the animation's next bitmap). */
    void drawNextPage() {
        if (!isPrepare || mPageAnim == null) {
            return;
        }
        // Horizontal animations get changePage before the loader draws the target page into their
        // next bitmap.
        if (mPageAnim instanceof HorizonPageAnim) {
            ((HorizonPageAnim) mPageAnim).changePage();
        }
        mPageLoader.drawPage(getNextBitmap(), false);
    }

    /**
     * Draws the page on show again; with isUpdate only the status line (battery, time) changes.
     */
    void drawCurPage(boolean isUpdate) {
        if (!isPrepare || mPageAnim == null) {
            return;
        }
        if (!isUpdate) {
            // A jump ends a turn still running, so the page drawn now is the one shown.
            mPageAnim.abortAnim();
        }
        // A full redraw in scroll mode draws the page and then calls resetBitmap on the scroll
        // animation.
        if (!isUpdate && mPageAnim instanceof ScrollPageAnim) {
            mPageLoader.drawPage(getNextBitmap(), false);
            ((ScrollPageAnim) mPageAnim).resetBitmap();
        } else {
            mPageLoader.drawPage(getNextBitmap(), isUpdate);
        }
        invalidate();
    }

    /**
     * The loader for this view, made on the first call for the given book.
     */
    public ReadPageController getPageLoader(CollectBookBean collBook) {
        // Built once; later calls ignore collBook and return the same loader.
        if (mPageLoader == null) {
            mPageLoader = new ReadPageController(this, collBook);
            if (mViewWidth != 0 && mViewHeight != 0) {
                // If the size is already known, the loader is prepared now; otherwise
                // onSizeChanged does it later.
                mPageLoader.prepareDisplay(mViewWidth, mViewHeight);
            }
        }
        return mPageLoader;
    }

    /**
     * Forwards the animation's questions to the view's turn methods, and the scroll animation's
     * edge callbacks to the loader: true for the top page, false for the bottom one.
     */
    private class PageAnimListener implements PageAnimation.OnPageChangeListener, ScrollPageAnim.ScrollListener {
        @Override
        public boolean hasPrev() {
            return hasPrevPage();
        }

        @Override
        public boolean hasNext() {
            return hasNextPage();
        }

        @Override
        public void pageCancel() {
            PageView.this.pageCancel();
        }

        @Override
        public void onTopPageGone() {
            mPageLoader.onScrollPageGone(true);
        }

        @Override
        public void onBottomPageGone() {
            mPageLoader.onScrollPageGone(false);
        }
    }

    /**
     * What the reader hears from the page: onTouch decides whether a touch may turn pages
     * (false when it only closed a menu), center() is a tap in the middle, the buttons are the
     * buy panel's, prePage/nextPage/cancel follow the turns.
     */
    public interface TouchListener {
        boolean onTouch();

        void center();

        void button();

        void guanZhuButton();

        void zanButton();

        void shangButton();

        void cancel();

        void autoButton();

        void prePage();

        void nextPage();
    }
}
