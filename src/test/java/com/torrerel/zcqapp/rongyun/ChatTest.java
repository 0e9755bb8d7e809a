package com.torrerel.zcqapp.rongyun;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.torrerel.commonbase.rongyun.message.NotifyExchangePhoneMessage;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.chitchat.ui.ChatComplainActivity;
import com.torrerel.zcqapp.rongyun.activity.ConversationActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A chat with a recruiter, opened from the message tab, a job or an application: text, picture, the job card, the résumé note, phone exchange both ways, the recruiter's number, a report. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private AppDriver app;

    @BeforeClass
    public static void server() {
        // before the app starts: the legacy requests take the server's address when their URLs' class loads
        AppDriver.startServer();
    }

    @Before
    public void openTheChat() {
        app = new AppDriver();
        app.signIn();
        // The recruiter's IM id is his user id with @zcq appended; the chat row then shows his
        // name with the unread count 1.
        app.receive("20001@zcq", "您好，看到您的简历，方便聊聊吗？");
        app.clickText("消息");
        app.clickText("李经理 (1)");
        assertTrue("opened: " + app.top(), app.top() instanceof ConversationActivity);
    }

    @Test
    public void aSentTextShowsInTheChatAndAsTheListsLastMessage() {
        app.type("rong_content", "可以，请问什么时候面试？");
        app.clickText("发送");
        assertTrue(app.texts().toString(), app.texts().contains("可以，请问什么时候面试？"));

        // Back from the chat to the list, which must now show the sent text as the last message.
        app.top().onBackPressed();
        app.settle();
        assertTrue(app.texts().toString(), app.texts().contains("可以，请问什么时候面试？"));
    }

    @Test
    public void aPictureSentShowsInTheChatAndAsTheListsLastMessage() {
        app.clickText("图片");
        app.pickPicture();
        // The whole window is walked from the decor view, so the check finds the message list
        // wherever the layout puts it.
        assertTrue("no picture in the chat", showsAPicture(app.top().getWindow().getDecorView()));

        app.top().onBackPressed();
        app.settle();
        assertTrue(app.texts().toString(), app.texts().contains("[图片]"));
    }

    /** Whether a row of the message list shows a picture. */
    private static boolean showsAPicture(android.view.View view) {
        // Only ListView rows are checked for a bitmap; any other group is searched further down
        // for a ListView, so an image outside a list never counts.
        if (view instanceof android.widget.ListView) {
            android.widget.ListView list = (android.widget.ListView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (hasBitmap(list.getChildAt(i))) {
                    return true;
                }
            }
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (showsAPicture(((android.view.ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasBitmap(android.view.View view) {
        if (view instanceof android.widget.ImageView) {
            // Only a BitmapDrawable counts; an image view holding any other drawable type gives
            // false.
            return ((android.widget.ImageView) view).getDrawable() instanceof android.graphics.drawable.BitmapDrawable;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasBitmap(((android.view.ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void phonesAreExchangedWhenTheUserAgreesToTheRecruitersRequest() {
        NotifyExchangePhoneMessage request = new NotifyExchangePhoneMessage();
        request.setContent("[通知交换电话]");
        // Built as the recruiter's message and delivered to the user's IM id, the way an incoming
        // message arrives from the IM client.
        Message message = Message.obtain("20001@zcq", Conversation.ConversationType.PRIVATE, request);
        message.setSenderUserId("20001@zcq");
        RongIMClient.getInstance().deliver("10001@zcq", message);
        app.settle();
        // Agreeing turns the request into the exchanged state, and the phone button then offers to
        // view the number.
        app.clickText("同意");

        assertTrue(app.texts().toString(), app.texts().contains("查看电话"));
        app.click("phoneLayout");
        // The expected text holds a line break between the label and the recruiter's number.
        assertTrue(app.texts().toString(), app.texts().contains("已交换电话号码\n13900000001"));
    }

    @Test
    public void theRecruitersNoteOnTheResumeLinksToTheUsersResume() {
        app.receive("20001@zcq", "ResumeMessage{\"contentString\":\"您的简历还不完整，\",\"clickableString\":\"去完善简历\"}");
        // The clickable part of the note must open the user's own résumé editor.
        app.clickText("去完善简历");
        assertTrue("opened: " + app.top(), app.top() instanceof com.torrerel.zcqapp.newresume.ui.NewResumeActivity);
    }

    @Test
    public void aChatAboutAJobStartsWithTheJobsCardAndTheUserAsksToExchangePhones() throws java.io.IOException {
        // Reuses the job page test's helper to open job 30001 first, so the chat opened through
        // the page's openChat call carries that job's card.
        com.torrerel.zcqapp.communal.JobDetailTest.openJobPage(app, "30001");
        app.dart("openChat", "{\"userId\":\"10002\",\"jobId\":\"30001\"}");
        assertTrue("opened: " + app.top(), app.top() instanceof ConversationActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("日本中餐厨师", "包吃住 年底双薪")));

        app.click("phoneLayout");
        app.clickText("确定");
        assertTrue(app.texts().toString(), app.texts().contains("已发送交换电话请求，等待对方同意"));
        JsonObject asked = StubServer.store().find("phoneExchanges", "merchantUid", "10002");
        // Status 1 marks the user's request as sent and not yet answered.
        assertEquals(1, asked.get("status").getAsInt());

        // the recruiter agrees in his app on his phone, which tells the server, and tells the user in the chat
        java.net.HttpURLConnection agree = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("zcq.server") + "/us/c2b/ph/agree/10001").openConnection();
        // openSession yields a token for the recruiter 10002, so the request runs as him rather
        // than as the signed-in user.
        agree.setRequestProperty("x-auth-token", StubServer.store().openSession("10002"));
        // his app sends the numbers of the server's answer in the message
        JsonObject agreed = com.google.gson.JsonParser.parseString(new String(agree.getInputStream().readAllBytes(),
                java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        // 2 is the agreed status the server answers with.
        assertEquals(2, agreed.get("status").getAsInt());
        // The numbers are taken from the server's answer, so the chat must show what the server
        // holds, here the recruiter's 13800000002.
        app.receive("10002@zcq", "ExchangePhoneMessage{\"content\":\"[已交换电话]\",\"bPhone\":\"" + agreed.get("mobileB").getAsString()
                + "\",\"cPhone\":\"" + agreed.get("mobile").getAsString() + "\"}");
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("13800000002", "查看电话")));
    }

    @Test
    public void anApplicationsConsultButtonOpensAChatWithItsRecruiter() {
        // Leaves the chat opened in @Before to reach the user's tab and the application list.
        app.top().onBackPressed();
        app.settle();
        app.clickText("我的");
        app.click("frame_apply");
        app.clickText("日本食品加工厂厨师");
        app.click("tv_apply_detail_consult");

        assertTrue("opened: " + app.top(), app.top() instanceof ConversationActivity);
        assertTrue(app.texts().toString(), app.texts().contains("李经理"));
        // The last stored chat is the one just opened, and its partner must be the application's
        // recruiter, user 10901.
        assertEquals("10901", StubServer.store().list("chats").get(StubServer.store().list("chats").size() - 1)
                .getAsJsonObject().get("partnerId").getAsString());
    }

    @Test
    public void aChatOpenedByItsLinkAloneTakesTheLinksTitle() {
        // as the IM service's notification opens it: the link, no extras
        app.launch(ConversationActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("rong://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/conversation/private?targetId=20001@zcq&title=王经理")));
        // With no extras, the title can only come from the link's title parameter.
        assertTrue(app.texts().toString(), app.texts().contains("王经理"));
    }

    @Test
    public void theRecruitersNumberIsOfferedToCall() {
        app.click("contactLayout");
        // The recruiter's number must be on screen after contactLayout is clicked.
        assertTrue(app.texts().toString(), app.texts().contains("13900000001"));
    }

    @Test
    public void customerServiceOpensWithTheUser() {
        app.clickText("联系客服");
        assertTrue("opened: " + app.top(), app.top() instanceof com.sobot.chat.SobotChatActivity);
        // The service screen must show the signed-in user's nickname and id.
        assertTrue(app.texts().toString(), app.texts().contains("用户：小张（10001）"));
    }

    @Test
    public void aReportNeedsAReasonAndIsStoredWithIt() {
        app.click("title_right_image");
        app.click("chat_complain");
        app.type("report_individual_edit", "要求先交押金");
        // Counted before the first submit, so an unchanged count proves nothing was stored without
        // a reason, and get(reports) is the report stored by the second submit.
        int reports = StubServer.store().list("complaints").size();
        app.click("title_bar_right");

        assertTrue(app.top() instanceof ChatComplainActivity);
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        assertEquals(reports, StubServer.store().list("complaints").size());

        app.clickText("违规收费");
        app.clickText("+");
        app.pickPicture();
        app.click("title_bar_right");
        JsonObject report = StubServer.store().list("complaints").get(reports).getAsJsonObject();
        // The defendant is stored by the recruiter's plain id, without the @zcq suffix.
        assertEquals("20001", report.get("defendantUserId").getAsString());
        assertEquals("要求先交押金", report.get("complaintContent").getAsString());
    }
}
