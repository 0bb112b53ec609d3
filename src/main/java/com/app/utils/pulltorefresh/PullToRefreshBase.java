/*
 * Stacks the header, the wrapped view in a FrameLayout, and the footer vertically. Negative
 * padding keeps the header and footer out of sight, and a pull scrolls the whole container so one
 * of them slides in. onInterceptTouchEvent takes over a move once startDragIfPulled sees a pull at
 * a ready end. onTouchEvent then tracks the pull through pullEvent, and on release either
 * refreshes or resets. All of these share state, currentMode and isBeingDragged: currentMode names
 * the active end, and setState updates that end's LoadingView and the scroll.
 */
package com.app.utils.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.utils.util.DensityUtil;

/**
 * A scrolling view (T) that can be pulled past its start to refresh, or past its end to load
 * more. A pull that goes beyond the header's (or footer's) height and is released starts the
 * refresh: the listener is told, the header or footer stays shown with its spinner until
 * onRefreshComplete(). Which ends may be pulled is the Mode.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Set by setMode; it controls which ends startDragIfPulled and isReadyForPull will accept.
     */
    public enum Mode {
        /** pull down from the start to refresh */
        PULL_FROM_START,
        /** pull up from the end to load more */
        PULL_FROM_END,
        /** both ends */
        BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * RESET is idle. The two pull states change only the label, and REFRESHING holds the header or
     * footer in view until onRefreshComplete.
     */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /**
     * Told which end was pulled.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 拉动距离与移动距离之比 */
    private static final float FRICTION = 2.0f;
    /**
     * Milliseconds for the header or footer to slide in or out.
     */
    private static final int SCROLL_DURATION = 200;
    /**
     * Turned into loadingViewHeight by DensityUtil.dp2px. That height is used for the header and
     * footer and as the pull distance beyond which a release refreshes.
     */
    private static final int LOADING_VIEW_HEIGHT_DP = 56;

    /**
     * Package-visible, so subclasses in this package such as PullToRefreshAdapterViewBase use it
     * directly.
     */
    T mRefreshableView;
    private final FrameLayout refreshableViewWrapper;
    private final LoadingView headerView;
    private final LoadingView footerView;
    private final int loadingViewHeight;
    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    /**
     * Only ever PULL_FROM_START or PULL_FROM_END, never BOTH, so setState, pullEvent and
     * callRefreshListener can choose one end from it.
     */
    private Mode currentMode;
    private State state = State.RESET;
    private boolean isBeingDragged;
    /**
     * Where the finger went down; the pull's scroll is measured from here to lastY.
     */
    private float initialY;
    private float lastY;
    private float lastX;
    private ValueAnimator scrollAnimator;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Converted from dp into px by ViewConfiguration.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadingViewHeight = DensityUtil.dp2px(context, LOADING_VIEW_HEIGHT_DP);

        // createRefreshableView runs inside this constructor, before a subclass's own fields are
        // set, so it can rely only on its parameters.
        mRefreshableView = createRefreshableView(context, attrs);
        // the inner view takes the container's attributes (columns, dividers...) but not its id
        mRefreshableView.setId(View.NO_ID);

        headerView = new LoadingView(context, "下拉刷新", "松开刷新");
        footerView = new LoadingView(context, "上拉加载更多", "松开加载更多");
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Index -1 appends, giving header, wrapper and footer in that order. The wrapper's zero
        // height with weight 1 fills the space left by the other two.
        super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, loadingViewHeight));
        super.addView(refreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(footerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, loadingViewHeight));
        // header and footer sit just outside the view's bounds until pulled in
        setPadding(0, -loadingViewHeight, 0, -loadingViewHeight);
        // Matches the default mode, which allows only the start.
        currentMode = mode;
    }

    /**
     * The scrolling view this one wraps.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the wrapped view shows its start, so that a pull down may begin.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * Whether the wrapped view shows its end, so that a pull up may begin.
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * The frame around the wrapped view (empty views go in it too).
     */
    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public final void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            // BOTH starts at PULL_FROM_START, and startDragIfPulled picks the real end when a pull
            // begins. Setting the current mode again leaves currentMode as it is.
            currentMode = mode.permitsPullFromEnd() && !mode.permitsPullFromStart() ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        }
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    /**
     * Starts a refresh from the start end as if pulled, and tells the listener.
     */
    public final void setRefreshing() {
        // Ignored while a refresh is running, so the listener is not told twice.
        if (!isRefreshing()) {
            currentMode = Mode.PULL_FROM_START;
            setState(State.REFRESHING);
        }
    }

    /**
     * The refresh is over: the header or footer goes away.
     */
    public final void onRefreshComplete() {
        // When already reset, nothing is reset or scrolled again.
        if (state != State.RESET) {
            setState(State.RESET);
        }
    }

    private void setState(State newState) {
        state = newState;
        // Chosen from currentMode before the switch. RESET does not use it and clears both views.
        LoadingView loadingView = currentMode == Mode.PULL_FROM_END ? footerView : headerView;
        switch (newState) {
            case RESET:
                isBeingDragged = false;
                headerView.reset();
                footerView.reset();
                // 0 is the resting scroll, where the padding hides the header and footer.
                smoothScrollTo(0);
                break;
            case PULL_TO_REFRESH:
                loadingView.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                loadingView.releaseToRefresh();
                break;
            case REFRESHING:
                loadingView.refreshing();
                // A negative scroll brings the header down into view and a positive one brings the
                // footer up, each by exactly its height.
                smoothScrollTo(currentMode == Mode.PULL_FROM_END ? loadingViewHeight : -loadingViewHeight);
                // state is already REFRESHING here, so a listener that calls onRefreshComplete
                // straight away resets it at once.
                callRefreshListener();
                break;
        }
    }

    private void callRefreshListener() {
        if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // The gesture is over: stop intercepting, so the child gets the up or cancel.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        // Once a pull has started, every later event of the gesture is taken until up or cancel.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down is recorded only at a ready end, and false lets the child have it.
                // Otherwise lastY and lastX keep the values of an earlier gesture.
                if (isReadyForPull()) {
                    lastY = initialY = event.getY();
                    lastX = event.getX();
                    isBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRefreshing()) {
                    // the list may scroll while it refreshes, but no second pull starts
                    return false;
                }
                // A move past the slop, away from a ready end, sets isBeingDragged. Returning true
                // then takes the rest of the gesture from the list.
                startDragIfPulled(event);
                break;
        }
        return isBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // While refreshing, touches are not consumed and no new pull can start.
        if (isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the down only at a ready end, so the moves that follow are delivered
                // here.
                if (isReadyForPull()) {
                    lastY = initialY = event.getY();
                    lastX = event.getX();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // Moves arrive here without a drag when this view took the down itself, for
                // example when no child consumed it.
                if (!isBeingDragged) {
                    startDragIfPulled(event);
                }
                if (isBeingDragged) {
                    // lastY follows the finger, and pullEvent measures the pull from initialY to
                    // it.
                    lastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    // Released at or past the header's height: refresh. Released short of it:
                    // slide back.
                    if (state == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * A move far enough along the list's axis, away from an end the list shows, starts a pull of
     * that end.
     */
    private void startDragIfPulled(MotionEvent event) {
        if (!isReadyForPull()) {
            return;
        }
        float y = event.getY();
        float dy = y - lastY;
        float dx = event.getX() - lastX;
        // Needs more than touchSlop vertically and more vertical than horizontal movement. With
        // touchSlop 16, dy 20 and dx 5 starts a pull; dy 20 and dx 30 does not.
        if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
            // The start is checked first, so when both ends are ready, as with an empty list, a
            // downward move pulls the header.
            if (dy >= 1f && mode.permitsPullFromStart() && isReadyForPullStart()) {
                lastY = y;
                isBeingDragged = true;
                currentMode = Mode.PULL_FROM_START;
            } else if (dy <= -1f && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                lastY = y;
                isBeingDragged = true;
                currentMode = Mode.PULL_FROM_END;
            }
        }
    }

    private boolean isReadyForPull() {
        // True when at least one permitted end is ready.
        return (mode.permitsPullFromStart() && isReadyForPullStart())
                || (mode.permitsPullFromEnd() && isReadyForPullEnd());
    }

    /**
     * Moves the header (or footer) in as far as the finger has pulled, and shows whether letting
     * go now would refresh.
     */
    private void pullEvent() {
        int newScroll;
        if (currentMode == Mode.PULL_FROM_END) {
            // A pull up makes initialY - lastY positive, and FRICTION halves it: the finger 300 px
            // up gives a scroll of 150. Moving back below the start stops at 0.
            newScroll = Math.round(Math.max(initialY - lastY, 0) / FRICTION);
        } else {
            // A pull down gives a negative scroll: 300 px down gives -150. Moving back above the
            // start stops at 0.
            newScroll = Math.round(Math.min(initialY - lastY, 0) / FRICTION);
        }
        scrollTo(0, newScroll);
        // At 0 the state stays as it was.
        if (newScroll != 0) {
            // With loadingViewHeight 150, a scroll of 149 shows the pull label and 150 the release
            // label; a release at 150 refreshes.
            if (Math.abs(newScroll) < loadingViewHeight) {
                if (state != State.PULL_TO_REFRESH) {
                    setState(State.PULL_TO_REFRESH);
                }
            } else if (state != State.RELEASE_TO_REFRESH) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    private void smoothScrollTo(int scrollY) {
        // Cancelling first keeps two animations from fighting over the scroll.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        // Already there: no new animation, and the old one is already cancelled.
        if (getScrollY() == scrollY) {
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), scrollY);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a slide still running, so it does not keep scrolling a detached view.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * The header or footer: a spinner while refreshing and a line saying what to do.
     */
    private static class LoadingView extends LinearLayout {
        private final ProgressBar progressBar;
        private final TextView label;
        private final String pullLabel;
        private final String releaseLabel;

        LoadingView(Context context, String pullLabel, String releaseLabel) {
            super(context);
            this.pullLabel = pullLabel;
            this.releaseLabel = releaseLabel;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            // 20 dp in px for the spinner's sides; half of it spaces the label from the spinner.
            int size = (int) (20 * getResources().getDisplayMetrics().density);
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            addView(progressBar, new LayoutParams(size, size));
            label = new TextView(context);
            label.setTextSize(14);
            label.setTextColor(0xFF999999);
            label.setPadding(size / 2, 0, 0, 0);
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Starts in the idle look: spinner hidden, pull label shown.
            reset();
        }

        /**
         * The same look as pullToRefresh. setState calls reset on both views when returning to
         * RESET.
         */
        void reset() {
            progressBar.setVisibility(GONE);
            label.setText(pullLabel);
        }

        void pullToRefresh() {
            progressBar.setVisibility(GONE);
            label.setText(pullLabel);
        }

        void releaseToRefresh() {
            progressBar.setVisibility(GONE);
            label.setText(releaseLabel);
        }

        void refreshing() {
            progressBar.setVisibility(VISIBLE);
            label.setText("正在加载…");
        }
    }
}
