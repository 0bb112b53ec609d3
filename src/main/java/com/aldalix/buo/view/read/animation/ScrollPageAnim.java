/*
 * Runs the vertical scroll mode. Touch moves and flings become calls to scrollBy, which shifts a
 * list of page bitmaps and fills the gaps it opens from the listener. Pages that leave the text
 * area go back to a scrap pool. Each new page takes the filled next bitmap and leaves a spare one
 * in its place, so getNextBitmap changes and must be fetched again for each page the loader draws.
 * A fling runs the Scroller on a virtual y starting at 0, and scrollAnim feeds each frame's change
 * to scrollBy.
 */
package com.aldalix.buo.view.read.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Pages stacked top to bottom in the text area and moved by drag and fling. When a gap opens
 * below the last page, the listener's hasNext draws the page after it into the next bitmap; a
 * gap above the first page asks hasPrev for the page before. A page that leaves the area is
 * reported through ScrollListener, so the loader can keep its top and bottom pages in step.
 * The background bitmap (behind the pages) holds the status lines.
 */
public class ScrollPageAnim extends PageAnimation {
    private static final int VELOCITY_DURATION = 1000;

    /** Told when a page scrolls out of sight at the top or the bottom. */
    public interface ScrollListener {
        void onTopPageGone();

        void onBottomPageGone();
    }

    /**
     * A page bitmap and where it sits, top and bottom, in text-area coordinates where 0 is the top
     * of the text area.
     */
    private static class BitmapView {
        Bitmap bitmap;
        int top;
        int bottom;
    }

    private final Bitmap mBgBitmap;
    private Bitmap mNextBitmap;
    /**
     * Pages now on screen, ordered top to bottom and touching; never empty once laid out.
     */
    private final ArrayList<BitmapView> mActiveViews = new ArrayList<>(2);
    private final ArrayDeque<BitmapView> mScrapViews = new ArrayDeque<>();
    private VelocityTracker mVelocity;
    /**
     * When set, the next draw or scroll lays out again from the next bitmap alone.
     */
    private boolean isRefresh = true;
    private int mLastFlingY;

    public ScrollPageAnim(int w, int h, int marginHeight, View view, OnPageChangeListener listener) {
        super(w, h, marginHeight, view, listener);
        mBgBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        mNextBitmap = Bitmap.createBitmap(mScreenWidth, Math.max(1, mViewHeight), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 2; i++) {
            BitmapView view1 = new BitmapView();
            view1.bitmap = Bitmap.createBitmap(mScreenWidth, Math.max(1, mViewHeight), Bitmap.Config.ARGB_8888);
            mScrapViews.add(view1);
        }
    }

    /** The next bitmap now holds the page to show at the top: start over from it. */
    public void resetBitmap() {
        isRefresh = true;
        abortAnim();
    }

    private void layoutFromNext() {
        // Every page goes back to the pool, and the next bitmap becomes the only page, its top at
        // the top of the text area.
        mScrapViews.addAll(mActiveViews);
        mActiveViews.clear();
        BitmapView view = takeNext();
        view.top = 0;
        view.bottom = mViewHeight;
        mActiveViews.add(view);
        isRefresh = false;
    }

    private BitmapView takeNext() {
        // The page takes the filled next bitmap, and its old bitmap becomes the blank next one.
        // Only a page made new here, with no bitmap, gets a fresh one.
        BitmapView view = mScrapViews.isEmpty() ? new BitmapView() : mScrapViews.poll();
        Bitmap old = view.bitmap;
        view.bitmap = mNextBitmap;
        mNextBitmap = old != null ? old
                : Bitmap.createBitmap(mScreenWidth, Math.max(1, mViewHeight), Bitmap.Config.ARGB_8888);
        return view;
    }

