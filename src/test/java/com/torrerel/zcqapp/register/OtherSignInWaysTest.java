/*
 * Exercises the login screen's alternatives to the plain text code against the stub server. These
 * are a picture code that the server's config demands before a text is sent, the voice code, a
 * Hong Kong area code and an e-mail address. openTheLogin gives each test a fresh driver on the
 * login screen with the consent already recorded. Codes are read back from the store under keys
 * built from the area code and number, or from the address itself. The two account tests expect a
 * new user on the first-profile form, then check that the stored user keeps the chosen area code
 * or address.
 */
package com.torrerel.zcqapp.register;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.ui.WelcomeActivity;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.register.ui.PersonFirstMessageActivity;
import com.torrerel.zcqapp.users.UserManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The login screen's other ways to a code: the picture code, the voice code, another area code, an e-mail address. */
@RunWith(RobolectricTestRunner.class)
public class OtherSignInWaysTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    private static AppDriver openTheLogin() {
        AppDriver app = new AppDriver();
        AppPreferences.getInstance().putBoolean("isConfirmAgreement", true);
        app.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        return app;
    }

    @Test
    public void aPictureCodeGuardsTheTextAndTheVoiceCodeSignsIn() {
        // The config object is shared by the whole class, so the finally below turns the flag off
        // again for the other tests.
        StubServer.store().object("config").addProperty("picCodeRequired", true);
        try {
            AppDriver app = openTheLogin();
            app.type("phoneEditText", "13800000000");
            app.click("loginTextView");
            assertNotNull("the picture code is asked for", app.find("codeImageView"));
            // The picture code is kept under its own prefixed key, apart from the text code of the
            // same number.
            String picture = StubServer.store().codeOf("picture:8613800000000");
            assertNotNull("the dialog fetched the picture of the code", picture);
            assertNotNull("and shows it", ((android.widget.ImageView) app.find("codeImageView")).getDrawable());
            app.type("codeEditText", picture);
            app.click("okTextView");
            String sms = StubServer.store().codeOf("8613800000000");
            assertNotNull("the text code went out", sms);

            app.click("voiceCodeTextView");
            // The voice code is read under the same key as the text code, so the value typed is
            // whatever the store holds for this number after the voice request.
            String voice = StubServer.store().codeOf("8613800000000");
            app.type("verifyCodeView", voice);
            assertTrue("the voice code signs in: " + app.top(), app.top() instanceof MainActivity);
            // 10001 is the seeded user of this number, so the voice code signed into the existing
            // account.
            assertEquals("10001", UserManager.getInstance().getUserId());
        } finally {
            StubServer.store().object("config").addProperty("picCodeRequired", false);
        }
    }

    @Test
    public void anotherAreaCodeIsItsOwnAccount() {
        AppDriver app = openTheLogin();
        app.click("areaCodeTextView");
        // Picking +852 changes the key the code is stored under: 852 followed by the eight digits.
        app.clickText("中国香港 +852");
        app.type("phoneEditText", "91234567");
        app.click("loginTextView");
        app.type("verifyCodeView", StubServer.store().codeOf("85291234567"));
        assertTrue("a new account: " + app.top(), app.top() instanceof PersonFirstMessageActivity);
        JsonObject hongKong = StubServer.store().find("users", "id", UserManager.getInstance().getUserId());
        assertEquals("852", hongKong.get("areaCode").getAsString());
    }

    @Test
    public void anEmailAddressIsItsOwnAccount() {
        AppDriver app = openTheLogin();
        // Switches the login field to take an address; the code is then keyed by the address
        // alone, with no area code.
        app.click("changeEmailTextView");
        app.type("phoneEditText", "wang@mail.example");
        app.click("loginTextView");
        app.type("verifyCodeView", StubServer.store().codeOf("wang@mail.example"));
        assertTrue("a new account: " + app.top(), app.top() instanceof PersonFirstMessageActivity);
        assertEquals("wang@mail.example", StubServer.store().find("users", "id", UserManager.getInstance().getUserId()).get("email").getAsString());
    }
}
