/*
 * Covers two FileUtils helpers: the install intent built by installApk and how readFile decodes
 * UTF-8 text.
 */
package com.app.utils.util.file;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void theInstallerGetsTheDownloadedPackageAsContent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The three-byte file sits in the external cache dir. The intent must carry a content URI
        // that the ContentResolver can open, and available() returning 3 shows it points at this
        // file.
        File apk = new File(activity.getExternalCacheDir(), "update.apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        FileUtils.installApk(activity, apk);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertEquals(3, activity.getContentResolver().openInputStream(install.getData()).available());
    }

    @Test
    public void aCharacterAcrossTheReadBlockIsKept() throws Exception {
        StringBuilder text = new StringBuilder();
        // 511 ASCII bytes followed by two three-byte UTF-8 characters place 书 at bytes 511 to 513,
        // across offset 512. The test fails if decoding splits a character at that boundary.
        for (int i = 0; i < 511; i++) {
            text.append('a');
        }
        text.append("书页");
        File file = File.createTempFile("text", ".txt");
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(text.toString(), FileUtils.readFile(file));
    }
}
