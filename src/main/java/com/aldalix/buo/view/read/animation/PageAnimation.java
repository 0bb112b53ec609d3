/*
 * Holds what all page animations share: the screen and text-area sizes, the start and touch
 * points, the direction, and whether a turn runs. It also holds a linear Scroller that subclasses
 * drive from scrollAnim. Touch and draw calls come from the view, and redraws are posted back to
 * it through invalidateView.
 */
package com.aldalix.buo.view.read.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * Base of the page-turn animations. The view hands it its touches and canvas; the listener is
 * asked for the previous or next page when a turn starts and told when a turn is taken back.
 */
public abstract class PageAnimation {
    /** Full-width turn time in ms. */
    protected static final int ANIM_DURATION = 400;

    protected View mView;
    protected Scroller mScroller;
    protected OnPageChangeListener mListener;
    protected Direction mDirection = Direction.NONE;
    protected boolean isRunning = false;

    protected int mScreenWidth;
    protected int mScreenHeight;
    protected int mMarginHeight;
    protected int mViewHeight;

    protected float mStartX;
    protected float mStartY;
    protected float mTouchX;
    protected float mTouchY;
    protected float mLastY;

    public PageAnimation(int w, int h, int marginHeight, View view, OnPageChangeListener listener) {
        mScreenWidth = w;
        mScreenHeight = h;
        mMarginHeight = marginHeight;
        // Text-area height is the screen minus the top and bottom margins; 1920 with margins of 60
        // gives 1800.
        mViewHeight = mScreenHeight - mMarginHeight * 2;
        mView = view;
        mListener = listener;
        mScroller = new Scroller(mView.getContext(), new LinearInterpolator());
    }

    public void setStartPoint(float x, float y) {
        mStartX = x;
        mStartY = y;
        // mLastY starts at the start point, so the first move's change is measured from it.
        mLastY = mStartY;
    }

    public void setTouchPoint(float x, float y) {
        // mLastY keeps the previous touch y, so mTouchY - mLastY is the move since the last event.
        mLastY = mTouchY;
        mTouchX = x;
        mTouchY = y;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setDirection(Direction direction) {
        mDirection = direction;
    }

    /**
     * Runs the turn from the touch point to its end; the subclass sets the scroller up.
     */
    public void startAnim() {
        // Only sets isRunning; the subclass starts its scroller after calling this.
        if (isRunning) {
            return;
        }
        isRunning = true;
    }

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract void draw(Canvas canvas);

    /** Called from the view's computeScroll: moves the touch point along the running scroll. */
    public abstract void scrollAnim();

    public abstract void abortAnim();

    public abstract Bitmap getBgBitmap();

    /** The bitmap the loader draws the page to show next into. */
    public abstract Bitmap getNextBitmap();

    protected void invalidateView() {
        if (mView != null) {
            // postInvalidate lets this be called off the UI thread as well.
            mView.postInvalidate();
        }
    }

    /**
     * Time is in proportion to the distance, at least 1 ms. 540 px of a 1080 px width gives 200
     * ms, and a width of 0 or less gives the full 400.
     */
    protected static int durationFor(float distance, int full) {
        if (full <= 0) {
            return ANIM_DURATION;
        }
        return Math.max(1, (int) (ANIM_DURATION * Math.abs(distance) / full));
    }

    public enum Direction {
        NONE, NEXT, PRE
    }

    public interface OnPageChangeListener {
        boolean hasPrev();

        boolean hasNext();

        void pageCancel();
    }
}
