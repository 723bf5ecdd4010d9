/*
 * Checks the update dialog that MainActivity shows when the autoupdate stub is told, through
 * system properties, that version 28 is out. setUp writes a small temp file to act as the package.
 * open sets the force flag, builds an activity and returns the latest dialog. One test clicks
 * update and expects an install intent that points at a byte-identical copy in the cache
 * directory; the other checks BACK and the no-update button. tearDown clears every property, so
 * later tests in the same JVM are offered no update.
 */
package com.example.gaga.xingtaifangchan;

import static com.example.gaga.xingtaifangchan.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * These are all the properties that setUp and open set; tearDown clears each one.
     */
    private static final String[] KEYS = {"autoupdate.versionCode", "autoupdate.changeLog", "autoupdate.force", "autoupdate.apk"};
    private File apk;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        apk = File.createTempFile("xthouse-update", ".apk");
        Files.write(apk.toPath(), "new version".getBytes(StandardCharsets.UTF_8));
        // The stub offers an update only when this value is above the app's own versionCode.
        System.setProperty("autoupdate.versionCode", "28");
        System.setProperty("autoupdate.changeLog", "<b>1.6.9</b> 修复已知问题");
        System.setProperty("autoupdate.apk", apk.getPath());
    }

    @After
    public void tearDown() {
        for (String key : KEYS) {
            System.clearProperty(key);
        }
        apk.delete();
    }

    private Dialog open(String force) {
        System.setProperty("autoupdate.force", force);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The stub answers the check by posting to the main looper, not during setup, so the
        // dialog can only be fetched once that post has run.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    // an optional update shows the change log; tv_update copies the package and starts its install
    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        Dialog dialog = open("0");
        // The message is the change log with its HTML tags stripped, while the bold text 1.6.9 is
        // kept.
        assertEquals("", text(dialog, R.id.tv_dialog_title));
        assertEquals("1.6.9 修复已知问题", text(dialog, R.id.tv_dialog_message));
        dialog.findViewById(R.id.tv_update).performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent carries a file URI, so its path names the copied package.
        File copy = new File(install.getData().getPath());
        assertEquals(RuntimeEnvironment.getApplication().getCacheDir(), copy.getParentFile());
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(copy.toPath()));
    }

    // BACK is swallowed; tv_noUpdate closes an optional update but not a forced one
    @Test
    public void noUpdateDismissesUnlessForced() {
        Dialog optional = open("0");
        optional.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(optional.isShowing());
        optional.findViewById(R.id.tv_noUpdate).performClick();
        assertFalse(optional.isShowing());
        // A second activity is built here, and open returns the newest dialog, which is the forced
        // one.
        Dialog forced = open("1");
        forced.findViewById(R.id.tv_noUpdate).performClick();
        assertTrue(forced.isShowing());
    }
}
