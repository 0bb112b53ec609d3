/*
 * A horizontal row of five TextViews, hours, colon, minutes, colon, seconds, counting whole
 * seconds down on the main thread. setCountTime sets the seconds left and shows them;
 * startCountDown schedules a tick each second that lowers the count, redraws and, at zero, calls
 * the end listener once. The count runs on posted ticks rather than a clock, so any late delivery
 * lengthens the countdown. Every styling setter returns this so calls can be chained in any order.
 * Detaching from the window stops the ticks for good, and only another startCountDown starts them
 * again.
 */
package com.aldalix.buo.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时控件, 显示 时:分:秒, 每秒减一, 到零时回调 CountDownEndListener。
 * 样式用链式的 setter 设置, 尺寸和边距单位为 dp, 字号单位为 sp。
 */
public class CountDownView extends LinearLayout {

    /**
     * The only value is GRAVITY_CENTER, so every gravity setter ends up centering its text.
     */
    public enum CountDownViewGravity {
        GRAVITY_CENTER
    }

    public interface CountDownEndListener {
        void onCountDownEnd();
    }

    /**
     * The cells are created once in the constructor and never replaced, so the setters always
     * style the same views.
     */
    private final TextView hourTv;
    private final TextView hourColonTv;
    private final TextView minuteTv;
    private final TextView minuteColonTv;
    private final TextView secondTv;

    /**
     * Bound to the main looper, so ticks run on the UI thread and may touch the TextViews
     * directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left, as given to setCountTime and lowered by one per tick.
     */
    private long timeStamp;
    private CountDownEndListener countDownEndListener;

    /**
     * One tick: lower the count, redraw, then either report the end or schedule the next tick a
     * second later.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timeStamp--;
            showTime();
            // The listener fires once, on the tick that reaches zero; no further tick is posted
            // after that.
            if (timeStamp <= 0) {
                if (countDownEndListener != null) {
                    countDownEndListener.onCountDownEnd();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cells sit side by side and are centred vertically against each other.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Cells are added in display order, so child indexes follow hour, colon, minute, colon,
        // second.
        hourTv = addCell("00");
        hourColonTv = addCell(":");
        minuteTv = addCell("00");
        minuteColonTv = addCell(":");
        secondTv = addCell("00");
    }

    /**
     * Each cell starts wrap-content and centred; setSize can give colons a fixed size later.
     */
    private TextView addCell(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        addView(tv);
        return tv;
    }

    /**
     * Converts dp to pixels with the screen density and truncates, so 3dp at density 1.5 gives 4
     * pixels.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void showTime() {
        // A negative count from setCountTime shows as 00:00:00.
        long time = Math.max(timeStamp, 0);
        // Hours are not folded into days: 90000 seconds show 25, and 100 hours or more show three
        // digits.
        hourTv.setText(String.format(Locale.US, "%02d", time / 3600));
        // Example: 3725 seconds give 3725 % 3600 = 125, so 02 minutes, and 3725 % 60 = 5 seconds,
        // shown 01:02:05.
        minuteTv.setText(String.format(Locale.US, "%02d", time % 3600 / 60));
        secondTv.setText(String.format(Locale.US, "%02d", time % 60));
    }

    /**
     * 剩余的秒数
     */
    public CountDownView setCountTime(long seconds) {
        // This does not stop a running countdown; the next tick goes on counting from the new
        // value.
        this.timeStamp = seconds;
        showTime();
        return this;
    }

    /**
     * 从 setCountTime 给的秒数开始倒数, 之前的倒数停止
     */
    public CountDownView startCountDown() {
        // Removing a pending tick first keeps repeated calls from running two chains that would
        // count twice as fast.
        handler.removeCallbacks(tick);
        showTime();
        // With zero or less nothing is scheduled, so the end listener is never called.
        if (timeStamp > 0) {
            handler.postDelayed(tick, 1000);
        }
        return this;
    }

    /**
     * The listener can be set or replaced while counting; the tick reads it only when zero is
     * reached.
     */
    public CountDownView setCountDownEndListener(CountDownEndListener listener) {
        this.countDownEndListener = listener;
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The tick holds this view through the handler, so pending ticks are dropped once the view
        // leaves the window.
        handler.removeCallbacks(tick);
    }

