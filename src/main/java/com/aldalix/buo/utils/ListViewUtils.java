/*
 * Sets pull-to-refresh lists to work in both directions, and merges each loaded page into the list
 * the adapter shows while tracking which page the list has reached.
 */
package com.aldalix.buo.utils;

import android.content.Context;

import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.app.utils.util.ToastUtil;

import java.util.List;

/**
 * The app's setting of its pull-to-refresh lists: pull down reloads, pull up loads the next page.
 */
public class ListViewUtils {

    public static void initPullToRefreshListView(PullToRefreshListView listView) {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * Shows a loaded page: page 1 replaces the list, a later page is appended, and an empty later
     * page tells the user noMore. Returns the page the list now ends at (lastPage when nothing
     * was added past page 1).
     */
    public static <T> int showPage(List<T> shown, List<T> loaded, int page, int lastPage, Context context, String noMore) {
        // With lastPage 2, an empty page 3 shows noMore and returns 2 unchanged. An empty page 1
        // clears the list, returns 1 and shows no toast.
        if (page == 1) {
            shown.clear();
            lastPage = 1;
        }
        if (loaded != null && !loaded.isEmpty()) {
            shown.addAll(loaded);
            lastPage = page;
        } else if (page > 1) {
            ToastUtil.makeText(context, noMore);
        }
        return lastPage;
    }
}
