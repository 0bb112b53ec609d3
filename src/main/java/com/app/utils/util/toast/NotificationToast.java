/*
 * Shows a custom view through the system Toast. Every show builds a fresh Toast on the application
 * context, applies the configured gravity, duration class and window animation, and records it in
 * a static list. cancelAll can then dismiss every toast still tracked. The class also forwards
 * per-activity cancellation to ActivityToast, whose cancelAll is not public.
 */
package com.app.utils.util.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * A system toast with a custom view, used when the app's notifications are switched off.
 * From Android 10 on a toast from an activity is drawn in the activity instead
 * (see isBadChoice).
 */
public class NotificationToast implements Toaster {
    /**
     * Shared by all instances and guarded by its own lock; entries leave it through cancel or
     * cancelAll.
     */
    private static final List<Toast> shown = new ArrayList<>();

    private final Context context;
    private View view;
    private int duration = 2000;
    private int gravity = Gravity.BOTTOM | Gravity.CENTER;
    private int xOffset;
    private int yOffset;
    private int animation = android.R.style.Animation_Toast;
    private Toast toast;

    public NotificationToast(Context context) {
        this.context = context;
    }

    /** True where a toast routed this way may not be shown, so an ActivityToast is better. */
    public static boolean isBadChoice() {
        // SDK 29 is Android 10, the level the class comment ties to drawing in the activity
        // instead.
        return Build.VERSION.SDK_INT >= 29;
    }

    public static void cancelAll() {
        List<Toast> copy;
        synchronized (shown) {
            copy = new ArrayList<>(shown);
            // Copying and clearing happen under the lock, while the cancels run outside it, so
            // Toast.cancel never runs while the lock is held.
            shown.clear();
        }
        for (Toast t : copy) {
            t.cancel();
        }
    }

    public static void cancelActivityToast(Activity activity) {
        // This public route is needed because ActivityToast.cancelAll is package-private.
        ActivityToast.cancelAll(activity);
    }

    @Override
    public void show() {
        // The application context lets the toast outlive the calling activity. A new Toast on each
        // call replaces the reference cancel will act on.
        toast = new Toast(context.getApplicationContext());
        if (view != null) {
            toast.setView(view);
        }
        toast.setGravity(gravity, xOffset, yOffset);
        // The system accepts only two lengths, so milliseconds are mapped: 3500 or more gives
        // LENGTH_LONG, and 2000 gives LENGTH_SHORT.
        toast.setDuration(duration >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // The configured animation style is passed to CustomToast.setWindowAnimation together with
        // this Toast before it is shown.
        CustomToast.setWindowAnimation(toast, animation);
        synchronized (shown) {
            shown.add(toast);
        }
        toast.show();
    }

    @Override
    public void showLong() {
        setDuration(3500).show();
    }

    @Override
    public void cancel() {
        // Only the most recent toast from show is cancelled; toast is cleared afterwards, so a
        // repeated cancel does nothing.
        if (toast != null) {
            toast.cancel();
            synchronized (shown) {
                shown.remove(toast);
            }
            toast = null;
        }
    }

    @Override
    public NotificationToast setView(View view) {
        this.view = view;
        return this;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public NotificationToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public NotificationToast setAnimation(int animation) {
        this.animation = animation;
        return this;
    }

    @Override
    public NotificationToast setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        return this;
    }

    @Override
    public NotificationToast setGravity(int gravity) {
        return setGravity(gravity, 0, 0);
    }

    /** Only CustomToast's queue orders by priority; this toast shows at once. */
    @Override
    public NotificationToast setPriority(int priority) {
        return this;
    }
}
