/*
 * Stands in for the device and the system when the app runs under Robolectric. phone grants the
 * manifest's permissions and sets a device id. launch, next and closeAll create and tear down
 * activities through controllers kept in one static list. run and next advance the paused main
 * looper in 10 ms virtual steps, each matched by a 10 ms real sleep, so posted work and wall-clock
 * timeouts move together. describe and screenshot report a screen as text and as PNG files,
 * including the latest dialog if it is showing.
 */
package com.aldalix.buo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * For the start and the tests: the host's part under Robolectric. The phone (permissions the
 * manifest asks for granted, a device id), the system (an activity another one starts is created
 * and shown, a finished one is closed), the main looper run in step with the clock, and what a
 * screen shows, as text and as a PNG under target/screens/.
 */
public final class AppHost {

    /**
     * Controllers in the order their activities were shown; closeFinished and closeAll walk it
     * from the newest end.
     */
    private static final List<ActivityController<? extends Activity>> RUNNING = new ArrayList<>();

    private AppHost() {
    }

    /** Grants what the manifest asks for and gives the device an id, as a phone would. */
    public static void phone(Application app) throws Exception {
        // The permission list is read from the app's own package info, so exactly what the
        // manifest requests is granted.
        String[] requested = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(requested);
        // A fixed id; call deviceId afterwards to give a test a different one.
        deviceId(app, "860000000000001");
    }

    public static void deviceId(Application app, String id) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
    }

    /** Starts an activity as the launcher does. */
    public static <T extends Activity> T launch(Class<T> type) {
        // A MAIN/LAUNCHER intent naming the class explicitly, as a home-screen tap would send it.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.aldalix.buo", type.getName());
        return show(type, intent);
    }

    private static <T extends Activity> T show(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and becoming visible before it is
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        RUNNING.add(controller);
        return controller.get();
    }

    /** Runs the main looper, with the clock, for about the given time. */
    public static void run(long millis) throws InterruptedException {
        // Real time bounds the loop, and each step moves the virtual clock by the same 10 ms, so
        // run(100) takes about ten steps.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    private static void step() throws InterruptedException {
        // idleFor advances the looper's clock and runs every task that falls due within the 10 ms,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Thread.sleep(10);
    }

    /**
     * Runs the main looper until the app starts another activity (at most capMillis), then plays
     * the system: creates and shows it, and closes the activities that finished. Returns the new
     * activity, or null when none was started in time.
     */
    public static Activity next(Application app, long capMillis) throws Exception {
        long end = System.currentTimeMillis() + capMillis;
        Intent intent;
        // getNextStartedActivity consumes the intent it returns, so each started activity is
        // handled once.
        while ((intent = shadowOf(app).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) {
                return null;
            }
            step();
        }
        // Activities that called finish while starting the next one are destroyed before the new
        // one is shown, as the system would do.
        closeFinished();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return show(type, intent);
    }

    private static void closeFinished() {
        // Walking backwards lets remove(n) run inside the loop without skipping the next entry.
        for (int n = RUNNING.size() - 1; n >= 0; n--) {
            ActivityController<? extends Activity> controller = RUNNING.get(n);
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                RUNNING.remove(n);
            }
        }
    }

    /** Closes every activity this host showed; the next test starts afresh. */
    public static void closeAll() {
        // Newest first, like leaving a back stack. An activity that was already destroyed throws,
        // and that error is ignored so the rest still close.
        for (int n = RUNNING.size() - 1; n >= 0; n--) {
            try {
                RUNNING.get(n).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // an activity already past onDestroy
            }
        }
        RUNNING.clear();
    }

    /** What the screen shows: the texts of its visible views, and of a dialog over it. */
    public static String describe(Activity activity) {
        // Two visible text views showing "Hi" and "Go" give "NameActivity: [Hi] [Go]", where the
        // prefix is the activity's simple class name.
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(':');
        texts(activity.getWindow().getDecorView(), out);
        // Only the most recently created dialog is checked, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            out.append("\n  dialog:");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden or off-screen view is skipped together with all its children;
        // getGlobalVisibleRect is false when nothing of the view is on screen.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Text that is only whitespace is left out, and newlines become spaces so each view
            // stays on one line of the output.
            if (text != null && text.toString().trim().length() > 0) {
                out.append(" [").append(text.toString().trim().replace('\n', ' ')).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int n = 0; n < group.getChildCount(); n++) {
                texts(group.getChildAt(n), out);
            }
        }
    }

    /**
     * Draws the activity's window into target/screens/NAME.png, and a dialog shown over it into
     * NAME-dialog.png.
     */
    public static File screenshot(Activity activity, String name) throws Exception {
        // The dialog file is written first, and the activity's file is the one returned.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            draw(dialog.getWindow().getDecorView(), name + "-dialog");
        }
        return draw(activity.getWindow().getDecorView(), name);
    }

    private static File draw(View decor, String name) throws Exception {
        // createBitmap rejects a zero width or height, so a window not yet laid out gets a 1×1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is resolved against the working directory, not the test's class path.
        File out = new File(System.getProperty("user.dir"), "target/screens/" + name + ".png");
        // Creates target/screens when it is missing, since FileOutputStream does not create
        // folders.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect; try-with-resources
            // closes the file even when writing fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
