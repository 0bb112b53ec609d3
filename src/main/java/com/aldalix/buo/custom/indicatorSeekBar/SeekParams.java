package com.aldalix.buo.custom.indicatorSeekBar;

/**
 * What an IndicatorSeekBar reports while it is dragged.
 */
public class SeekParams {
    /**
     * Index of the tick the thumb sits on, 0 to tick count - 1; -1 when the bar has no ticks.
     */
    public int thumbPosition;
}
