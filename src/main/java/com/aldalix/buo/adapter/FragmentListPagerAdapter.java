/*
 * FragmentPagerAdapter that returns, by position, the fragment instances from the list it was
 * given; the pager keeps fragments it has created in the FragmentManager and calls getItem only
 * for pages that have none yet.
 */
package com.aldalix.buo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * A pager over a fixed list of fragments, one page each.
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as an empty pager.
        return fragments == null ? 0 : fragments.size();
    }
}
