package com.torrerel.zcqapp;

import android.content.Intent;

import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.WelcomeActivity;
import com.torrerel.zcqapp.register.ui.NewLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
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

        assertTrue(AppPreferences.getInstance().getBoolean("isConfirmAgreement", false));
        assertTrue("signed out, the app goes on to sign-in: " + app.top(), app.top() instanceof NewLoginActivity);
    }
}
