/*
 * The stop cell is not passed back; the caller already chose it when it asked the panel to stop.
 */
package com.aldalix.buo.listener;

/**
 * Told when the sign-in lottery panel has stopped on the cell it was asked to stop at.
 */
public interface SignStopListener {
    void onStop();
}
