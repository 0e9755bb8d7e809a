/*
 * Changes or certifies the résumé's phone through ResumeModifyPhoneActivity and the code that the
 * stub server stores for the number. enterPhoneAndCode types the number, asks for a code, reads it
 * back from the store, and types either that code or a different one. The tests then check the
 * résumé's contactPhone and the user's mobile in the store, and put the old values back in
 * finally.
 */
package com.torrerel.zcqapp.newresume;

import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.newresume.ui.ResumeInfoActivity;
import com.torrerel.zcqapp.newresume.ui.ResumeModifyPhoneActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Changing the resume's phone, or certifying one, by the code that the server sends to it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
    /**
     * Typed as the new phone; the store keeps its code under "86" followed by this number.
     */
    private static final String NEW_PHONE = "13900000001";
    private AppDriver app;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    private void enterPhoneAndCode(boolean rightCode) {
        app.type("phoneTextView", NEW_PHONE);
        app.click("getCodeTextView");
        String sent = StubServer.store().codeOf("86" + NEW_PHONE);
        // The wrong code always differs from the sent one: "4321" when "1234" was sent, else
        // "1234".
        app.type("codeEditText", rightCode ? sent : sent.equals("1234") ? "4321" : "1234");
        app.click("okTextView");
    }

    private void openPhoneFromResumeInfo() {
        // openMyResume returns a driver on the résumé, which replaces app.
        app = ResumeTest.openMyResume();
        app.click("edit_resume_message_view");
        app.click("rl_resume_info_phone");
        assertTrue(app.top() instanceof ResumeModifyPhoneActivity);
    }

    @Test
    public void theSentCodeChangesTheResumePhone() {
        // Read before the screen opens, so finally can put it back whatever the test does.
        String before = ResumeTest.resume().get("contactPhone").getAsString();
        try {
            openPhoneFromResumeInfo();
            enterPhoneAndCode(true);

            assertEquals(NEW_PHONE, ResumeTest.resume().get("contactPhone").getAsString());
            assertTrue(app.top() instanceof ResumeInfoActivity);
            assertTrue(app.texts().contains(NEW_PHONE));
        } finally {
            ResumeTest.resume().addProperty("contactPhone", before);
        }
    }

    @Test
    public void aWrongCodeIsRefusedAndThePhoneStays() {
        openPhoneFromResumeInfo();
        // Nothing is restored here, because a refused code must leave contactPhone as it was.
        String before = ResumeTest.resume().get("contactPhone").getAsString();
        enterPhoneAndCode(false);

        assertTrue(app.top() instanceof ResumeModifyPhoneActivity);
        assertEquals(before, ResumeTest.resume().get("contactPhone").getAsString());
    }

    @Test
    public void aResumeWithoutPhoneCertifiesOneFromTheMineTab() {
        JsonObject user = StubServer.store().find("users", "id", "10001");
        // remove returns the dropped value, kept for the restore; without a contactPhone, the "我的"
        // tab offers "添加联系方式".
        String phone = ResumeTest.resume().remove("contactPhone").getAsString();
        try {
            app = new AppDriver();
            app.signIn();
            app.clickText("我的");
            app.clickText("添加联系方式");
            assertTrue(app.texts().contains("手机认证"));
            enterPhoneAndCode(false);
            assertTrue("a wrong code certifies nothing", app.top() instanceof ResumeModifyPhoneActivity);
            assertEquals(phone, user.get("mobile").getAsString());
            // The code sent by the first request is typed again on the same screen, without asking
            // for a new one.
            app.type("codeEditText", StubServer.store().codeOf("86" + NEW_PHONE));
            app.click("okTextView");

            assertEquals(NEW_PHONE, user.get("mobile").getAsString());
            assertEquals(NEW_PHONE, ResumeTest.resume().get("contactPhone").getAsString());
            // The tab shows the number masked to its first three and last four digits: 13900000001
            // becomes 139****0001.
            assertTrue(app.texts().toString(), app.texts().contains("139****0001"));
        } finally {
            user.addProperty("mobile", phone);
            ResumeTest.resume().addProperty("contactPhone", phone);
        }
    }
}
