/*
 * Signs in as the seed user and opens the identity screen from the "mine" tab's not-verified
 * label. An ID number that differs from the accepted one in its last character must be refused,
 * leaving the screen open and isCertification false in the store. The accepted number must open
 * UserAuthSuccessActivity and set the flag. After each test the flag is reset in the store.
 */
package com.torrerel.zcqapp.users;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.resume.ui.UserAuthSuccessActivity;
import com.torrerel.zcqapp.users.ui.CUserAuthActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Verifying the identity from the "mine" tab. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** Other classes in the same JVM (a refund's identity check) expect the seed user unverified. */
    @After
    public void unverify() {
        // Being @After, this runs after each test whether it passed or failed.
        StubServer.store().find("users", "id", "10001").addProperty("isCertification", false);
    }

    /**
     * Reads the flag from the server's store, not from the screen, so the checks follow what the
     * server recorded.
     */
    private static boolean certified() {
        return StubServer.store().find("users", "id", "10001").get("isCertification").getAsBoolean();
    }

    @Test
    public void aWrongIdNumberIsRefusedAndARightOneVerifiesTheUser() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.clickText("我的");
        app.clickText("未实名认证>");
        assertTrue(app.top() instanceof CUserAuthActivity);

        app.type("edt_user_name", "张三");
        // This number is refused, so the screen stays and the store's flag stays false.
        app.type("edt_idcard", "110105194912310021");
        app.click("tv_auth");
        assertTrue(app.top() instanceof CUserAuthActivity);
        assertFalse(certified());

        // Only the ID field is retyped, and the name typed earlier is kept for this second try.
        app.type("edt_idcard", "11010519491231002X");
        app.click("tv_auth");
        assertTrue("after verifying: " + app.top(), app.top() instanceof UserAuthSuccessActivity);
        assertTrue(certified());

        app.top().onBackPressed();
        // Settling after leaving the success screen lets the "mine" tab refresh, so it shows the
        // verified label.
        app.settle();
        assertTrue(app.texts().contains("已实名认证"));
    }
}
