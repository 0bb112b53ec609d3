/*
 * Pager adapter that serves prebuilt page views and also listens to its own pager. onPageSelected
 * maps the page to a dot, and onPageScrollStateChanged jumps from an edge copy to its real page
 * once scrolling stops, which makes the banner loop. Both callbacks run only if the caller
 * registers this adapter as the pager's page-change listener.
 */
package com.aldalix.buo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aldalix.buo.bean.CenterBookData;
import com.aldalix.buo.custom.CustomLinearLayout;
import com.aldalix.buo.custom.PairViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城头部的循环轮播。pages 的第一页是最后一项的副本, 最后一页是第一项的副本;
 * 停在副本上时跳到对应的真实页面。dots 里每个真实页面一个小圆点。
 */
public class CenterBannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private final ArrayList<CustomLinearLayout> pages;
    private final LinearLayout dots;
    private final View.OnClickListener onPageClickListener;
    private final PairViewPager viewPager;

    public CenterBannerAdapter(ArrayList<CustomLinearLayout> pages, LinearLayout dots,
            List<CenterBookData> datas, View.OnClickListener onPageClickListener,
            Context context, PairViewPager viewPager) {
        this.pages = pages;
        this.dots = dots;
        this.onPageClickListener = onPageClickListener;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CustomLinearLayout page = pages.get(position);
        // With a null listener, a page keeps whatever click listener it already had.
        if (onPageClickListener != null) {
            page.setOnClickListener(onPageClickListener);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int count = dots.getChildCount();
        if (count == 0) {
            return;
        }
        // 页面 1..n 对应小圆点 0..n-1, 两端的副本对应最后一个和第一个
        int index = getCount() > count ? position - 1 : position;
        // For example, with 5 pages and 3 dots: page 0 gives -1 and wraps to dot 2, page 4 gives 3
        // and wraps to dot 0, and pages 1 to 3 give dots 0 to 2. When pages and dots are equal in
        // number, the page is the dot.
        if (index < 0) {
            index = count - 1;
        } else if (index >= count) {
            index = 0;
        }
        for (int i = 0; i < count; i++) {
            dots.getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Jumps only when the pager is idle, so the swap never happens mid-swipe; with two pages
        // or fewer there is no pair of edge copies to leave.
        if (state != ViewPager.SCROLL_STATE_IDLE || getCount() <= 2) {
            return;
        }
        int current = viewPager.getCurrentItem();
        if (current == 0) {
            // With 5 pages, page 0 (the copy of the last item) goes to 3 and page 4 (the copy of
            // the first) goes to 1. Passing false makes the jump instant, so it cannot be seen.
            viewPager.setCurrentItem(getCount() - 2, false);
        } else if (current == getCount() - 1) {
            viewPager.setCurrentItem(1, false);
        }
    }
}
