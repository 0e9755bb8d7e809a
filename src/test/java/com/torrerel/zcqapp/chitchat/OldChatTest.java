package com.torrerel.zcqapp.chitchat;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.chitchat.model.ChatH5Moedel;
import com.torrerel.zcqapp.chitchat.model.ChatModel;
import com.torrerel.zcqapp.chitchat.model.ChatRealmModel;
import com.torrerel.zcqapp.chitchat.service.ChatMqttService;
import com.torrerel.zcqapp.chitchat.ui.ChatDetialActivity;
import com.torrerel.zcqapp.chitchat.ui.ChatOneActivity;
import com.torrerel.zcqapp.chitchat.ui.ChatSettingActivity;
import com.torrerel.zcqapp.chitchat.ui.ChatShareActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The old chat (dormant: only old screens open it), opened by its intents: the greeting opens the
 * session with a user, whose messages come from the server and whose texts go to the broker; its
 * settings pin, mute and delete it; a link is shared into a session kept on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class OldChatTest {

    @BeforeClass
    public static void server() {
        // the legacy requests take the server's address when their URLs' class loads
        AppDriver.startServer();
    }

    /** Signs in and greets this user from the greeting screen, as the old screens start it. */
    private static AppDriver greet(String userId) {
        AppDriver app = new AppDriver();
        app.signIn();
        ChatModel.FromBean friend = new ChatModel.FromBean();
        friend.setId(userId);
        app.launch(ChatOneActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatOneActivity.class).putExtra("friendBean", friend));
        app.click("chat_one_send");
        assertTrue(app.top() instanceof ChatDetialActivity);
        return app;
    }

    @Test
    public void theSessionsMessagesOnTheServerShowAndATextSentReachesTheBroker() {
        AppDriver app = greet("10002");

        assertTrue(app.texts().toString(), app.texts().contains("李经理"));
        assertTrue(app.texts().toString(), app.texts().contains("您好，看到您的简历，想和您聊聊"));
        assertTrue(app.texts().toString(), app.texts().contains("好的，请问是什么岗位？"));

        app.type("chat_edit_view", "明天上午方便面试吗？");
        app.click("send_text_view");
        assertTrue(app.texts().toString(), app.texts().contains("明天上午方便面试吗？"));
        JsonObject sent = StubServer.store().find("oldChatMessages", "content", "明天上午方便面试吗？");
        assertEquals("10001", sent.get("fromId").getAsString());
        assertEquals(501, sent.get("sessionId").getAsInt());

        // the MQTT service is declared and starts by its intent
        Intent service = new Intent(RuntimeEnvironment.getApplication(), ChatMqttService.class);
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveService(service, 0));
        Robolectric.buildService(ChatMqttService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void theSettingsPinAndMuteTheSessionAndDeleteIt() {
        AppDriver app = greet("10003");
        long id = ChatDetialActivity.friendId;
        app.click("title_bar_menu");
        assertTrue(app.top() instanceof ChatSettingActivity);

        app.click("chat_switch_top");
        app.click("chat_switch_no_message");
        JsonObject session = StubServer.store().find("oldChatSessions", "id", String.valueOf(id));
        assertEquals(1, session.get("top").getAsInt());
        assertEquals(1, session.get("quiet").getAsInt());

        app.click("chat_delete_btn");
        app.click("ok");
        assertNull(StubServer.store().find("oldChatSessions", "id", String.valueOf(id)));
        assertFalse(app.top() instanceof ChatSettingActivity || app.top() instanceof ChatDetialActivity);
    }

    @Test
    public void aLinkSharedIntoASessionKeptOnTheDeviceIsSentThere() {
        AppDriver app = new AppDriver();
        app.signIn();
        // the old chat list kept the user's sessions on the device
        Realm.getDefaultInstance().executeTransaction(realm -> {
            ChatRealmModel kept = realm.createObject(ChatRealmModel.class);
            kept.setId(501);
            kept.setUserId("10001");
            kept.setFriendId("10002");
            kept.setNick("李经理");
            kept.setType(1);
        });
        ChatH5Moedel link = new ChatH5Moedel();
        link.setTitle("德国养老院护工招聘");
        link.setUrl("http://event.example/job/7001.html");
        app.launch(ChatShareActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatShareActivity.class)
                .putExtra("H5_CONTENT", link).putExtra("H5_SHARE", 1));

        app.clickText("李经理");
        assertTrue(app.texts().toString(), app.texts().contains("[链接]德国养老院护工招聘"));
        app.click("ok");
        JsonObject sent = null;
        for (JsonElement e : StubServer.store().list("oldChatMessages")) {
            sent = e.getAsJsonObject();
        }
        assertEquals(3, sent.get("type").getAsInt());
        assertTrue(sent.get("content").getAsString(), sent.get("content").getAsString().contains("event.example/job/7001.html"));
    }
}
