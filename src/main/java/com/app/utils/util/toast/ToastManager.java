/*
 * Holds a single process-wide queue of CustomToasts, sorted by priority when they are added.
 * Showing and timing happen through a main-looper handler: enqueue posts a start when nothing is
 * showing. showNext takes the head, shows it and schedules next after the toast's duration. next
 * dismisses that toast and calls showNext again, until the queue is empty. cancel clears the queue
 * and the pending step, and dismisses the toast on screen.
 */
package com.app.utils.util.toast;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows queued CustomToasts one at a time, the highest priority first (equal priorities in
 * arrival order); each stays for its duration, then the next one is shown.
 */
public class ToastManager {
    /**
     * volatile makes a fully built instance visible to threads that read it without taking the
     * lock.
     */
    private static volatile ToastManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CustomToast> queue = new ArrayList<>();
    private CustomToast current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Only one toast is on screen at a time: the current one is dismissed before the next
            // is taken from the queue.
            if (current != null) {
                current.dismiss();
                current = null;
            }
            showNext();
        }
    };

    public static ToastManager getInstance() {
        if (instance == null) {
            synchronized (ToastManager.class) {
                if (instance == null) {
                    instance = new ToastManager();
                }
            }
        }
        return instance;
    }

    private ToastManager() {
    }

    public void enqueue(CustomToast toast) {
        synchronized (queue) {
            int i = 0;
            // The scan moves past every entry with equal or higher priority, so equals keep
            // arrival order. With priorities [5, 3, 3], a new 3 goes to index 3 and a new 4 to
            // index 1.
            while (i < queue.size() && queue.get(i).getPriority() >= toast.getPriority()) {
                i++;
            }
            queue.add(i, toast);
        }
        // Posted to the main looper so showNext runs on the UI thread. The current check stops a
        // second toast from starting while one is on screen.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current == null) {
                    showNext();
                }
            }
        });
    }

    private void showNext() {
        CustomToast toast;
        synchronized (queue) {
            if (queue.isEmpty()) {
                return;
            }
            toast = queue.remove(0);
        }
        current = toast;
        current.makeAndShow();
        // The same next runnable dismisses this toast when its duration ends and moves the queue
        // on.
        handler.postDelayed(next, toast.getDuration());
    }

    /** Dismisses the toast on show and drops the queued ones. */
    public void cancel() {
        synchronized (queue) {
            queue.clear();
        }
        // Removing the pending step stops the queue from advancing after the cancel.
        handler.removeCallbacks(next);
        if (current != null) {
            current.dismiss();
            current = null;
        }
    }
}
