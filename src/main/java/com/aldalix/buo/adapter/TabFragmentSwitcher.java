/*
 * Keeps one fragment from a list visible in a container, switching when told that the tab index
 * changed. The constructor adds the first fragment if it is not yet added, so tab 0 is current
 * from the start. onChanged then stops the current fragment, adds or restarts the chosen one,
 * shows it and hides the others. Every transaction uses commitAllowingStateLoss, so commits go
 * through even after the host's state is saved.
 */
package com.aldalix.buo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 切换Tab的时候，tab所绑定的fragment也切换
 */
public class TabFragmentSwitcher {

    /**
     * Starts at 0, matching the fragment the constructor adds.
     */
    private int currentTab;//当前tab位置
    private FragmentManager fragmentManager;//fragment管理器
    private int containerId;//放置fragment的容器id
    private int tabCount;//总共多少个tab
    private RgsExtraCheckedChangedListener listener;
    private List<Fragment> fragments;//所有的fragment

    public TabFragmentSwitcher(FragmentManager fragmentManager, List<Fragment> fragments, int containerId, int tabCount) {
        this.fragments = fragments;
        this.tabCount = tabCount;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        // Expects the list to hold at least one fragment.
        if (!fragments.get(0).isAdded()) {
            FragmentTransaction trx = fragmentManager.beginTransaction();
            trx.add(containerId, fragments.get(0));
            trx.commitAllowingStateLoss();
        }
    }

    /**
     * Returns at once when the index is already current. An index outside 0 to tabCount - 1
     * matches no pass of the loop and changes nothing.
     */
    public void onChanged(int tabIndex) {
        if (currentTab == tabIndex) {
            return;
        }
        for (int idx = 0; idx < tabCount; idx++) {
            if (tabIndex == idx) {
                Fragment newFrag = fragments.get(idx);//当前fragment
                FragmentTransaction trx = newTransaction(idx);
                // onStop is called directly on the outgoing fragment. An already-added incoming
                // fragment gets onStart, while a new one is added to the container.
                getCurrentFragment().onStop();
                if (newFrag.isAdded()) {
                    newFrag.onStart();
                } else {
                    trx.add(containerId, newFrag);
                }
                selectTab(idx);
                trx.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 改变tab，根据tab的位置进行设置
     *
     * @param idx tab位置
     */
    private void selectTab(int idx) {
        // Each fragment gets its own transaction that shows it if chosen and hides it otherwise;
        // currentTab changes only after all of them are committed.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            FragmentTransaction trx = newTransaction(idx);
            if (idx == i) {
                trx.show(f);
            } else {
                trx.hide(f);
            }
            trx.commitAllowingStateLoss();
        }
        currentTab = idx;
    }

    /**
     * 新建一个事务
     */
    private FragmentTransaction newTransaction(int idx) {
        return fragmentManager.beginTransaction();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentTab);
    }

    public RgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
        return listener;
    }

    public void setOnRgsExtraCheckedChangedListener(
            RgsExtraCheckedChangedListener listener) {
        this.listener = listener;
    }

    //radiogroup检查改变监听
    public interface RgsExtraCheckedChangedListener {

        void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId,
                                      int checkIdx);
    }
}
