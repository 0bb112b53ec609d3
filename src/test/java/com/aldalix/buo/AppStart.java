/*
 * Drives one full app start against the fake server and records every screen it passes through.
 * start() points AppConfig.serverUrl at the server, prepares the phone through AppHost, launches
 * LunchActivity and then follows AppHost.next from screen to screen until a MainActivity appears,
 * tapping through Welcome when it shows. show() prints and saves each screen on the way. The
 * finally block closes all activities and stops the server, whichever way the loop ends.
 */
package com.aldalix.buo;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.aldalix.buo.constant.AppConfig;
import com.aldalix.buo.server.FakeServer;
import com.aldalix.buo.view.main.activity.LunchActivity;
import com.aldalix.buo.view.main.activity.MainActivity;
import com.aldalix.buo.view.main.activity.Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: `mvn -q test -Dtest=AppStart`. Does the host's part and no more: starts the server
 * replacement and points the app at it, does the phone's part (permissions the manifest asks
 * for, a device id), launches the launcher activity with the manifest's Application and lets the
 * main looper run through the splash, or the first-run intro, into the main screen. What each
 * screen shows is printed and kept in target/screens/screens.txt (Maven keeps a test's output in
 * target/surefire-reports), and the screen is saved as target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        FakeServer server = FakeServer.start();
        // Set before anything launches, so that every request the start makes goes to the server
        // just started.
        AppConfig.serverUrl = server.url();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppHost.phone(app);
            Activity screen = AppHost.launch(LunchActivity.class);
            show(screen);
            // A null from AppHost.next means no further activity came within the wait; it ends the
            // loop and is reported as a failure below.
            screen = AppHost.next(app, 10000);
            while (screen != null && !(screen instanceof MainActivity)) {
                // The screen runs for 1500 before show() records it, so the saved text and image
                // come from a screen that has had time to load rather than its first frame.
                AppHost.run(1500);
                show(screen);
                if (screen instanceof Welcome) {
                    // the user's part of the first-run intro: the last page, then its button
                    ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
                    screen.findViewById(R.id.tv_gotomain).performClick();
                }
                screen = AppHost.next(app, 10000);
            }
            if (screen == null) {
                throw new AssertionError("the start did not reach the main screen");
            }
            // the main screen's launch pop-ups come after the version check and a request or two
            AppHost.run(6000);
            show(screen);
        } finally {
            // Runs even when the start fails, so no activity or server outlives this test.
            AppHost.closeAll();
            server.stop();
        }
    }

    /**
     * Collects the text of every screen shown so far, across the calls to show().
     */
    private final StringBuilder report = new StringBuilder();

    /** Prints what the screen shows, and keeps it in target/screens/screens.txt. */
    private void show(Activity screen) throws Exception {
        String name = screen.getClass().getSimpleName();
        String text = AppHost.describe(screen) + "\n  saved " + AppHost.screenshot(screen, name) + "\n";
        System.out.print(text);
        report.append(text);
        // The file is rewritten in full from report after each screen, so a start that stops
        // midway still leaves every screen shown up to that point.
        Files.write(Paths.get(System.getProperty("user.dir"), "target", "screens", "screens.txt"),
                report.toString().getBytes(StandardCharsets.UTF_8));
    }
}
