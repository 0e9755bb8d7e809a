package com.torrerel.zcqapp.rongyun;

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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A chat with a recruiter, opened from the message tab: text, phone exchange, the recruiter's number, a report. */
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

        app.top().onBackPressed();
        app.settle();
        assertTrue(app.texts().toString(), app.texts().contains("可以，请问什么时候面试？"));
    }

    @Test
    public void aPictureSentShowsInTheChatAndAsTheListsLastMessage() {
        app.clickText("图片");
        app.pickPicture();
        assertTrue("no picture in the chat", showsAPicture(app.top().getWindow().getDecorView()));

        app.top().onBackPressed();
        app.settle();
        assertTrue(app.texts().toString(), app.texts().contains("[图片]"));
    }

    /** Whether a row of the message list shows a picture. */
    private static boolean showsAPicture(android.view.View view) {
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
        Message message = Message.obtain("20001@zcq", Conversation.ConversationType.PRIVATE, request);
        message.setSenderUserId("20001@zcq");
        RongIMClient.getInstance().deliver("10001@zcq", message);
        app.settle();
        app.clickText("同意");

        assertTrue(app.texts().toString(), app.texts().contains("查看电话"));
        app.click("phoneLayout");
        assertTrue(app.texts().toString(), app.texts().contains("已交换电话号码\n13900000001"));
    }

    @Test
    public void aChatAboutAJobStartsWithTheJobsCard() {
        // as the job detail's chat button opens it: the publisher's user id and the job
        RongyunAppContext.getInstance().startConversation(app.top(), "10002", "", ConversationActivity.getBundle(1, "30001"), 0);
        app.settle();

        assertTrue("opened: " + app.top(), app.top() instanceof ConversationActivity);
        assertTrue(app.texts().toString(), app.texts().contains("日本中餐厨师"));
        assertTrue(app.texts().toString(), app.texts().contains("包吃住 年底双薪"));
    }

    @Test
    public void aPageSharedIntoTheChatShowsThereAsACard() {
        com.torrerel.zcqapp.share.ShareItem page = new com.torrerel.zcqapp.share.ShareItem();
        page.shareTitle = "新加坡电子厂招聘会";
        page.shareDesc = "本周六现场面试";
        page.setShareWebUrl("https://mis.server.example/h5/fair");
        new com.torrerel.zcqapp.share.RongyunShareExecutor(app.top()).share(0, page, (androidx.fragment.app.FragmentActivity) app.top());
        app.settle();
        app.clickText("李经理");

        assertTrue("opened: " + app.top(), app.top() instanceof ConversationActivity);
        assertTrue(app.texts().toString(), app.texts().contains("新加坡电子厂招聘会"));
    }

    @Test
    public void theRecruitersNumberIsOfferedToCall() {
        app.click("contactLayout");
        assertTrue(app.texts().toString(), app.texts().contains("13900000001"));
    }

    @Test
    public void aReportWithoutAReasonIsRefused() {
        app.click("title_right_image");
        app.click("chat_complain");
        app.type("report_individual_edit", "要求先交押金");
        int reports = StubServer.store().list("complaints").size();
        app.click("title_bar_right");

        assertTrue(app.top() instanceof ChatComplainActivity);
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        assertEquals(reports, StubServer.store().list("complaints").size());
    }
}
