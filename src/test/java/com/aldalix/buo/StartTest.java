/*
 * Runs the start screens and the main screen's pop-ups against FakeServer. Every test gets an
 * empty store, a reset network and its own server in setUp, and tearDown closes all activities
 * before stopping that server. laterRun() marks the intro as seen and the first login as saved, so
 * LunchActivity goes to its splash instead of Welcome. await() drives the main looper until a
 * condition holds, and shownDialog() returns the latest dialog only while it is still showing.
 */
package com.aldalix.buo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.aldalix.buo.constant.AppConfig;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.DataReset;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.server.FakeServer;
import com.aldalix.buo.utils.network.NetReset;
import com.aldalix.buo.view.main.activity.LunchActivity;
import com.aldalix.buo.view.main.activity.MainActivity;
import com.aldalix.buo.view.main.activity.Welcome;
import com.aldalix.buo.view.read.activity.ReadDetailsActivity;
import com.aldalix.buo.view.user.activity.PayActivity;
import com.aldalix.buo.view.user.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The start (splash, intro, permission gate, visitor login) and the main screen's launch
 * pop-ups and exit, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private FakeServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DataReset.reset(app);
        NetReset.reset();
        server = FakeServer.start();
        AppConfig.serverUrl = server.url();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.closeAll();
        server.stop();
    }

    /** A later run: the intro was seen and the first-run book asked for. */
    private static void laterRun() {
        // With setWelcome(false) getIsWelcome answers false, the same state the first-run test
        // checks after the intro's button is tapped.
        SharedPrefsManager.getInstance().setWelcome(false);
        SharedPrefsManager.getInstance().saveFirstLogin();
    }

    private static void await(BooleanSupplier done) throws Exception {
        // The 10000 ms deadline is wall-clock time while each turn runs the looper through
        // AppHost.run(20); a condition that never holds fails with "timed out" instead of hanging
        // the run.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            AppHost.run(20);
        }
    }

    private static boolean loggedIn() {
        // Logged in means the stored user has a non-empty token.
        return DataManager.getInstance().getUserInfoFormDB().getToken() != null
                && !DataManager.getInstance().getUserInfoFormDB().getToken().isEmpty();
    }

    private static Dialog shownDialog() {
        // getLatestDialog keeps returning the last dialog created even after it is dismissed,
        // hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void firstRunShowsTheIntroAndItsLastPageOpensTheMainScreen() throws Exception {
        AppHost.phone(app);
        AppHost.launch(LunchActivity.class);
        Activity intro = AppHost.next(app, 5000);
        assertTrue(intro instanceof Welcome);
        // The start logs the visitor in while the intro is up; the test waits until the token is
        // stored before using the intro.
        await(StartTest::loggedIn);

        View go = intro.findViewById(R.id.tv_gotomain);
        // The button stays invisible on the earlier pages and shows once the pager is on page 2,
        // the last.
        assertEquals(View.INVISIBLE, go.getVisibility());
        ((ViewPager) intro.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        assertTrue(AppHost.next(app, 5000) instanceof MainActivity);
        // Leaving through the button clears the first-run flag, so the next start skips the intro.
        assertFalse(SharedPrefsManager.getInstance().getIsWelcome());
    }

    @Test
    public void laterRunShowsTheServersSplashPageAndSkipOpensTheMainScreen() throws Exception {
        laterRun();
        AppHost.phone(app);
        LunchActivity splash = AppHost.launch(LunchActivity.class);
        View skip = splash.findViewById(R.id.tv_tiaoguo);
        // tv_tiaoguo becomes visible only once the splash has loaded, and by then the login has
        // stored its token.
        await(() -> skip.getVisibility() == View.VISIBLE);
        assertTrue(loggedIn());
        skip.performClick();
        assertTrue(AppHost.next(app, 1000) instanceof MainActivity);
    }

    @Test
    public void deniedPermissionKeepsTheDialogUntilGrantedInSettings() throws Exception {
        laterRun();
        // Built directly and without AppHost.phone, so no permission is granted and the permission
        // dialog appears.
        ActivityController<LunchActivity> controller = Robolectric.buildActivity(LunchActivity.class).setup();
        AppHost.run(200);
        Dialog dialog = shownDialog();
        assertTrue(dialog != null);
        // Back answers true while the dialog is up: the key is consumed and the splash stays.
        assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        dialog.findViewById(R.id.tv_goto).performClick();
        // tv_goto opens the app's details page in system settings.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());

        // back from settings with nothing granted: the dialog stays
        controller.pause().stop().restart().start().resume();
        AppHost.run(200);
        assertTrue(dialog.isShowing());

        // granted in settings: the dialog closes and the start goes on to the main screen
        AppHost.phone(app);
        controller.pause().stop().restart().start().resume();
        assertFalse(dialog.isShowing());
        await(() -> {
            // Peeked rather than taken, so the intent stays queued while the loop keeps asking.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        controller.pause().stop().destroy();
    }

    @Test
    public void eachLaunchPopUpShowsOnce() throws Exception {
        laterRun();
        AppHost.phone(app);
        AppHost.launch(LunchActivity.class);
        Activity main = AppHost.next(app, 10000);
        assertTrue(main instanceof MainActivity);

        // the first: the recharge offer, whose tap opens the recharge menu
        await(() -> shownDialog() != null);
        // ll_img is the pop-up's image; tapping it opens the pop-up's target, PayActivity for the
        // recharge offer.
        shownDialog().findViewById(R.id.ll_img).performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the same day, the next start: the new user's welfare page
        AppHost.closeAll();
        main = AppHost.launch(MainActivity.class);
        await(() -> shownDialog() != null);
        shownDialog().findViewById(R.id.ll_img).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("https://app.example/welfare/?uid="));

        // then the promotion, once for its id
        AppHost.closeAll();
        main = AppHost.launch(MainActivity.class);
        await(() -> shownDialog() != null);
        shownDialog().findViewById(R.id.ll_img).performClick();
        assertEquals(ReadDetailsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        AppHost.closeAll();
        main = AppHost.launch(MainActivity.class);
        // After all three have shown once, 1500 of looper time brings no dialog.
        AppHost.run(1500);
        assertNull(shownDialog());
    }

    @Test
    public void backShowsTheExitDialogOnceADayThenExitsOnTheSecondPress() throws Exception {
        laterRun();
        // Both daily pop-ups are marked as already shown today, which leaves at most the
        // promotion; it is dismissed below if it appears.
        SharedPrefsManager.getInstance().addChongZhiHuoDongDay();
        SharedPrefsManager.getInstance().addNewUserFuliDay();
        AppHost.phone(app);
        AppHost.launch(LunchActivity.class);
        Activity main = AppHost.next(app, 10000);
        AppHost.run(500);
        Dialog popUp = shownDialog();
        if (popUp != null) {
            popUp.dismiss();
        }

        // The first back of the day shows the exit dialog, whose bt_liuxialai opens
        // ReadDetailsActivity instead of exiting.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> shownDialog() != null && shownDialog().findViewById(R.id.bt_liuxialai) != null);
        shownDialog().findViewById(R.id.bt_liuxialai).performClick();
        assertEquals(ReadDetailsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Runs what the key press posted, so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // This press only shows the toast; the activity is not finishing yet.
        assertFalse(main.isFinishing());
    }
}
