package com.bigkoo.pickerview.listener;

import android.view.View;

/** Stand-in for PickerView's custom-layout callback (not served by Maven Central). */
public interface CustomListener {
    void customLayout(View v);
}
