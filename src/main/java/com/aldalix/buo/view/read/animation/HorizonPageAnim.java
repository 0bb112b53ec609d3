/*
 * Runs the left/right page turns. Touches decide the direction and whether a turn is taken back,
 * the Scroller carries the touch point to the turn's end, and subclasses draw each frame from that
 * point in drawMove. The listener's hasNext or hasPrev is asked once per turn, when the direction
 * is fixed. pageCancel is called when the finger lifts on a taken-back turn. While idle, drawing
 * shows the next bitmap, after copying the current page back into it if the turn was cancelled.
 */
package com.aldalix.buo.view.read.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Base of the left/right turns (simulation, cover, slide, none). While idle the page on show is
 * in the next bitmap; a turn first swaps it into the current bitmap (changePage) and the loader
 * draws the new page into the next bitmap.
 */
public abstract class HorizonPageAnim extends PageAnimation {
    protected Bitmap mCurBitmap;
    protected Bitmap mNextBitmap;
    /** The turn is being taken back (the finger went the other way). */
    protected boolean isCancel = false;

    /**
     * Per-gesture flags, all reset on ACTION_DOWN. isMove is set once the finger passes the touch
     * slop, and isNext when the turn goes forward. noNext is set when the drag went towards a page
     * that does not exist; the rest of that gesture is then ignored. started is set once the
     * direction is fixed and the listener asked.
     */
    private boolean isMove = false;
    private boolean isNext = false;
    private boolean noNext = false;
    private boolean started = false;
    private float mMoveX;
    private final int mTouchSlop;

