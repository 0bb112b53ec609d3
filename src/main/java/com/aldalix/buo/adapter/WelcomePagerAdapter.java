/*
 * Pager adapter over prebuilt views. A page is added to the pager when it is needed and removed
 * when the pager drops it, so a view must have no other parent at the moment it is instantiated.
 */
package com.aldalix.buo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 引导页适配器: the intro's pages, one view each (the banner's too).
 */
public class WelcomePagerAdapter extends PagerAdapter {

    private final ArrayList<View> pages;

    public WelcomePagerAdapter(ArrayList<View> pages, Context context) {
        this.pages = pages;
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
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
