/*
 * Draws the cover turn: the page being turned slides over the other page, and a shadow strip
 * follows its moving edge.
 */
package com.aldalix.buo.view.read.animation;

import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * The page on top slides off (or back on) and covers the page underneath, with a shadow at its
 * edge.
 */
public class CoverPageAnim extends HorizonPageAnim {
    private final GradientDrawable mBackShadow;

    public CoverPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
        // The shadow runs left to right from a tinted edge to fully clear, so it fades away from
        // the page edge.
        mBackShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0x66000000, 0x00000000});
        mBackShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    @Override
    public void drawMove(Canvas canvas) {
        float dis = mTouchX - mStartX;
        if (mDirection == Direction.NEXT) {
            // Forward: the current page slides left off the next page, held between one width off
            // screen and flush. With width 1080 and a drag of -300, its right edge and the shadow
            // sit at 780.
            dis = Math.max(-mScreenWidth, Math.min(0, dis));
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
            canvas.drawBitmap(mCurBitmap, dis, 0, null);
            drawShadow(canvas, (int) (mScreenWidth + dis));
        } else {
            // Back: the next bitmap, holding the earlier page, slides in from the left with its
            // right edge at dis.
            dis = Math.max(0, Math.min(mScreenWidth, dis));
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
            canvas.drawBitmap(mNextBitmap, dis - mScreenWidth, 0, null);
            drawShadow(canvas, (int) dis);
        }
    }

    private void drawShadow(Canvas canvas, int left) {
        // No shadow is drawn when the edge is at or past either side of the screen.
        if (left <= 0 || left >= mScreenWidth) {
            return;
        }
        mBackShadow.setBounds(left, 0, left + 30, mScreenHeight);
        mBackShadow.draw(canvas);
    }
}
