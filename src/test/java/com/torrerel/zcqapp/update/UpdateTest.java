/*
 * Signs in, opens the settings screen from the "mine" tab and taps the update entry twice. The
 * first tap, with the server's version equal to the app's, must show only the up-to-date toast and
 * no release notes. The test then raises versionCode in the store's "appVersion" object by one,
 * and the second tap must show the release-notes line. The finally block puts the original code
 * back even when the assertion fails.
 */
package com.torrerel.zcqapp.update;

import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.users.ui.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: the version check in the settings: the same version shows nothing, a newer one on the server offers the update. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheUpdateAndTheSameVersionNothing() {
        AppDriver app = new AppDriver();
        app.signIn();
        // The release-notes line must be absent before any check, so that its later appearance
        // comes from the update offer.
        assertFalse(app.texts().contains("1. 修复已知问题"));
        app.clickText("我的");
        app.click("title_right_image");
        assertTrue(app.top() instanceof SettingActivity);
        app.click("mine_update_layout");
        assertEquals("已经是最新版本啦", ShadowToast.getTextOfLatestToast());
        assertFalse(app.texts().contains("1. 修复已知问题"));

        JsonObject version = StubServer.store().object("appVersion");
        int current = version.get("versionCode").getAsInt();
        // Raising the code by one above the current value is enough for the server's version to
        // count as newer, for example 5 becomes 6.
        version.addProperty("versionCode", current + 1);
        try {
            app.click("mine_update_layout");
            assertTrue("the update is offered: " + app.texts(), app.texts().contains("1. 修复已知问题"));
        } finally {
            // Restoring the code keeps later tests in the same JVM from being offered the update.
            version.addProperty("versionCode", current);
        }
    }
}
