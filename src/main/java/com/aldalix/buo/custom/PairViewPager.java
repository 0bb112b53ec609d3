/*
 * The class itself adds no behaviour to ViewPager and only offers the code and XML constructors.
 */
package com.aldalix.buo.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 书城头部轮播用的 ViewPager, 两侧露出相邻的页面
 */
public class PairViewPager extends ViewPager {

    public PairViewPager(Context context) {
        super(context);
    }

    public PairViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
