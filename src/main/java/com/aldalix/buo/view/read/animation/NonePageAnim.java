/*
 * Turns pages with no motion: the shown page changes at once and nothing scrolls.
 */
package com.aldalix.buo.view.read.animation;

import android.graphics.Canvas;
import android.view.View;

/**
 * Turns without motion: the new page replaces the old one at once.
 */
public class NonePageAnim extends HorizonPageAnim {

    public NonePageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    public void drawMove(Canvas canvas) {
        // Shows the next bitmap unless the turn was taken back.
        canvas.drawBitmap(isCancel ? mCurBitmap : mNextBitmap, 0, 0, null);
    }

    @Override
    public void startAnim() {
        // Nothing to animate: the turn is done when it starts.
        isRunning = false;
    }
}
