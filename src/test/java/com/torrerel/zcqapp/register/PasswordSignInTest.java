/*
 * Tests sign-in by password on the login screen, the forgotten-password reset, and the return to
 * the login screen when the server rejects a session. The @Before method opens the login in
 * password mode with the seeded number typed, so each test starts there with only the password
 * left to enter. The seeded user's password is abc123456. The reset test changes it in the shared
 * store and restores it in finally, so the other tests, which may run in any order, still find it.
 */
package com.torrerel.zcqapp.register;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.WelcomeActivity;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.register.ui.NewLoginActivity;
import com.torrerel.zcqapp.register.ui.NewModifyPasswordActivity;
import com.torrerel.zcqapp.users.UserManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sign-in by password, the password reset, and the way back to sign-in when the login expires. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSignInTest {
    private AppDriver app;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void openTheLoginInPasswordMode() {
        app = new AppDriver();
        app.finger = true; // 登录 and the links below it moved down in password mode: a finger reaches them
        AppPreferences.getInstance().putBoolean("isConfirmAgreement", true);
        app.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        app.click("changePwdTextView");
        app.type("phoneEditText", "13800000000");
    }

    @Test
    public void aWrongPasswordIsRefusedOnScreenAndTheRightOneSignsIn() {
        // One character short of the seeded password, so it must be refused with the server's
        // message while the login stays on top.
        app.type("pwdEditText", "abc12345");
        app.click("loginTextView");
        assertTrue(app.top() instanceof NewLoginActivity);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        app.type("pwdEditText", "abc123456");
        app.click("loginTextView");
        assertTrue("signed in: " + app.top(), app.top() instanceof MainActivity);
        assertEquals("10001", UserManager.getInstance().getUserId());
    }

    @Test
    public void aPasswordTypedBeforeTheAreaCodeIsPickedStillSignsIn() {
        // The password is typed first, and picking the area code afterwards must leave it in
        // place.
        app.type("pwdEditText", "abc123456");
        app.click("areaCodeTextView");
        app.clickText("中国大陆 +86");
        app.click("loginTextView");
        assertTrue("signed in: " + app.top(), app.top() instanceof MainActivity);
    }

    @Test
    public void theResetPasswordSignsInAfterwards() {
        // Fetched before the reset so the finally block can put the seeded password back on the
        // same stored object.
        JsonObject user = StubServer.store().find("users", "id", "10001");
        try {
            app.click("forgetTextView");
            assertTrue(app.top() instanceof NewModifyPasswordActivity);
            app.click("getCodeTextView");
            // The reset code is keyed like the sign-in code, 86 followed by the number.
            app.type("codeEditText", StubServer.store().codeOf("8613800000000"));
            app.type("pwdEditText", "newpass789");
            app.click("okTextView");
            assertTrue("back on sign-in: " + app.top(), app.top() instanceof NewLoginActivity);

            app.type("pwdEditText", "newpass789");
            app.click("loginTextView");
            assertTrue("signed in: " + app.top(), app.top() instanceof MainActivity);
        } finally {
            user.addProperty("password", "abc123456");
        }
    }

    @Test
    public void anExpiredLoginComesBackToTheLoginScreen() {
        app.type("pwdEditText", "abc123456");
        app.click("loginTextView");
        // The server no longer knows the session: the next request answers 1003.
        UserManager.getInstance().setToken("expired");
        // Called after the token change so the requests that follow are sent with the stale token.
        RetrofitManager.addUserHeader();

        // The main screen's requests on opening meet it.
        app.launch(MainActivity.class, new Intent());

        assertTrue("signed out: " + app.top(), app.top() instanceof NewLoginActivity);
        // Signing out leaves an empty token, not null, which this equality check requires.
        assertEquals("", UserManager.getInstance().getToken());
    }
}
