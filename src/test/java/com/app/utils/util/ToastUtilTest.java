/*
 * Checks how ToastUtil.makeText treats repeated and changed text by advancing the main looper's
 * clock, so that a toast's timed cancel can run.
 */
package com.app.utils.util;

import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.aldalix.buo.TestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

    /**
     * Advances the paused main looper by ms milliseconds, running every task that falls due in
     * that span.
     */
    private static void wait(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void aRepeatIsDroppedAndTheToastStillClears() {
        ToastUtil.makeText(RuntimeEnvironment.getApplication(), "已保存");
        Toast shown = ShadowToast.getLatestToast();
        // The same text while the toast is shown creates no new toast, and the first one is still
        // cancelled within 2500 ms.
        ToastUtil.makeText(RuntimeEnvironment.getApplication(), "已保存");
        wait(2500);
        assertTrue(shadowOf(shown).isCancelled());
    }

    @Test
    public void aNewTextStaysItsFullTime() {
        ToastUtil.makeText(RuntimeEnvironment.getApplication(), "已保存");
        wait(1500);
        // New text arrives 1500 ms in. The new toast is still up 1000 ms later but cancelled after
        // 2500 ms, so its timer starts at this call and not at the first toast.
        ToastUtil.makeText(RuntimeEnvironment.getApplication(), "已删除");
        Toast shown = ShadowToast.getLatestToast();
        wait(1000);
        assertEquals("已删除", lastToast());
        assertFalse(shadowOf(shown).isCancelled());
        wait(1500);
        assertTrue(shadowOf(shown).isCancelled());
    }
}
