/*
 * Draws a horizontal track with optional tick dots and a thumb, and turns touches into a value
 * snapped to the ticks. Both setProgress and drags keep the value between min and max through
 * clamp, then pass it through snap. Only drag changes reach the listener, as a SeekParams carrying
 * the tick index. The drawn track is inset by half a thumb at each end so the thumb still fits at
 * min or max, and seekTo maps x back to a value over that same span.
 */
package com.aldalix.buo.custom.indicatorSeekBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.aldalix.buo.R;

/**
 * A seek bar with evenly spaced tick marks that the thumb snaps to. Progress runs from min to max
 * (0 to 100 by default); with N ticks, tick i sits at min + i * (max - min) / (N - 1).
 */
public class IndicatorSeekBar extends View {
    private float min;
    private float max;
    /**
     * Below 2 there is no snapping and no tick dots. A count of 1 still reports tick 0 from
     * getThumbPosition.
     */
    private int ticksCount;
    private float progress;
    private int trackColor;
    private int tickMarksColor;
    private Drawable thumbDrawable;
    private OnSeekChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar);
        min = a.getFloat(R.styleable.IndicatorSeekBar_isb_min, 0);
        max = a.getFloat(R.styleable.IndicatorSeekBar_isb_max, 100);
        ticksCount = a.getInt(R.styleable.IndicatorSeekBar_isb_ticks_count, 0);
        a.recycle();
        // A range given backwards collapses to a single value, which the code treats as having no
        // range.
        if (max < min) {
            max = min;
        }
        progress = min;
        trackColor = 0xFFCCCCCC;
        // Ticks use the track colour until tickMarksColor is called. The fallback round thumb uses
        // this colour too.
        tickMarksColor = trackColor;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    /**
     * Sets the value (snapped to the nearest tick when the bar has ticks) without telling the
     * listener.
     */
    public void setProgress(float progress) {
        this.progress = snap(clamp(progress));
        invalidate();
    }

    public void setThumbDrawable(Drawable drawable) {
        thumbDrawable = drawable;
        requestLayout();
        invalidate();
    }

    public void setTrackColor(int color) {
        trackColor = color;
        invalidate();
    }

    public void tickMarksColor(int color) {
        tickMarksColor = color;
        invalidate();
    }

    /**
     * Index of the tick nearest to the current value, or -1 without ticks.
     */
    public int getThumbPosition() {
        if (ticksCount < 2 || max == min) {
            return ticksCount == 1 ? 0 : -1;
        }
        // Example: min 0, max 100, 5 ticks and progress 50 give round(0.5 * 4) = 2.
        return Math.round((progress - min) / (max - min) * (ticksCount - 1));
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private float snap(float value) {
        if (ticksCount < 2 || max == min) {
            return value;
        }
        // Example: 0 to 100 with 5 ticks gives a step of 25. A value of 60 is 2.4 steps, which
        // rounds to 2 and snaps to 50.
        float step = (max - min) / (ticksCount - 1);
        return min + Math.round((value - min) / step) * step;
    }

    private int thumbSize() {
        if (thumbDrawable != null && thumbDrawable.getIntrinsicWidth() > 0) {
            return thumbDrawable.getIntrinsicWidth();
        }
        // Without a sized drawable the thumb is 16 dp. That size also sets the track insets and
        // the minimum height.
        return (int) (16 * density);
    }

    private float trackStart() {
        return getPaddingLeft() + thumbSize() / 2f;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbSize() / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the thumb or 24 dp, whichever is larger, plus vertical padding. The
        // width comes from the parent.
        int height = Math.max(thumbSize(), (int) (24 * density)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Vertical centre of the area inside the padding, shared by the track, the ticks and the
        // thumb.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float start = trackStart();
        float end = trackEnd();
        paint.setColor(trackColor);
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(start, cy, end, cy, paint);
        if (ticksCount > 1) {
            paint.setColor(tickMarksColor);
            for (int i = 0; i < ticksCount; i++) {
                // Ticks are spread evenly, with the first at the track start and the last at the
                // track end.
                float x = start + (end - start) * i / (ticksCount - 1);
                canvas.drawCircle(x, cy, 3 * density, paint);
            }
        }
        // Progress is already snapped, so the thumb lands on a tick. A zero range puts the thumb
        // at the start.
        float fraction = max == min ? 0 : (progress - min) / (max - min);
        float tx = start + (end - start) * fraction;
        int half = thumbSize() / 2;
        if (thumbDrawable != null) {
            thumbDrawable.setBounds((int) tx - half, (int) cy - half, (int) tx + half, (int) cy + half);
            thumbDrawable.draw(canvas);
        } else {
            paint.setColor(tickMarksColor);
            canvas.drawCircle(tx, cy, half, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps scrolling parents from taking over the drag once the finger is down.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lift position is applied too, so the final value matches where the finger
                // left the bar.
                seekTo(event.getX());
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void seekTo(float x) {
        float start = trackStart();
        float end = trackEnd();
        // Example: width 400, no padding and a 32 px thumb give a track from 16 to 384. A touch at
        // x 200 is fraction 0.5, which is value 50 on a 0 to 100 bar. Touches past either end are
        // clamped.
        float fraction = end <= start ? 0 : (x - start) / (end - start);
        float value = snap(clamp(min + fraction * (max - min)));
        // A move that stays on the same snapped value causes no redraw and no callback.
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            SeekParams params = new SeekParams();
            params.thumbPosition = getThumbPosition();
            listener.onSeeking(params);
        }
    }
}
