package com.torrerel.zcqapp.rongyun;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.chitchat.ui.ChatHelpActivity;
import com.torrerel.zcqapp.push.PushManager2;
import com.torrerel.zcqapp.push.model.PushMessageModel;
import com.torrerel.zcqapp.rongyun.activity.SysMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The message centre as its pushes open it: system and interaction messages (itnMsg), the
 * assistant's (xzs_msg); the lists come from the server a page at a time, and reading marks them read.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    private AppDriver app;

    @Before
    public void signIn() {
        app = new AppDriver();
        app.signIn();
    }

    private void openPush(String type) {
        PushMessageModel push = new PushMessageModel();
        push.setExeartMessage(app.top(), "{\"mt\":\"" + type + "\"}");
        PushManager2.getInstance().openPushTarget(app.top(), push);
        app.settle();
    }

    @Test
    public void theInteractionPushOpensTheInteractionsAndTheSystemTabPagesTheSystemMessages() {
        openPush("itnMsg");
        assertTrue("opened: " + app.top(), app.top() instanceof SysMessageActivity);
        assertTrue(app.texts().toString(), app.texts().contains("护照和体检报告1"));

        app.clickText("系统消息");
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("意见反馈回复12"));
        assertFalse("a page holds the newest ten", texts.contains("应聘进度更新1"));
        int systemRead = 0;
        for (com.google.gson.JsonElement read : stubserver.StubServer.store().list("messageReads")) {
            systemRead += read.getAsJsonObject().get("kind").getAsString().equals("system") ? 1 : 0;
        }
        assertEquals("the 10 system messages shown are read", 10, systemRead);
    }

    @Test
    public void theAssistantPushOpensTheAssistantsMessagesOldestFirst() {
        openPush("xzs_msg");
        assertTrue("opened: " + app.top(), app.top() instanceof ChatHelpActivity);
        List<String> texts = app.texts();
        assertEquals(texts.toString(), "小秘书提醒3", texts.get(1));
        assertFalse(texts.contains("小秘书提醒2"));
    }
}
