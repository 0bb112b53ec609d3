/*
 * Shows a toast view by adding it as a window of the activity itself, with no system toast
 * involved. show builds window params from the configured fields, adds the view, records the toast
 * in a shared static list and posts the hide runnable on the main looper after the duration.
 * cancel undoes all three steps and may be called more than once. cancelAll walks the shared list
 * to remove the toasts of one activity, or of every activity. A view must be set before show, or
 * nothing happens.
 */
package com.app.utils.util.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A toast drawn in the activity's own window (no system toast needed), removed after its
 * duration or when the activity's toasts are cancelled.
 */
public class ActivityToast implements Toaster {
    /**
     * Shared by all instances and guarded by its own lock, because cancelAll reads it while
     * instances add and remove themselves.
     */
    private static final List<ActivityToast> showing = new ArrayList<>();
    /**
     * Bound to the main looper, so the delayed hide always runs on the UI thread whatever thread
     * called show.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final Context context;
    private View view;
    private int duration = 2000;
    private int animation = android.R.style.Animation_Toast;
    private int gravity = Gravity.BOTTOM | Gravity.CENTER;
    private int xOffset;
    private int yOffset;
    private boolean added;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    public ActivityToast(Context context) {
        this.context = context;
    }

    @Override
    public void show() {
        // Needs an activity that is still alive, because the window is added through that
        // activity's window manager; any other context is ignored silently.
        if (view == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        // An application-level window belongs to the activity, so it needs no overlay permission
        // and goes away with the activity.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Not focusable and not touchable, so the toast never takes input and touches pass through
        // to the activity below.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.windowAnimations = animation;
        params.gravity = gravity;
        params.x = xOffset;
        params.y = yOffset;
        try {
            WindowManager wm = ((Activity) context).getWindowManager();
            // A view still attached from an earlier show is removed first, since addView fails for
            // a view that already has a parent.
            if (view.getParent() != null) {
                wm.removeViewImmediate(view);
            }
            wm.addView(view, params);
            // Set only after addView succeeds, so cancel never tries to remove a view that was
            // never added.
            added = true;
            synchronized (showing) {
                showing.add(this);
            }
            // duration is in milliseconds; the default 2000 hides the toast after two seconds.
            handler.postDelayed(hide, duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLong() {
        // 3500 ms, the same length NotificationToast treats as a long toast.
        setDuration(3500).show();
    }

    @Override
    public void cancel() {
        // Removing the pending hide keeps a later timer from acting on this toast after it was
        // cancelled early.
        handler.removeCallbacks(hide);
        synchronized (showing) {
            showing.remove(this);
        }
        // Guarded by added, so a second cancel or a cancel before any show does nothing.
        if (added && view != null) {
            try {
                ((Activity) context).getWindowManager().removeViewImmediate(view);
            } catch (Exception ignored) {
            }
            added = false;
        }
    }

    /** Removes every toast shown in the activity. */
    static void cancelAll(Activity activity) {
        List<ActivityToast> copy;
        synchronized (showing) {
            // The loop works on a copy because cancel removes entries from showing, which would
            // disturb a loop over the list itself.
            copy = new ArrayList<>(showing);
        }
        for (ActivityToast toast : copy) {
            // A null activity cancels every toast; otherwise only toasts created with that exact
            // activity are matched, by identity.
            if (activity == null || toast.context == activity) {
                toast.cancel();
            }
        }
    }

    @Override
    public ActivityToast setView(View view) {
        this.view = view;
        return this;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public ActivityToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public ActivityToast setAnimation(int animation) {
        this.animation = animation;
        return this;
    }

    @Override
    public ActivityToast setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        return this;
    }

    @Override
    public ActivityToast setGravity(int gravity) {
        return setGravity(gravity, 0, 0);
    }

    /** Only CustomToast's queue orders by priority; this toast shows at once. */
    @Override
    public ActivityToast setPriority(int priority) {
        return this;
    }
}
