package com.torrerel.zcqapp.videos;

import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The short-video feed of the home tab: paging, likes, comments and replies. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {
    private AppDriver app;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    private com.google.gson.JsonArray comments;

    @Before
    public void openTheApp() {
        app = new AppDriver();
        app.signIn();
        comments = StubServer.store().list("comments").deepCopy();
    }

    /** The comments written here go, so that the user's own comments are the seed's for other tests. */
    @After
    public void forget() {
        com.google.gson.JsonArray now = StubServer.store().list("comments");
        while (now.size() > 0) {
            now.remove(0);
        }
        now.addAll(comments);
    }

    private static JsonObject comment(String content) {
        return StubServer.store().find("comments", "content", content);
    }

    @Test
    public void theFeedPagesAsTheUserSwipesAndAVideoIsLikedAndCommented() {
        assertTrue(app.texts().contains("新加坡钢筋工的工地生活"));
        assertTrue(app.texts().contains("@狮城劳务"));
        ViewPager2 pager = (ViewPager2) app.find("vp2_main_fragment_feed_video");
        assertEquals(5, pager.getAdapter().getItemCount());
        pager.setCurrentItem(1);
        app.settle();
        assertEquals("the next page comes, without the videos shown already", 8, pager.getAdapter().getItemCount());
        pager.setCurrentItem(0);
        app.settle();

        int likes = StubServer.store().find("smallVideos", "id", "45002").get("praiseCount").getAsInt();
        app.click("tv_feed_video_ui_praise_count");
        assertEquals(likes + 1, StubServer.store().find("smallVideos", "id", "45002").get("praiseCount").getAsInt());

        app.click("tv_feed_video_ui_comment_count");
        assertTrue(app.texts().contains("工地包吃住吗？"));
        app.click("tv_video_popup_comment");
        int comments = StubServer.store().list("comments").size();
        app.typeHint("快来说点什么吧~", "  ");
        app.clickText("发送");
        assertEquals("a blank comment is not sent", comments, StubServer.store().list("comments").size());
        app.typeHint("快来说点什么吧~", "请问一个月休息几天？");
        app.clickText("发送");
        JsonObject mine = comment("请问一个月休息几天？");
        assertNotNull(mine);
        assertEquals("45002", mine.get("sourceId").getAsString());
        assertTrue(app.texts().contains("请问一个月休息几天？"));

        app.clickText("工地包吃住吗？");
        app.typeHint("回复 @老李：", "我也想知道");
        app.clickText("发送");
        JsonObject reply = comment("我也想知道");
        assertEquals("60004", reply.get("topParentId").getAsString());
        assertEquals(2, reply.get("level").getAsInt());
    }
}
