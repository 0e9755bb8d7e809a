package com.torrerel.zcqapp.users;

import android.content.Intent;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.resume.ui.UserAuthActivity;
import com.torrerel.zcqapp.resume.ui.UserAuthSuccessActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The old identity form, opened by intent: a wrong ID number stops on the form, a right one is bound. */
@RunWith(RobolectricTestRunner.class)
public class OldIdentityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** Other classes in the same JVM (a refund's identity check) expect the seed user unverified. */
    @After
    public void unverify() {
        StubServer.store().find("users", "id", "10001").addProperty("isCertification", false);
    }

    @Test
    public void aWrongNumberIsRefusedAndARightOneIsBound() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.launch(UserAuthActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserAuthActivity.class));
        app.type("mNameEdit", "张三");
        app.type("identityEdit", "110105194912310021");
        app.click("mSubmit");
        assertEquals("身份证号码校验码不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(app.top() instanceof UserAuthActivity);

        app.type("identityEdit", "11010519491231002X");
        app.click("mSubmit");
        assertTrue(app.top() + " " + app.texts(), app.top() instanceof UserAuthSuccessActivity);
    }
}
