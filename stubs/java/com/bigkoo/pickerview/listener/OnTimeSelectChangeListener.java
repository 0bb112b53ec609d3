package com.bigkoo.pickerview.listener;

import java.util.Date;

/** Stand-in for PickerView's wheel-change callback (not served by Maven Central). */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
