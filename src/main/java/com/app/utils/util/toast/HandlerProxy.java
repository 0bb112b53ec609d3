/*
 * Wraps another Handler and forwards each message to it. A BadTokenException thrown while that
 * handler processes the message is logged here instead of being rethrown.
 */
package com.app.utils.util.toast;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

/**
 * Wraps a Toast's internal handler (before API 26) so that a toast whose window token has
 * gone (BadTokenException) is dropped instead of crashing the app.
 */
public class HandlerProxy extends Handler {
    private final Handler handler;

    public HandlerProxy(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // Only BadTokenException is caught; any other exception from the wrapped handler still
            // propagates.
            handler.handleMessage(msg);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
}
