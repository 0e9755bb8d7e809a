/*
 * One end-to-end test signs in as an anchor account and records a clip from the live tab. It fills
 * in the title, tag and introduction, previews the clip and publishes it. It then checks that the
 * store's smallVideos list gained one record with the anchor's id and tag, that the anchor centre
 * lists the video, and that a cold launch through WelcomeActivity puts it in the feed. At the end
 * the record is taken out of the list so other tests on the same server see the seed feed.
 */
package com.torrerel.zcqapp.videos;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.addvideo.ui.PostVideoAddActivity;
import com.torrerel.zcqapp.addvideo.ui.PostVideoPlayActivity;
import com.torrerel.zcqapp.base.ui.WelcomeActivity;
import com.torrerel.zcqapp.live.ui.LiveManageCenterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An anchor records a short video in the live tab and publishes it: the anchor centre and the feed show it. */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void anAnchorRecordsAVideoTitlesAndTagsItAndPublishesIt() {
        AppDriver app = new AppDriver();
        app.signIn("13800000003");
        // Permissions are granted before recording so the camera screen opens without a prompt.
        app.allowPermissions();
        app.clickText("直播");
        app.click("re_add_video");
        app.click("tv_video");
        // The record button starts and then stops a 4 s clip; the one-second wait after lets the
        // app move on to PostVideoAddActivity.
        app.click("tv_video_record_button");
        app.waitFor(4);
        app.click("tv_video_record_button");
        app.waitFor(1);
        assertTrue(app.top() instanceof PostVideoAddActivity);
        // Publishing stays disabled until a title is typed.
        assertFalse("no title, no publishing", app.find("tv_post_video_add_publish").isEnabled());

        app.type("et_post_video_add_title", "我们的工厂");
        app.click("et_post_video_add_tag");
        app.clickText("工厂");
        app.clickText("完成");
        app.click("et_post_video_add_introduce");
        app.clickText("制造");
        app.clickText("焊工");
        app.clickText("确定");
        app.clickText("保存");
        app.click("tv_post_video_add_preview");
        assertTrue(app.top() instanceof PostVideoPlayActivity);
        assertTrue(app.texts().contains("我们的工厂"));
        app.top().onBackPressed();
        app.settle();

        // The count is taken just before publishing so the check is relative: a store holding 5
        // videos must hold 6 afterwards.
        int videos = StubServer.store().list("smallVideos").size();
        app.click("tv_post_video_add_publish");
        app.waitFor(1);
        assertEquals(videos + 1, StubServer.store().list("smallVideos").size());
        JsonObject video = StubServer.store().find("smallVideos", "title", "我们的工厂");
        assertEquals("10003", video.get("anchorId").getAsString());
        // Only the tag picked in the tag sheet ends up in searchTags; the trade and job picked for
        // the introduction do not.
        assertEquals("[\"工厂\"]", video.get("searchTags").toString());
        assertTrue(app.top() instanceof LiveManageCenterActivity);
        app.clickText("小视频");
        assertTrue(app.texts().contains("我们的工厂"));

        // Each top activity is finished and settled until none is left, which empties the back
        // stack so the launch below is a cold start.
        while (app.top() != null) { // the user leaves the app, and opens it again
            app.top().finish();
            app.settle();
        }
        app.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        // The skip button exists only while the splash advert is still counting down, so it is
        // clicked only when found.
        if (app.find("jump") != null) { // the splash advert's countdown may have run out on a slow machine
            app.click("jump");
        }
        assertTrue("the feed starts with the newest video: " + app.texts(), app.texts().contains("我们的工厂"));
        // the other tests of this server see the feed of the data file
        StubServer.store().list("smallVideos").remove(video);
    }
}