    public HorizonPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, 0, view, listener);
        mCurBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        mNextBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        mTouchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    /** Makes the page on show the current one, so the next page can be drawn. */
    public void changePage() {
        // Only the two references swap; no pixels are copied.
        Bitmap bitmap = mCurBitmap;
        mCurBitmap = mNextBitmap;
        mNextBitmap = bitmap;
    }

    public abstract void drawMove(Canvas canvas);

    /** Where the touch point has to go for the turn to end (cancelled or not). */
    protected float[] getEndPoint() {
        float targetX;
        if (mDirection == Direction.NEXT) {
            // The end lies one full width from the start point. With width 1080 and a start at
            // 1000, a forward turn ends at -80; a taken-back turn returns to the start.
            targetX = isCancel ? mStartX : mStartX - mScreenWidth;
        } else {
            targetX = isCancel ? mStartX : mStartX + mScreenWidth;
        }
        return new float[]{targetX, mTouchY};
    }

    @Override
    public void startAnim() {
        super.startAnim();
        float[] end = getEndPoint();
        // The distance left sets the time. At width 1080, a touch at 460 heading for -80 moves 540
        // px, which durationFor makes 200 ms.
        int dx = (int) (end[0] - mTouchX);
        int dy = (int) (end[1] - mTouchY);
        mScroller.startScroll((int) mTouchX, (int) mTouchY, dx, dy,
                durationFor(Math.max(Math.abs(dx), Math.abs(dy)), mScreenWidth));
    }

    /** Starts a whole turn as if the edge had been tapped (volume keys). */
    public boolean autoTurn(boolean next) {
        abortAnim();
        // Start and touch point are the same spot, one pixel inside the right or left edge on the
        // bottom row, so the turn runs a full width in the full 400 ms.
        float x = next ? mScreenWidth - 1 : 1;
        float y = mScreenHeight - 1;
        setStartPoint(x, y);
        setTouchPoint(x, y);
        isCancel = false;
        isNext = next;
        if (next ? !mListener.hasNext() : !mListener.hasPrev()) {
            return false;
        }
        setDirection(next ? Direction.NEXT : Direction.PRE);
        startAnim();
        invalidateView();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        setTouchPoint(x, y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mMoveX = 0;
                isMove = false;
                noNext = false;
                isNext = false;
                started = false;
                isRunning = false;
                isCancel = false;
                setStartPoint(x, y);
                // Any turn still running is finished at its end before the new gesture starts.
                abortAnim();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isMove) {
                    isMove = Math.abs(mStartX - x) > mTouchSlop || Math.abs(mStartY - y) > mTouchSlop;
                }
                if (isMove && !noNext) {
                    if (!started) {
                        started = true;
                        // The first move past the slop fixes the direction: rightward turns back,
                        // anything else forward. setDirection runs even when that page is missing.
                        if (x - mStartX > 0) {
                            isNext = false;
                            boolean hasPrev = mListener.hasPrev();
                            setDirection(Direction.PRE);
                            if (!hasPrev) {
                                noNext = true;
                                return true;
                            }
                        } else {
                            isNext = true;
                            boolean hasNext = mListener.hasNext();
                            setDirection(Direction.NEXT);
                            if (!hasNext) {
                                noNext = true;
                                return true;
                            }
                        }
                    } else {
                        // After that, moving against the turn since the last event takes it back,
                        // and moving with it resumes it. On a forward turn, x going from 500 to
                        // 520 sets isCancel.
                        isCancel = isNext ? x - mMoveX > 0 : x - mMoveX < 0;
                    }
                    mMoveX = x;
                    isRunning = true;
                    invalidateView();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isMove) {
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        return true;
                    }
                    // A tap: the right half, from the middle on, turns forward and the left half
                    // turns back. At width 1080, x 540 turns forward.
                    isNext = x >= mScreenWidth / 2f;
                    if (isNext) {
                        if (!mListener.hasNext()) {
                            return true;
                        }
                        setDirection(Direction.NEXT);
                    } else {
                        if (!mListener.hasPrev()) {
                            return true;
                        }
                        setDirection(Direction.PRE);
                    }
                    started = true;
                }
                // A drag towards a missing page ends with only a redraw.
                if (noNext || !started) {
                    isRunning = false;
                    invalidateView();
                    return true;
                }
                if (isCancel) {
                    mListener.pageCancel();
                }
                // isRunning is cleared so the guard in PageAnimation.startAnim lets the finishing
                // scroll start.
                isRunning = false;
                startAnim();
                invalidateView();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (isRunning) {
            drawMove(canvas);
        } else {
            // Order matters: endCancel must copy the current page back before drawStatic shows the
            // next bitmap.
            endCancel();
            drawStatic(canvas);
        }
    }

    /** The page on show while no turn runs (draw has ended any taken-back turn first). */
    private void drawStatic(Canvas canvas) {
        canvas.drawBitmap(mNextBitmap, 0, 0, null);
    }

    /** A turn that was taken back has ended: the current page is the one on show again. */
    private void endCancel() {
        if (isCancel) {
            // The current bitmap still holds the page that stayed, so it is copied into the bitmap
            // drawn while idle.
            new Canvas(mNextBitmap).drawBitmap(mCurBitmap, 0, 0, null);
            isCancel = false;
        }
    }

    @Override
    public void scrollAnim() {
        if (mScroller.computeScrollOffset()) {
            setTouchPoint(mScroller.getCurrX(), mScroller.getCurrY());
            // The turn ends once the scroller stops or reaches its final point; the next draw then
            // takes the static path.
            if (mScroller.isFinished()
                    || (mScroller.getFinalX() == mScroller.getCurrX() && mScroller.getFinalY() == mScroller.getCurrY())) {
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
            endCancel();
            // Jumps the touch point to the scroll's end, so no frame shows the turn halfway.
            setTouchPoint(mScroller.getFinalX(), mScroller.getFinalY());
            invalidateView();
        }
    }

    @Override
    public Bitmap getBgBitmap() {
        // Both return the bitmap on show, so the loader draws into what is displayed while idle.
        return mNextBitmap;
    }

    @Override
    public Bitmap getNextBitmap() {
        return mNextBitmap;
    }
}
