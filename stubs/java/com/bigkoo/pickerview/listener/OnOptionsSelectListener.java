package com.bigkoo.pickerview.listener;

import android.view.View;

/** Stand-in for PickerView's options callback (not served by Maven Central). */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
