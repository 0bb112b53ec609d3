/*
 * Runs a spin by reposting one Runnable on the view's handler. Each run moves the highlight one
 * cell clockwise and redraws. startGame resets the state and posts the first step after 80 ms.
 * tryToStop only records the target; from then on each step adds 40 ms to the delay, until the
 * highlight reaches the target with a delay of at least 400 ms. Detaching removes the posted step,
 * so nothing runs after the view is gone.
 */
package com.aldalix.buo.custom.signin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.aldalix.buo.bean.PrizeDataBean;
import com.aldalix.buo.listener.SignStopListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in lottery panel: eight prize cells around the centre of a 3x3 grid (the start button
 * sits over the centre). Cells are numbered clockwise from the top left; the prizes fill the grid
 * row by row. startGame lights the cells in turn; tryToStop(cell) slows the spin down and stops
 * it on that cell, then tells the SignStopListener.
 */
public class LuckyMonkeyPanelView extends View {
    /** Grid slot (row * 3 + column) of each clockwise cell. */
    private static final int[] SLOT = {0, 1, 2, 5, 8, 7, 6, 3};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<PrizeDataBean> prizes = new ArrayList<>();
    private SignStopListener listener;
    private boolean running;
    private int current;
    /**
     * Target cell while slowing down, or -1 while spinning freely or idle.
     */
    private int stopAt = -1;
    private int delay;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            current = (current + 1) % SLOT.length;
            invalidate();
            if (stopAt >= 0) {
                delay += 40;
                // Starting from 80 ms, it takes at least 8 more steps to reach 400 ms. The spin
                // therefore passes at least that many cells before it can stop on the next visit
                // to the target.
                if (current == stopAt && delay >= 400) {
                    running = false;
                    stopAt = -1;
                    if (listener != null) {
                        listener.onStop();
                    }
                    return;
                }
            }
            postDelayed(this, delay);
        }
    };

    public LuckyMonkeyPanelView(Context context) {
        this(context, null);
    }

    public LuckyMonkeyPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyMonkeyPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<PrizeDataBean> data) {
        prizes.clear();
        prizes.addAll(data);
        invalidate();
    }

    public boolean isGameRunning() {
        return running;
    }

    public void startGame() {
        running = true;
        stopAt = -1;
        delay = 80;
        // Removes any chain already posted, so a second start doesn't run two chains at once.
        removeCallbacks(step);
        postDelayed(step, delay);
    }

    public void tryToStop(int cell) {
        stopAt = cell;
    }

    public void setOnSignStopListener(SignStopListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() / 3f, h = getHeight() / 3f, gap = w / 20;
        paint.setTextSize(h / 6);
        for (int cell = 0; cell < SLOT.length; cell++) {
            int slot = SLOT[cell], row = slot / 3, col = slot % 3;
            // After a stop, running is false and stopAt is back to -1, so the highlight stays on
            // the winning cell.
            paint.setColor(cell == current && (running || stopAt < 0) ? Color.rgb(250, 133, 110) : Color.rgb(255, 226, 196));
            canvas.drawRect(col * w + gap, row * h + gap, (col + 1) * w - gap, (row + 1) * h - gap, paint);
            // Grid slot 4 is the centre and holds no prize, so the slots after it map one index
            // lower. For example, cell 3 sits in slot 5 and shows prizes[4].
            int index = slot < 4 ? slot : slot - 1;
            if (index < prizes.size() && prizes.get(index).getPrize() != null) {
                paint.setColor(Color.rgb(51, 51, 51));
                // Adding a third of the text size to the cell centre lowers the baseline, so the
                // text sits roughly in the middle of the cell.
                canvas.drawText(prizes.get(index).getPrize(), col * w + w / 2, row * h + h / 2 + paint.getTextSize() / 3, paint);
            }
        }
    }
}
