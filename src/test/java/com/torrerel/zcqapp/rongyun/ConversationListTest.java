/*
 * Drives the signed-in app through the message tab under Robolectric, against a stub server
 * started once for the class. Each test builds a fresh AppDriver and signs in, injects messages
 * with receive, and then clicks through by visible text. The tests check either the texts on
 * screen or the activity on top. A partner's unread count shows as a suffix on the name, such as
 * "(1)", so the checks look for the label both with and without that suffix.
 */
package com.torrerel.zcqapp.rongyun;

import android.content.Intent;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.rongyun.activity.ConversationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The message tab: the signed-in user's chats, with the partner, the last message and the unread count. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test, so every test below reaches the same server and sees data
        // that earlier tests changed.
        AppDriver.startServer();
    }

    @Test
    public void anArrivingMessageShowsUnreadInTheListUntilTheChatIsOpened() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.receive("20001@zcq", "您好，看到您的简历，方便聊聊吗？");
        app.clickText("消息");

        // The row label joins the partner's name and the unread count, so one arriving message
        // reads "(1)", and the message itself shows as the last message.
        assertTrue(app.texts().toString(), app.texts().contains("李经理 (1)"));
        assertTrue(app.texts().contains("您好，看到您的简历，方便聊聊吗？"));

        app.clickText("李经理 (1)");
        assertTrue("opened: " + app.top(), app.top() instanceof ConversationActivity);
        // Leaving the chat and settling gives the list time to refresh before the next checks.
        app.top().onBackPressed();
        app.settle();

        assertTrue(app.texts().toString(), app.texts().contains("李经理"));
        // The bare name is present and the suffixed label is gone, so opening the chat cleared the
        // unread count.
        assertFalse(app.texts().contains("李经理 (1)"));
    }

    @Test
    public void aPartnerWhoseInfoFailsToLoadHoldsUpNoLaterPartnersInfo() {
        AppDriver app = new AppDriver();
        app.signIn();
        // the partner's name changed since any earlier fetch, so only a new fetch shows it
        stubserver.StubServer.store().find("users", "id", "10009").addProperty("nickname", "赵大总");
        // This id has no user behind it, so its fetch is expected to fail; the point is that the
        // id queued after it is still fetched.
        UserInfoManager.getInstance().enqueueUserInfo("99999@zcq");
        app.settle();
        UserInfoManager.getInstance().enqueueUserInfo("10009@zcq");
        app.settle();
        // The chat library's user cache holds the new nickname only if the second queued fetch was
        // served after the first one failed.
        assertEquals("赵大总", io.rong.imkit.userInfoCache.RongUserInfoManager.getInstance().getUserInfo("10009@zcq").getName());
    }

    @Test
    public void aRecruiterAgreesToExchangePhonesAndHisCardShowsTheSeekersNumber() {
        AppDriver app = new AppDriver();
        // Signs in with another seeded account rather than the default, here the recruiter side of
        // the exchange.
        app.signIn("13800000002");
        // The text is a type name followed by JSON, which receive is expected to deliver as a
        // phone-exchange notice rather than as plain text.
        app.receive("10001@zcq", "NotifyExchangePhoneMessage{\"content\":\"[通知交换电话]\"}");
        app.clickText("消息");
        app.clickText("小张 (1)");
        app.clickText("同意");
        // Once the recruiter agrees, the card reads as exchanged and shows the seeker's number.
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("已交换电话", "13800000000")));
    }

    @Test
    public void theBusinessUserOpensAChatWithItsMessagesAndInputBar() {
        AppDriver app = new AppDriver();
        app.signIn("13800000004");
        // his first profile, once filled in, opens the main screen
        app.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        app.receive("20001@zcq", "您好，想了解贵公司的岗位");
        app.clickText("消息");
        app.clickText("李经理 (1)");

        assertTrue("opened: " + app.top(), app.top() instanceof ConversationActivity);
        assertTrue(app.texts().toString(), app.texts().contains("您好，想了解贵公司的岗位"));
        // The input field is looked up by its resource name; isShown is true only if it and every
        // ancestor are visible.
        assertTrue("the input bar shows", app.find("rong_content").isShown());
    }
}
