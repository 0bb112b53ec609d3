/*
 * Supplies PullToRefreshBase's two readiness checks for an AbsListView and passes the adapter and
 * click listener through to it. The base class asks these checks on down and move events to decide
 * whether a pull may start. They compare child edges with the list's padding, so a row cut off at
 * either end blocks the pull. A list with no adapter or no rows is ready at both ends, so it can
 * always be pulled.
 */
package com.app.utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Pull to refresh over a list or a grid: its start is shown when the first row is fully in
 * view, its end when the last row is.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    /**
     * The view shown instead of the list while it has no rows. It moves into this view (out of
     * the layout it came from), so that it can be pulled too.
     */
    public final void setEmptyView(View emptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (emptyView != null) {
            // Clickable, so it takes touches itself instead of letting them reach the list
            // underneath.
            emptyView.setClickable(true);
            ViewParent parent = emptyView.getParent();
            // Already in the wrapper: it is not added again when set a second time.
            if (parent != wrapper) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(emptyView);
                }
                // In the wrapper it sits in the container that slides during a pull, so it moves
                // with the header and footer.
                wrapper.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        // The list shows and hides the empty view itself, according to whether its adapter is
        // empty.
        mRefreshableView.setEmptyView(emptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // Position 0 at the top is not enough: the first child must also start at or below the top
        // padding.
        if (mRefreshableView.getFirstVisiblePosition() <= 0) {
            View first = mRefreshableView.getChildAt(0);
            // No child yet, before layout, counts as being at the top.
            return first == null || first.getTop() >= mRefreshableView.getPaddingTop();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // With 10 rows the last position is 9.
        int lastItemPosition = mRefreshableView.getCount() - 1;
        int lastVisiblePosition = mRefreshableView.getLastVisiblePosition();
        if (lastVisiblePosition == lastItemPosition) {
            // Child indexes start at the first visible row: with rows 6 to 9 showing, row 9 is
            // child 9 - 6 = 3.
            View last = mRefreshableView.getChildAt(lastVisiblePosition - mRefreshableView.getFirstVisiblePosition());
            // Its bottom must sit within the bottom padding. A missing child counts as not ready.
            return last != null
                    && last.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
        }
        return false;
    }
}
