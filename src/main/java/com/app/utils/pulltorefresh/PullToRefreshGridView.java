/*
 * Supplies a GridView as the refreshable view of the pull-to-refresh adapter-view base. The base
 * asks createRefreshableView for it and passes along the widget's own attributes, so attributes
 * set on this widget reach the inner grid.
 */
package com.app.utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that can be pulled to refresh (see PullToRefreshBase). Its attributes (numColumns,
 * spacing...) go to the grid.
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new GridView(context, attrs);
    }
}
