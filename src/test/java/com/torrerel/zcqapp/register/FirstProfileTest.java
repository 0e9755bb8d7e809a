/*
 * Walks a brand-new phone number from the welcome screen through the code sign-in into the
 * first-profile form. It fills every field through the app's pickers, then checks both the stored
 * résumé in the stub server and a second cold start. The consent flag is set beforehand so the
 * welcome screen goes on to sign-in. The first next_view click is made with the wanted jobs still
 * empty and must be refused with a toast that leaves the form on top.
 */
package com.torrerel.zcqapp.register;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.ui.WelcomeActivity;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.newresume.viewmodel.ResumeHelper;
import com.torrerel.zcqapp.register.ui.PersonFirstMessageActivity;
import com.torrerel.zcqapp.users.UserManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A new user's first profile after the first sign-in, and the main screen at the next start. */
@RunWith(RobolectricTestRunner.class)
public class FirstProfileTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void aNewWomanFillsTheFirstProfileAndTheNextStartGoesToTheMainScreen() {
        AppDriver app = new AppDriver();
        AppPreferences.getInstance().putBoolean("isConfirmAgreement", true);
        app.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        app.type("phoneEditText", "13900000077");
        app.click("loginTextView");
        // The stub server records the code it sent under the country code followed by the number,
        // here 86 and the 11 digits.
        app.type("verifyCodeView", StubServer.store().codeOf("8613900000077"));
        assertTrue("a new user completes the profile first: " + app.top(), app.top() instanceof PersonFirstMessageActivity);

        app.type("user_user_name_verify", "王五");
        app.click("girl");
        app.click("user_age_verify");
        app.pickOnWheel("1972");
        app.clickText("确定");
        app.click("user_educate_verify");
        app.pickOnWheel("高中/职高/中专");
        app.clickText("确定");
        app.click("user_state_verify");
        app.clickText("山东省");
        app.clickText("青岛市");
        // Every field except the wanted jobs is filled at this point, so this click must stop at
        // that single missing field.
        app.click("next_view");
        assertEquals("the wanted jobs are required", "请选择期望工作", ShadowToast.getTextOfLatestToast());
        assertTrue(app.top() instanceof PersonFirstMessageActivity);

        app.click("user_work_verify");
        app.clickText("餐饮");
        app.clickText("厨师");
        app.clickText("确定");
        // The job picker needs its own save after the confirm before the choice reaches the form.
        app.clickText("保存");
        app.click("next_view");
        assertTrue("on to the main screen: " + app.top(), app.top() instanceof MainActivity);

        JsonObject resume = StubServer.store().find("resumes", "userId", UserManager.getInstance().getUserId());
        assertEquals("王五", resume.get("name").getAsString());
        // Gender is stored as the résumé's numeric code, so the check compares with the constant
        // rather than with the button clicked.
        assertEquals("kept in the résumé's code", ResumeHelper.GIRL, resume.get("gender").getAsInt());
        assertEquals("the year picked on the wheel", 1972, resume.get("birthday").getAsInt());
        // Education is stored as a number, not as the label picked on the wheel.
        assertEquals("the third education level", 3, resume.get("educationLevel").getAsInt());
        assertEquals("山东省 青岛市", resume.get("presentAddress").getAsString());
        assertEquals("厨师", resume.getAsJsonArray("post").get(0).getAsJsonObject().get("name").getAsString());

        // A second launch with the same start intent, with the session kept from the sign-in
        // above, must skip the login.
        app.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        if (app.find("jump") != null) { // the splash advert's countdown may have run out on a slow machine
            app.click("jump");
        }
        assertTrue("the next start goes straight to the main screen: " + app.top(), app.top() instanceof MainActivity);
    }
}
