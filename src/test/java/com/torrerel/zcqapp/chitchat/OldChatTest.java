package com.torrerel.zcqapp.chitchat;

import android.content.Intent;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.chitchat.ui.ChatDetialActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The old chat (dormant: only old screens open it), opened by its intent: the session's messages come from the server, and a text sent goes to it. */
@RunWith(RobolectricTestRunner.class)
public class OldChatTest {

    @BeforeClass
    public static void server() {
        // the legacy requests take the server's address when their URLs' class loads
        AppDriver.startServer();
    }

    @Test
    public void theSessionsMessagesOnTheServerShow() {
        AppDriver app = new AppDriver();
        app.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetialActivity.class);
        intent.putExtra("friendId", 501L);
        intent.putExtra("friendName", "李经理");
        app.launch(ChatDetialActivity.class, intent);

        assertTrue(app.texts().toString(), app.texts().contains("李经理"));
        assertTrue(app.texts().toString(), app.texts().contains("您好，看到您的简历，想和您聊聊"));
        assertTrue(app.texts().toString(), app.texts().contains("好的，请问是什么岗位？"));

        app.type("chat_edit_view", "明天上午方便面试吗？");
        app.click("send_text_view");
        assertTrue(app.texts().toString(), app.texts().contains("明天上午方便面试吗？"));
        JsonObject sent = StubServer.store().find("oldChatMessages", "content", "明天上午方便面试吗？");
        assertEquals("10001", sent.get("fromId").getAsString());
        assertEquals(501, sent.get("sessionId").getAsInt());
    }
}