    /**
     * Moves the pages by dy (positive: towards the start of the book). Returns false when the
     * book's start or end (or a page not yet loaded) stopped the move.
     */
    public boolean scrollBy(int dy) {
        if (isRefresh || mActiveViews.isEmpty()) {
            layoutFromNext();
        }
        boolean moved = true;
        // All pages move first; the loops below fill the gap this opens and drop what left.
        offset(dy);
        if (dy < 0) {
            BitmapView last = mActiveViews.get(mActiveViews.size() - 1);
            // Example with a 1800 text area: one page at 0..1800 and dy -300 puts it at
            // -300..1500, so a page is asked for and placed at 1500..3300.
            while (last.bottom < mViewHeight) {
                if (!mListener.hasNext()) {
                    // With no page after, the pages move back so the last one ends at the area's
                    // bottom, here by +300, and the move counts as stopped.
                    offset(mViewHeight - last.bottom);
                    moved = false;
                    break;
                }
                BitmapView view = takeNext();
                view.top = last.bottom;
                view.bottom = view.top + mViewHeight;
                mActiveViews.add(view);
                last = view;
            }
            // A top page wholly above the area goes to the pool; at least one page always stays.
            while (mActiveViews.size() > 1 && mActiveViews.get(0).bottom <= 0) {
                mScrapViews.add(mActiveViews.remove(0));
                if (mListener instanceof ScrollListener) {
                    ((ScrollListener) mListener).onTopPageGone();
                }
            }
        } else if (dy > 0) {
            BitmapView first = mActiveViews.get(0);
            // Back: gaps above the first page are filled from hasPrev, each new page ending where
            // the first begins. With none left, the first page is pushed back to the top.
            while (first.top > 0) {
                if (!mListener.hasPrev()) {
                    offset(-first.top);
                    moved = false;
                    break;
                }
                BitmapView view = takeNext();
                view.bottom = first.top;
                view.top = view.bottom - mViewHeight;
                mActiveViews.add(0, view);
                first = view;
            }
            while (mActiveViews.size() > 1 && mActiveViews.get(mActiveViews.size() - 1).top >= mViewHeight) {
                mScrapViews.add(mActiveViews.remove(mActiveViews.size() - 1));
                if (mListener instanceof ScrollListener) {
                    ((ScrollListener) mListener).onBottomPageGone();
                }
            }
        }
        invalidateView();
        return moved;
    }

    private void offset(int dy) {
        for (BitmapView view : mActiveViews) {
            view.top += dy;
            view.bottom += dy;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(event);
        setTouchPoint(x, y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isRunning = false;
                setStartPoint(x, y);
                abortAnim();
                break;
            case MotionEvent.ACTION_MOVE:
                isRunning = true;
                // Moves by the y change since the last event. Down sets mLastY to the touch, so
                // the first move counts from there.
                scrollBy((int) (mTouchY - mLastY));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isRunning = false;
                mVelocity.computeCurrentVelocity(VELOCITY_DURATION);
                int velocity = (int) mVelocity.getYVelocity();
                mVelocity.recycle();
                mVelocity = null;
                if (Math.abs(velocity) > 100) {
                    startFling(velocity);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startFling(int velocity) {
        mLastFlingY = 0;
        // Unbounded fling from a virtual y of 0; scrollBy stops it at the book's ends.
        mScroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        isRunning = true;
        invalidateView();
    }

    /** Scrolls one text area up or down (volume keys in scroll mode). */
    public boolean autoScroll(boolean next) {
        abortAnim();
        mLastFlingY = 0;
        // Scrolls one text-area height, negative to go forward as in scrollBy; always returns
        // true.
        mScroller.startScroll(0, 0, 0, next ? -mViewHeight : mViewHeight, ANIM_DURATION);
        isRunning = true;
        invalidateView();
        return true;
    }

    /** Where the top page starts, relative to the top of the text area. */
    public int getTopOffset() {
        return mActiveViews.isEmpty() ? 0 : mActiveViews.get(0).top;
    }

    @Override
    public void draw(Canvas canvas) {
        if (isRefresh || mActiveViews.isEmpty()) {
            layoutFromNext();
        }
        canvas.drawBitmap(mBgBitmap, 0, 0, null);
        canvas.save();
        // Background first, then the pages, shifted by the top margin and clipped to the text
        // area. With a margin of 60, a page at -300 is drawn at -240 and shows only from 60 down.
        canvas.clipRect(0, mMarginHeight, mScreenWidth, mMarginHeight + mViewHeight);
        for (BitmapView view : mActiveViews) {
            canvas.drawBitmap(view.bitmap, 0, mMarginHeight + view.top, null);
        }
        canvas.restore();
    }

    @Override
    public void scrollAnim() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            int dy = y - mLastFlingY;
            mLastFlingY = y;
            // A frame with no change counts as moved, so a slow frame does not end the fling.
            boolean moved = dy == 0 || scrollBy(dy);
            // Stops when scrollBy hits the start or end of the book, or when the scroll runs out.
            if (!moved || mScroller.isFinished()) {
                mScroller.forceFinished(true);
                isRunning = false;
            }
            invalidateView();
        }
    }

    @Override
    public void abortAnim() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            isRunning = false;
        }
    }

    @Override
    public Bitmap getBgBitmap() {
        return mBgBitmap;
    }

    @Override
    public Bitmap getNextBitmap() {
        return mNextBitmap;
    }
}
