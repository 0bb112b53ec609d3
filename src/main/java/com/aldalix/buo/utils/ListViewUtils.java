package com.aldalix.buo.utils;

import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.PullToRefreshListView;

/**
 * The app's setting of its pull-to-refresh lists: pull down reloads, pull up loads the next page.
 */
public class ListViewUtils {

    public static void initPullToRefreshListView(PullToRefreshListView listView) {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }
}
