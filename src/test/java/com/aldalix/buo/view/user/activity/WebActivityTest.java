/*
 * Opens the web screen with "title" and "url" extras and checks the toolbar title, the URL the
 * WebView loaded, and that back finishes it. A second launch with no extras must finish during
 * setup. DataReset clears the app's state before the test.
 */
package com.aldalix.buo.view.user.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.manager.DataReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Before
    public void setUp() {
        DataReset.reset(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsTheTitleAndLoadsTheUrlAndLeavesWithoutAUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("title", "用户协议")
                .putExtra("url", "https://app.example/h5/protocol.html");
        WebActivity a = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) a.findViewById(R.id.tv_base_title)).getText().toString());
        WebView web = (WebView) a.findViewById(R.id.wv_web);
        // ShadowWebView records the last loadUrl call, which shows the url extra was loaded
        // unchanged.
        assertEquals("https://app.example/h5/protocol.html", shadowOf(web).getLastLoadedUrl());
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // With no url extra, the activity finishes itself during setup, so isFinishing is already
        // true.
        WebActivity empty = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertTrue(empty.isFinishing());
    }
}
