/*
 * Callbacks from IndicatorSeekBar: start and stop frame each touch, and onSeeking fires for every
 * changed value in between.
 */
package com.aldalix.buo.custom.indicatorSeekBar;

/**
 * Listener of an IndicatorSeekBar.
 */
public interface OnSeekChangeListener {
    /**
     * The thumb moved to a new value while the user drags or taps the bar.
     */
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
