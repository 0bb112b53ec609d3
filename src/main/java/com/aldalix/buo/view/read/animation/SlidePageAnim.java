/*
 * Draws a slide turn: both bitmaps shift by the finger's horizontal travel since the touch began,
 * clamped so that neither page moves more than one screen width.
 */
package com.aldalix.buo.view.read.animation;

import android.graphics.Canvas;
import android.view.View;

/**
 * Both pages move together: the old one out, the new one in beside it.
 */
public class SlidePageAnim extends HorizonPageAnim {

    public SlidePageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    public void drawMove(Canvas canvas) {
        float dis = mTouchX - mStartX;
        if (mDirection == Direction.NEXT) {
            // Forward turns keep dis between -width and 0. For example, with width 1080 and a
            // finger that moved 300 px left, the current page is drawn at -300 and the next page
            // at 780.
            dis = Math.max(-mScreenWidth, Math.min(0, dis));
            canvas.drawBitmap(mCurBitmap, dis, 0, null);
            canvas.drawBitmap(mNextBitmap, dis + mScreenWidth, 0, null);
        } else {
            dis = Math.max(0, Math.min(mScreenWidth, dis));
            canvas.drawBitmap(mNextBitmap, dis - mScreenWidth, 0, null);
            canvas.drawBitmap(mCurBitmap, dis, 0, null);
        }
    }
}
