/*
 * A text view that counts down in milliseconds against SystemClock.uptimeMillis. start records the
 * end time and posts a tick; each tick recomputes the time left from that end time, so late ticks
 * never add drift. At most a second passes between ticks, and the last one is timed to land on the
 * end. endAt is 0 while stopped; a pending tick is dropped on detach and posted again on attach.
 * The uptime clock stops in deep sleep, so time asleep does not count.
 */
package com.aldalix.buo.custom.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Counts down to zero and shows the time left as "HH:mm:ss" (with the days in front when there
 * are any), once a second. When a running countdown reaches zero its end listener is told.
 */
public class CountdownView extends AppCompatTextView {
    /**
     * One second in milliseconds, the longest wait between ticks.
     */
    private static final long SECOND = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener onCountdownEndListener;
    /** When the countdown ends, on the uptime clock; 0 while stopped. */
    private long endAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The time left is recomputed from the clock rather than lowered by a step.
            long left = endAt - SystemClock.uptimeMillis();
            if (left <= 0) {
                // Cleared before the listener runs, so the listener sees a stopped view and may
                // call start again.
                endAt = 0;
                showTime(0);
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
                return;
            }
            showTime(left);
            // Waits a second, or less when under a second is left, so the end tick is on time;
            // example: 2300 ms left waits 1000, then 1300 left waits 1000, then 300 left waits
            // 300.
            handler.postDelayed(this, Math.min(SECOND, left));
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Shows 00:00:00 until a countdown starts.
        showTime(0);
    }

    /**
     * Starts (or restarts) the countdown with this many milliseconds left. Nothing runs for zero
     * or less: the time shows as zero and no end is reported.
     */
    public void start(long millis) {
        // Cancels any running countdown first, so there is never more than one chain of ticks.
        stop();
        if (millis <= 0) {
            showTime(0);
            return;
        }
        // The end time is fixed here; later ticks only read it.
        endAt = SystemClock.uptimeMillis() + millis;
        showTime(millis);
        // The first tick comes after up to a second, since the starting time was just shown.
        handler.postDelayed(tick, Math.min(SECOND, millis));
    }

    public void stop() {
        handler.removeCallbacks(tick);
        endAt = 0;
    }

    /** Milliseconds left, 0 when stopped. */
    public long getRemainTime() {
        // Clamped at 0 for the moment between the end and the last tick running.
        return endAt == 0 ? 0 : Math.max(0, endAt - SystemClock.uptimeMillis());
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        onCountdownEndListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // endAt is kept, so the countdown resumes on reattach.
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Time spent detached still counts; if the end passed meanwhile, this immediate tick
        // reports it at once.
        if (endAt != 0) {
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    private void showTime(long millis) {
        // Rounds up to whole seconds, so 1500 ms shows 00:00:02 and 1 ms shows 00:00:01; zero
        // shows only at the end.
        long seconds = (millis + SECOND - 1) / SECOND;
        long days = seconds / 86400;
        long hours = seconds / 3600 % 24;
        long minutes = seconds / 60 % 60;
        long secs = seconds % 60;
        String time = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        // Example: 90061 seconds is 1 day, 1 hour, 1 minute and 1 second, shown as 1 with the day
        // suffix and 01:01:01.
        setText(days > 0 ? days + "天 " + time : time);
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
