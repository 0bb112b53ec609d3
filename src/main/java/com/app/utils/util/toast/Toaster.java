/*
 * A chainable toast contract: setters return the toast so configuration and show can be written in
 * one expression, and implementations narrow the return type to themselves.
 */
package com.app.utils.util.toast;

import android.view.View;

/**
 * A toast that can be configured in a chain and shown; CustomToast, ActivityToast and
 * NotificationToast implement it.
 */
public interface Toaster {
    void show();

    void showLong();

    void cancel();

    Toaster setView(View view);

    View getView();

    /**
     * Implementations take milliseconds here: ActivityToast hides after exactly this time, and
     * NotificationToast maps 3500 or more to a long toast.
     */
    Toaster setDuration(int duration);

    Toaster setAnimation(int animation);

    Toaster setGravity(int gravity, int xOffset, int yOffset);

    Toaster setGravity(int gravity);

    Toaster setPriority(int priority);
}
