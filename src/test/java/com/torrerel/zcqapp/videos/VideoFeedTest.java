/*
 * Exercises the home tab's short-video feed against the stub server, with each test starting
 * signed in on the main screen. Before each test the store's comments list is copied and
 * ApplyTest.remember records the applications. After each test the comments are written back and
 * applications made since are dropped, so later tests here and in other classes see seed data. The
 * tests drive views by id and then read the store to check what the app sent: a like count, a
 * comment's source, a reply's parent and level, a follow and an application, and a report's
 * relation and type. They also check the copied link and that a blacklisted video is missing from
 * the feed after a cold launch.
 */
package com.torrerel.zcqapp.videos;

import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.comment.CommentReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The short-video feed of the home tab: paging, likes, comments and replies, follows, the video's job, reports. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {
    /**
     * Recreated for each test in openTheApp.
     */
    private AppDriver app;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * Snapshot of the comments list taken before each test.
     */
    private com.google.gson.JsonArray comments;
    /**
     * Value returned by ApplyTest.remember, handed unchanged to ApplyTest.forgetSince after the
     * test.
     */
    private java.util.Map<String, java.util.List<JsonElement>> applied;

    @Before
    public void openTheApp() {
        app = new AppDriver();
        app.signIn();
        // A deep copy, so comments the test adds to the live list do not change the snapshot.
        comments = StubServer.store().list("comments").deepCopy();
        applied = com.torrerel.zcqapp.communal.ApplyTest.remember();
    }

    /** The comments and applications made here go, so that the user's own are the seed's for other tests. */
    @After
    public void forget() {
        // The store's array is emptied and refilled in place rather than replaced, so the array
        // the store hands out ends up with exactly the snapshot's elements.
        com.google.gson.JsonArray now = StubServer.store().list("comments");
        while (now.size() > 0) {
            now.remove(0);
        }
        now.addAll(comments);
        com.torrerel.zcqapp.communal.ApplyTest.forgetSince(applied);
    }

    private static JsonObject comment(String content) {
        // Looks up a stored comment by its exact text. The tests use texts that only they write;
        // the result is null when there is no match.
        return StubServer.store().find("comments", "content", content);
    }

    @Test
    public void theFeedPagesAsTheUserSwipesAndAVideoIsLikedAndCommented() {
        assertTrue(app.texts().contains("东京工厂的一天"));
        assertTrue(app.texts().contains("@王主播"));
        ViewPager2 pager = (ViewPager2) app.find("vp2_main_fragment_feed_video");
        // The first page holds 5 videos. Swiping to item 1 loads the next page, making 8 items, so
        // 3 new videos are added and the 5 already shown are not repeated.
        assertEquals(5, pager.getAdapter().getItemCount());
        app.swipe("vp2_main_fragment_feed_video", 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("the next page comes, without the videos shown already", 8, pager.getAdapter().getItemCount());
        app.swipe("vp2_main_fragment_feed_video", -1);

        // The like count is read from the store before and after, so the check holds whatever the
        // seed count is.
        int likes = StubServer.store().find("smallVideos", "id", "45001").get("praiseCount").getAsInt();
        app.click("tv_feed_video_ui_praise_count");
        assertEquals(likes + 1, StubServer.store().find("smallVideos", "id", "45001").get("praiseCount").getAsInt());

        app.click("tv_feed_video_ui_comment_count");
        assertTrue(app.texts().contains("工厂包吃住吗？"));
        app.click("tv_video_popup_comment");
        int comments = StubServer.store().list("comments").size();
        // A comment of only spaces must not reach the server, so the comment count stays
        // unchanged.
        app.typeHint("快来说点什么吧~", "  ");
        app.clickText("发送");
        assertEquals("a blank comment is not sent", comments, StubServer.store().list("comments").size());
        app.typeHint("快来说点什么吧~", "请问一个月休息几天？");
        app.clickText("发送");
        JsonObject mine = comment("请问一个月休息几天？");
        assertNotNull(mine);
        assertEquals("45001", mine.get("sourceId").getAsString());
        assertTrue(app.texts().contains("请问一个月休息几天？"));

        // Tapping an existing comment turns the input into a reply to its author. The reply is
        // stored under that comment as top parent (60004) at level 2.
        app.clickText("工厂包吃住吗？");
        app.typeHint("回复 @老李：", "我也想知道");
        app.clickText("发送");
        JsonObject reply = comment("我也想知道");
        assertEquals("60004", reply.get("topParentId").getAsString());
        assertEquals(2, reply.get("level").getAsInt());
    }

    @Test
    public void fromAVideoTheUserFollowsItsAnchorAppliesToItsJobOpensItAndReportsTheVideo() {
        app.click("tv_feed_video_ui_follow");
        JsonObject follow = StubServer.store().find("liveFollows", "userId", "10001");
        assertEquals("10003", follow.get("anchorId").getAsString());

        // The job card appears 3 s after the video starts, so the test waits 4 s.
        app.waitFor(4); // the job card comes in 3 s after the video starts
        app.click("tv_card_sign");
        assertTrue(app.texts().contains("已投递"));
        // All applications are scanned for one pairing user 10001 with job 39001; the |= makes any
        // matching entry count.
        boolean applied = false;
        for (JsonElement e : StubServer.store().list("applications")) {
            applied |= "10001".equals(e.getAsJsonObject().get("userId").getAsString()) && "39001".equals(e.getAsJsonObject().get("jobId").getAsString());
        }
        assertTrue(applied);
        app.click("rl_post_card");
        // The job card opens a screen whose intent carries a serializable map naming the route and
        // the job id.
        java.util.Map<?, ?> page = (java.util.Map<?, ?>) app.top().getIntent().getSerializableExtra("map");
        assertEquals("the job's page opens", "jobDetails", page.get("route"));
        assertEquals("39001", page.get("jobId"));
        app.top().onBackPressed();
        app.settle();

        // The share button opens the sheet that also holds the report entry.
        app.click("iv_feed_video_ui_share");
        app.clickText("举报");
        assertTrue(app.top() instanceof CommentReportActivity);
        // A reason and a text are given. The stored complaint must point at video 45001 with
        // comment type 2.
        app.report("骚扰辱骂", "视频内容与岗位不符");
        JsonObject report = StubServer.store().find("complaints", "complaintContent", "视频内容与岗位不符");
        assertEquals("45001", report.get("relationId").getAsString());
        assertEquals(2, report.get("commentType").getAsInt());
        // the other tests of this server see the follows of the data file
        StubServer.store().list("liveFollows").remove(follow);
    }

    @Test
    public void theBackKeyClosesTheShareSheetAndAVideosLinkIsCopiedFromIt() {
        app.click("iv_feed_video_ui_share");
        // the live room's popup window over the main screen takes the back key first, then the screen closes its newest popup
        app.back();
        // Two back presses are needed: the first is taken by the live room's popup, the second
        // closes the share sheet.
        app.back();
        assertFalse("the sheet closes", app.texts().contains("复制链接"));
        assertTrue("the main screen stays", app.top() instanceof com.torrerel.zcqapp.main.MainActivity);
        app.click("iv_feed_video_ui_share");
        app.clickText("复制链接");

        // The clipboard is read through the top activity after the link is copied; its first item
        // must be the video's page with id 45001.
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app.top().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.company.example/h5/video/detail.html?id=45001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aBlacklistedVideoIsGoneFromTheUsersFeed() {
        app.click("iv_feed_video_ui_share");
        app.clickText("加入黑名单");
        // The finally block takes the first blacklist entry out again, even when an assertion
        // fails.
        try {
            while (app.top() != null) { // the user leaves the app, and opens it again
                app.top().finish();
                app.settle();
            }
            app.launch(com.torrerel.zcqapp.base.ui.WelcomeActivity.class, new android.content.Intent(android.content.Intent.ACTION_MAIN));
            // Five seconds let the start screens pass to the main screen's feed.
            app.waitFor(5);
            assertTrue(app.texts().toString(), app.texts().contains("新加坡钢筋工的工地生活"));
            assertFalse(app.texts().contains("东京工厂的一天"));
        } finally {
            StubServer.store().list("blacklists").remove(0);
        }
    }
}
