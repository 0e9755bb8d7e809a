/*
 * Checks the phone sign-in by text code from a cold start. The @Before method opens the welcome
 * screen with consent already set, confirms it lands on the login screen and asks for a code for
 * the seeded number, so each test only types a code. The right code must sign in as user 10001
 * with a token; a wrong one must leave the login on top with no token.
 */
package com.torrerel.zcqapp.register;

import android.content.Intent;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.ui.WelcomeActivity;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.register.ui.NewLoginActivity;
import com.torrerel.zcqapp.users.UserManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sign-in by phone and the code that the server sends, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private AppDriver app;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void openTheApp() {
        app = new AppDriver();
        // A returning user: the consent was given on an earlier start.
        AppPreferences.getInstance().putBoolean("isConfirmAgreement", true);
        app.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(app.top() instanceof NewLoginActivity);
        app.type("phoneEditText", "13800000000");
        app.click("loginTextView");
    }

    @Test
    public void theCodeFromTheServerSignsInAndOpensTheMainScreen() {
        // Read under 86 plus the number, the key the server stored the sent code under.
        app.type("verifyCodeView", StubServer.store().codeOf("8613800000000"));

        assertTrue("signed in: " + app.top(), app.top() instanceof MainActivity);
        assertFalse(UserManager.getInstance().getToken().isEmpty());
        assertEquals("10001", UserManager.getInstance().getUserId());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheUserStaysOnSignIn() {
        String sent = StubServer.store().codeOf("8613800000000");
        // Picks a code certain to differ from the one sent: 1234, or 4321 when the server happened
        // to send 1234.
        app.type("verifyCodeView", sent.equals("1234") ? "4321" : "1234");

        assertTrue(app.top() instanceof NewLoginActivity);
        assertTrue(UserManager.getInstance().getToken().isEmpty());
    }
}
