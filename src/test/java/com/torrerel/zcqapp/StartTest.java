/*
 * Checks the app's start under Robolectric: each test drives WelcomeActivity through an AppDriver
 * against the server started once for the class. The isConfirmAgreement preference decides whether
 * the consent dialog shows. Two tests set it before launching to start past the dialog, and two
 * leave it alone. Results are read through the driver's top screen and its lookups by view id.
 * Server data is shaped through the stub server's store, and a test that adds to it removes the
 * addition again.
 */
package com.torrerel.zcqapp;

import android.content.Intent;

import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.WelcomeActivity;
import com.torrerel.zcqapp.base.ui.WelcomeTwoActivity;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.register.ui.NewLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;

/** The app's start: the manifest's Application, the consent dialog, and on to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void agreeingToTheConsentLeadsToTheLoginScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZcqApplication);
        AppDriver app = new AppDriver();
        app.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        assertNotNull("the consent dialog shows", app.find("tv_agreement_confirm"));

        app.click("tv_agreement_confirm");

        // The click must record consent under this key, the same key the other tests set to skip
        // the dialog.
        assertTrue(AppPreferences.getInstance().getBoolean("isConfirmAgreement", false));
        assertTrue("signed out, the app goes on to sign-in: " + app.top(), app.top() instanceof NewLoginActivity);
    }

    @Test
    public void aCurrentAnnouncementFromTheServerShowsBeforeAnythingElse() {
        com.google.gson.JsonObject notice = new com.google.gson.JsonObject();
        notice.addProperty("id", 99);
        notice.addProperty("image", "http://cdn.example/notice/now.png");
        notice.addProperty("showStyle", 1);
        // The notice is live now: its window opened 60000 ms ago and closes 3600000 ms from now,
        // and it is neither disabled nor deleted.
        notice.addProperty("startAt", System.currentTimeMillis() - 60000);
        notice.addProperty("endAt", System.currentTimeMillis() + 3600000);
        notice.addProperty("disabled", 0);
        notice.addProperty("deleted", 0);
        // The store outlives this test, so the finally block removes the notice even when an
        // assertion fails, keeping it out of other launches.
        stubserver.StubServer.store().list("announcements").add(notice);
        try {
            AppDriver app = new AppDriver();
            AppPreferences.getInstance().putBoolean("isConfirmAgreement", true);
            app.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));

            assertNotNull("the notice shows", app.find("image_view_operate"));
            assertTrue("the notice keeps the user on the start screen", app.top() instanceof WelcomeActivity);
        } finally {
            stubserver.StubServer.store().list("announcements").remove(notice);
        }
    }

    @Test
    public void refusingTheConsentClosesTheApp() {
        AppDriver app = new AppDriver();
        WelcomeActivity welcome = app.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        SecurityManager before = System.getSecurityManager();
        // This manager turns System.exit into a SecurityException that carries the status, so the
        // test survives the exit. The empty checkPermission allows everything else, including
        // restoring the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            app.click("tv_agreement_deny");
            fail("the app did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(welcome.isFinishing());
        assertFalse(AppPreferences.getInstance().getBoolean("isConfirmAgreement", false));
    }

    @Test
    public void aSignedInUserReopeningTheAppSeesTheLaunchScreenThenTheMainScreen() {
        AppDriver app = new AppDriver();
        AppPreferences.getInstance().putBoolean("isConfirmAgreement", true);
        app.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        app.type("phoneEditText", "13800000000");
        app.click("loginTextView");
        // The store keeps the last code sent to each phone, keyed with area code 86 in front. So
        // 13800000000 is looked up as 8613800000000, and typing that code signs in.
        app.type("verifyCodeView", stubserver.StubServer.store().codeOf("8613800000000"));

        // Relaunched while signed in, the app goes to the advert screen rather than to sign-in,
        // and jump moves past it.
        app.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue("the server's splash advert shows: " + app.top(), app.top() instanceof WelcomeTwoActivity);
        app.click("jump");
        assertTrue(app.top() instanceof MainActivity);
    }
}
