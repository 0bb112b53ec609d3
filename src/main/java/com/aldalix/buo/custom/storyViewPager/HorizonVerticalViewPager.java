/*
 * Swaps coordinates in both touch paths and offsets each page, so ViewPager's horizontal logic
 * drives vertical paging. The transformer undoes the horizontal scroll offset and moves each page
 * by its height instead. canScroll lets a page that can still scroll vertically keep the drag.
 */
package com.aldalix.buo.custom.storyViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager whose pages follow each other vertically: a swipe up shows the next story. The
 * pages are moved from beside each other to above each other, and touches are read with x and y
 * exchanged so that ViewPager's own horizontal paging does the work.
 */
public class HorizonVerticalViewPager extends ViewPager {

    public HorizonVerticalViewPager(Context context) {
        this(context, null);
    }

    public HorizonVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Example: the next page at position 1 is moved back a full width and down a full
                // height, so it sits directly below the current one.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float w = getWidth(), h = getHeight();
        // y is scaled from the height range into the width range, and x the other way. ViewPager
        // therefore reads a vertical swipe as a horizontal one.
        ev.setLocation(ev.getY() / h * w, ev.getX() / w * h);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swaps the coordinates back, because the same event object goes on to the child views
        // when the pager doesn't intercept.
        swapXY(ev);
        return intercepted;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // dx is the finger's vertical move: the page keeps the drag while it can scroll that way
        return checkV ? v.canScrollVertically(-dx) : super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Ignored: the page's ScrollView claims a drag at a smaller slop than the pager's, so
        // canScroll decides instead whether the page or the pager takes it.
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
