/*
 * Supplies a ListView as the refreshable view of the pull-to-refresh adapter-view base. The base
 * asks createRefreshableView for it, and the widget's attributes are handed on to the inner list.
 */
package com.app.utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that can be pulled to refresh (see PullToRefreshBase).
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }
}
