package com.torrerel.zcqapp.live;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.live.ui.LiveFeedActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Live streams from the live tab: watching a room, its chat, following its anchor. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    private AppDriver app;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void signIn() {
        app = new AppDriver();
        app.signIn();
        app.allowPermissions();
        app.clickText("直播");
    }

    @Test
    public void aViewerWatchesARoomChatsInItAndFollowsItsAnchor() {
        app.clickText("招聘");
        app.clickItem("recyclerView", 0);

        assertTrue(app.top() instanceof LiveFeedActivity);
        assertTrue(app.texts().contains("王主播"));
        assertTrue("the room's first job shows", app.texts().contains("日本食品加工"));

        app.click("tv_live_play_talk");
        app.typeHint("快来说点什么吧...", "请问包住吗");
        app.clickText("发送");
        assertTrue("the message shows in the room: " + app.texts(), app.texts().contains("小张：请问包住吗"));

        app.click("iv_live_play_audience_follow");
        assertNotNull(StubServer.store().find("liveFollows", "userId", "10001"));
    }
}