    /**
     * Returns Gravity.CENTER whatever is passed in.
     */
    private static int gravity(CountDownViewGravity gravity) {
        return Gravity.CENTER;
    }

    /**
     * Sizes are in dp; zero or less means wrap-content for that side.
     */
    private void setSize(TextView tv, int width, int height) {
        ViewGroup.LayoutParams lp = tv.getLayoutParams();
        lp.width = width > 0 ? dp(width) : ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = height > 0 ? dp(height) : ViewGroup.LayoutParams.WRAP_CONTENT;
        tv.setLayoutParams(lp);
    }

    // 时
    public CountDownView setHourTvBackground(Drawable drawable) {
        hourTv.setBackground(drawable);
        return this;
    }

    public CountDownView setHourTvBackgroundColorHex(String color) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such as a
        // name it does not know.
        hourTv.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public CountDownView setHourTvTextColorHex(String color) {
        hourTv.setTextColor(Color.parseColor(color));
        return this;
    }

    public CountDownView setHourTvPadding(int left, int top, int right, int bottom) {
        hourTv.setPadding(dp(left), dp(top), dp(right), dp(bottom));
        return this;
    }

    public CountDownView setHourTvGravity(CountDownViewGravity gravity) {
        hourTv.setGravity(gravity(gravity));
        return this;
    }

    public CountDownView setHourTvTextSize(int size) {
        // TextView.setTextSize with a bare number uses sp units.
        hourTv.setTextSize(size);
        return this;
    }

    // 时后面的冒号
    public CountDownView setHourColonTvBackgroundColorHex(String color) {
        hourColonTv.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public CountDownView setHourColonTvSize(int width, int height) {
        setSize(hourColonTv, width, height);
        return this;
    }

    public CountDownView setHourColonTvTextColorHex(String color) {
        hourColonTv.setTextColor(Color.parseColor(color));
        return this;
    }

    public CountDownView setHourColonTvGravity(CountDownViewGravity gravity) {
        hourColonTv.setGravity(gravity(gravity));
        return this;
    }

    public CountDownView setHourColonTvPadding(int left, int top, int right, int bottom) {
        hourColonTv.setPadding(dp(left), dp(top), dp(right), dp(bottom));
        return this;
    }

    public CountDownView setHourColonTvTextSize(int size) {
        hourColonTv.setTextSize(size);
        return this;
    }

    // 分
    public CountDownView setMinuteTvBackground(Drawable drawable) {
        minuteTv.setBackground(drawable);
        return this;
    }

    public CountDownView setMinuteTvBackgroundColorHex(String color) {
        minuteTv.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public CountDownView setMinuteTvTextColorHex(String color) {
        minuteTv.setTextColor(Color.parseColor(color));
        return this;
    }

    public CountDownView setMinuteTvPadding(int left, int top, int right, int bottom) {
        minuteTv.setPadding(dp(left), dp(top), dp(right), dp(bottom));
        return this;
    }

    public CountDownView setMinuteTvTextSize(int size) {
        minuteTv.setTextSize(size);
        return this;
    }

    // 分后面的冒号
    public CountDownView setMinuteColonTvSize(int width, int height) {
        setSize(minuteColonTv, width, height);
        return this;
    }

    public CountDownView setMinuteColonTvPadding(int left, int top, int right, int bottom) {
        minuteColonTv.setPadding(dp(left), dp(top), dp(right), dp(bottom));
        return this;
    }

    public CountDownView setMinuteColonTvTextColorHex(String color) {
        minuteColonTv.setTextColor(Color.parseColor(color));
        return this;
    }

    public CountDownView setMinuteColonTvTextSize(int size) {
        minuteColonTv.setTextSize(size);
        return this;
    }

    // 秒
    public CountDownView setSecondTvBackground(Drawable drawable) {
        secondTv.setBackground(drawable);
        return this;
    }

    public CountDownView setSecondTvBackgroundColorHex(String color) {
        secondTv.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public CountDownView setSecondTvTextColorHex(String color) {
        secondTv.setTextColor(Color.parseColor(color));
        return this;
    }

    public CountDownView setSecondTvPadding(int left, int top, int right, int bottom) {
        secondTv.setPadding(dp(left), dp(top), dp(right), dp(bottom));
        return this;
    }

    public CountDownView setSecondTvTextSize(int size) {
        secondTv.setTextSize(size);
        return this;
    }
}
