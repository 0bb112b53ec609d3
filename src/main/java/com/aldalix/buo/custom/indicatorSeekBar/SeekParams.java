package com.aldalix.buo.custom.indicatorSeekBar;

/**
 * What an IndicatorSeekBar reports while it is dragged.
 */
public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public float progressFloat;
    public boolean fromUser;
    /**
     * Index of the tick the thumb sits on, 0 to tick count - 1; -1 when the bar has no ticks.
     */
    public int thumbPosition;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
