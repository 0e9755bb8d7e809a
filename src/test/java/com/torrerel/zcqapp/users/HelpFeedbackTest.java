/*
 * Signs in and opens the help centre from the "mine" tab, then checks feedback and phone service.
 * Submitting feedback with only a category chosen must leave the screen open and the store's
 * "feedbacks" list unchanged. Submitting with text must close the screen and append one entry
 * carrying the text, the seed user's id and type 3. The second test checks that the phone service
 * entry starts a dial intent with the service number.
 */
package com.torrerel.zcqapp.users;

import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.users.ui.HelpCenterActivity;
import com.torrerel.zcqapp.users.ui.UserIdeaActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Help centre and feedback, from the menu of the "mine" tab. */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void anEmptyFeedbackIsRefusedAndAWrittenOneIsStoredByTheServer() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.clickText("我的");
        app.clickText("帮助中心");
        assertTrue(app.top() instanceof HelpCenterActivity);
        app.clickText("意见反馈");
        assertTrue(app.top() instanceof UserIdeaActivity);
        // The list size before submitting is both the expected unchanged size and the index of the
        // entry that a successful submit appends.
        int before = StubServer.store().list("feedbacks").size();

        // Only a category is picked and no text is typed, so the submit must be refused.
        app.clickText("功能异常");
        app.clickText("提交");
        assertTrue(app.top() instanceof UserIdeaActivity);
        assertEquals(before, StubServer.store().list("feedbacks").size());

        app.type("edit_user_idea_view", "简历保存后没有刷新");
        app.clickText("提交");
        assertFalse(app.top() instanceof UserIdeaActivity);
        // The stored entry is read at index before, i.e. the one appended by this submit, for
        // example index 4 when there were 4 before.
        JsonObject stored = StubServer.store().list("feedbacks").get(before).getAsJsonObject();
        assertEquals("简历保存后没有刷新", stored.get("content").getAsString());
        assertEquals("10001", stored.get("userId").getAsString());
        assertEquals(3, stored.get("type").getAsInt());
    }

    @Test
    public void thePhoneServiceDialsTheServiceNumber() {
        AppDriver app = new AppDriver();
        app.signIn();
        // Permissions are granted first so that the tap reaches the dialer instead of a permission
        // request.
        app.allowPermissions();
        app.clickText("我的");
        app.clickText("帮助中心");
        app.clickText("电话客服");
        // systemScreen gives the intent started outside the app, and its data must be the tel: URI
        // of the service number.
        assertEquals("tel:400-000-0000", app.systemScreen().getDataString());
    }
}
