/*
 * Robolectric tests for the daily draw screen, each run against the FakeServer that
 * TestSupport.setUp returns and tearDown stops. The tests drive the activity through its
 * package-visible fields: the remaining-count text, the prize list, the start button and the lucky
 * panel. They use waitFor to advance the main looper until a condition holds. One test follows a
 * logged-in visitor through a draw, the prize dialog and a refused second draw. Another sends a
 * guest to login, and the third checks that no dialog appears once the activity is destroyed.
 */
package com.aldalix.buo.view.main.activity;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.TestSupport;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.server.FakeServer;
import com.aldalix.buo.utils.LoginHelper;
import com.aldalix.buo.view.user.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static com.aldalix.buo.TestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily sign-in lottery against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    /**
     * Replaced before every test by setUp, and stopped in tearDown so each test starts from a
     * fresh server.
     */
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.setUp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each round idles the main looper by 100 ms of shadow time, then sleeps 5 ms of real time so
     * background calls can post their results. The 15 s limit is wall-clock time, not looper time.
     * The final assertTrue checks the condition once more, so a timeout fails the test instead of
     * returning quietly.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertTrue(done.call());
    }

    @Test
    public void aDrawSpinsToThePrizeTheServerDrewOncePerDay() throws Exception {
        // Login finishes asynchronously, so the next line waits for UserManager to report it
        // before the screen is built.
        LoginHelper.visitorLoginToken("1");
        waitFor(() -> UserManager.getInstance().isLogin());
        SignInActivity sign = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The screen counts as ready only when it shows one draw left and all 8 prizes are listed.
        waitFor(() -> "1".contentEquals(sign.tvHaveNum.getText()) && sign.prizeList.size() == 8);
        // Before the draw the daily key still reports true; after the click it must report false,
        // which shows the draw marks the day.
        assertTrue(SharedPrefsManager.getInstance().isOneDayShow("shared_alreadysign"));
        sign.startchoujiang.performClick();
        // Both conditions are needed: the prize comes from the server and the spin starts only
        // once it is known.
        waitFor(() -> sign.prize != null && sign.luckyPanel.isGameRunning());
        assertEquals("0", sign.tvHaveNum.getText().toString());
        assertFalse(SharedPrefsManager.getInstance().isOneDayShow("shared_alreadysign"));
        // About four seconds of spin, then the panel stops and the prize dialog follows.
        waitFor(() -> !sign.luckyPanel.isGameRunning() && ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's tv_sub text must match the prize the server drew, so the panel and the
        // dialog agree.
        assertEquals(sign.prize.getPrize(), ((TextView) dialog.findViewById(R.id.tv_sub)).getText().toString());
        FakeServer.U user = server.user(UserManager.getInstance().getUserInfo().getUid());
        // The server recorded the draw day for this user.
        assertFalse(user.drawDay.isEmpty());
        // None left today: the server says so and the panel stays still.
        sign.startchoujiang.performClick();
        // The refusal arrives as a toast from the server reply, so the test waits for that text
        // instead of asserting at once.
        waitFor(() -> "今天已经签到过了，明天再来".equals(lastToast()));
        assertFalse(sign.luckyPanel.isGameRunning());
    }

    @Test
    public void aGuestSeesThePrizesAndIsSentToLoginToDraw() throws Exception {
        // No login comes first, so the screen loads as a guest with zero draws.
        SignInActivity sign = Robolectric.buildActivity(SignInActivity.class).setup().get();
        waitFor(() -> sign.prizeList.size() == 8);
        assertEquals("0", sign.tvHaveNum.getText().toString());
        sign.startchoujiang.performClick();
        // getNextStartedActivity returns the first intent started by the click, which must be the
        // login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(sign).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePrizeDialogIsDroppedWhenTheScreenGoesBeforeItShows() throws Exception {
        LoginHelper.visitorLoginToken("1");
        waitFor(() -> UserManager.getInstance().isLogin());
        // The controller is kept so the test can drive pause, stop and destroy itself.
        org.robolectric.android.controller.ActivityController<SignInActivity> controller =
                Robolectric.buildActivity(SignInActivity.class).setup();
        SignInActivity sign = controller.get();
        waitFor(() -> sign.prizeList.size() == 8);
        sign.startchoujiang.performClick();
        waitFor(() -> sign.prize != null && sign.luckyPanel.isGameRunning());
        // The spin has ended, but the prize dialog is not yet shown.
        waitFor(() -> !sign.luckyPanel.isGameRunning());
        // Turned or closed by the system within the half second before the dialog.
        controller.pause().stop().destroy();
        // Idling one second covers the delay before the dialog, so a null latest dialog means it
        // was never shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
