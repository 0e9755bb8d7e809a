/*
 * Robolectric tests that drive the live tab through AppDriver against one stub server started for
 * the class. They cover a viewer's room, chat, red packet, reward, jobs and report, as well as
 * teasers and replays. They also cover the anchor centre's fans, videos, applications and
 * broadcasts. Private helpers chain the navigation, each assuming the screen the previous one
 * left: liveTab, watchTheRoom and anchorPage; ownVideos and ownVideoMenu; anchorSetting and
 * startTheBroadcast. Room events are injected with receiveInRoom as a type name followed by a JSON
 * body. Results are checked on screen and in the shared stub store, so tests that change seeded
 * records put them back.
 */
package com.torrerel.zcqapp.live;

import android.widget.TextView;

import com.torrerel.zcqapp.AppDriver;
import com.google.gson.JsonObject;
import com.torrerel.zcqapp.comment.CommentReportActivity;
import com.torrerel.zcqapp.live.ui.LiveAnchorActivity;
import com.torrerel.zcqapp.live.ui.LiveApplyActivity;
import com.torrerel.zcqapp.live.ui.LivePlayFinishActivity;
import com.torrerel.zcqapp.live.ui.LiveSettingActivity;
import com.torrerel.zcqapp.live.ui.LiveStreamingActivity;
import com.torrerel.zcqapp.live.ui.LiveFeedActivity;
import com.torrerel.zcqapp.live.ui.LiveFollowActivity;
import com.torrerel.zcqapp.live.ui.LiveHeraldActivity;
import com.torrerel.zcqapp.live.ui.LiveManageCenterActivity;
import com.torrerel.zcqapp.live.ui.LiveMyFansActivity;
import com.torrerel.zcqapp.live.ui.LiveRePlayActivity;
import com.torrerel.zcqapp.videos.ui.LiveCenterVideoFeedActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Live streams from the live tab: watching a room and a replay, the anchor's pages, the anchor centre. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    /**
     * Rebuilt before every test in openTheApp, so no screen stack carries over from one test to
     * the next.
     */
    private AppDriver app;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void openTheApp() {
        app = new AppDriver();
    }

    /** Signs in the user of this phone and opens the live tab. */
    private void liveTab(String phone) {
        app.signIn(phone);
        // Permissions are answered before the tab opens. The test that opens a room before the
        // answer repeats these steps without this call.
        app.allowPermissions();
        app.clickText("直播");
    }

    /** The seed user opens the live room of the live tab's recruiting channel. */
    private void watchTheRoom() {
        // The assertions in this class tie this phone to the records of userId 10001.
        liveTab("13800000000");
        app.clickText("招聘");
        // Row 0 is the room that later injected events address as chatroom cr30001, and the report
        // test addresses as room 30001.
        app.clickItem("recyclerView", 0);
    }

    /** From the live tab, through the room's anchor card, to the anchor's page. */
    private void anchorPage() {
        watchTheRoom();
        app.click("rl_live_play_room_info");
        app.click("tv_live_dialog_anchor_info_homepage");
        // The check sits in the helper, so a failed navigation fails here rather than in a later
        // text assertion.
        assertTrue(app.top() instanceof LiveAnchorActivity);
    }

    @Test
    public void aViewerWatchesARoomChatsInItAndFollowsItsAnchor() {
        watchTheRoom();

        assertTrue(app.top() instanceof LiveFeedActivity);
        assertTrue(app.texts().contains("王主播"));
        assertTrue("the room's first job shows", app.texts().contains("日本食品加工"));

        app.click("tv_live_play_talk");
        app.typeHint("快来说点什么吧...", "请问包住吗");
        app.clickText("发送");
        // A sent message is shown as the sender's name, a full-width colon, then the text.
        assertTrue("the message shows in the room: " + app.texts(), app.texts().contains("小张：请问包住吗"));

        app.click("iv_live_play_audience_follow");
        // Following writes a record for user 10001 into the store's liveFollows list.
        assertNotNull(StubServer.store().find("liveFollows", "userId", "10001"));
    }

    @Test
    public void aRoomOpenedBeforeTheUserAllowsItsPermissionLoadsOnTheAnswer() {
        app.signIn("13800000000");
        app.clickText("直播");
        app.clickText("招聘");
        app.clickItem("recyclerView", 0);
        // Until permissions are allowed, the room has not loaded its anchor's name.
        assertFalse("the room waits for the answer: " + app.texts(), app.texts().contains("王主播"));
        app.allowPermissions();
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("王主播", "日本食品加工")));
    }

    @Test
    public void aViewerFollowsAndSharesForTheRedPacketsTasksAndOpensIt() {
        // The seeded follow of user 10001 is taken out, so that the follow task in the packet
        // dialog starts undone.
        StubServer.store().list("liveFollows").remove(StubServer.store().find("liveFollows", "userId", "10001"));
        watchTheRoom();
        // the server tells the room of the anchor's packet
        app.receiveInRoom("cr30001", "ChatroomRedPacket{\"id\":\"60001\",\"num\":5}");
        app.clickText("已开抢");
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("关注", "去分享")));

        app.click("tv_task_content_one");
        // Both tasks are tapped in turn; the second opens the share choices.
        app.click("tv_task_content_two");
        app.clickText("微信");
        // the user shares in the MM app and comes back to the room
        app.weChatAnswers();
        app.clickText("已开抢");
        // After the return, both tasks read as done, which lets the open button pay out.
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("已关注", "已分享")));
        app.click("iv_live_dialog_red_packet_open");
        assertTrue(app.texts().toString(), app.texts().contains("抢到王主播的红包~"));
    }

    @Test
    public void aViewerRewardsTheAnchorThroughAnUnpaidOrderOnThePaySheet() {
        watchTheRoom();
        // The size before the reward is kept, because the new order is appended at exactly that
        // index.
        int orders = StubServer.store().list("marketOrders").size();

        app.click("iv_live_play_reward");
        assertTrue("the fixed amounts show: " + app.texts(), app.texts().contains("￥50"));
        // The price list is expected to give an order of price 5 from its row 1.
        app.clickItem("rv_live_play_reward_price_list", 1);
        app.click("tv_ok");
        assertEquals(orders + 1, StubServer.store().list("marketOrders").size());
        JsonObject order = StubServer.store().list("marketOrders").get(orders).getAsJsonObject();
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals(5, order.get("price").getAsDouble(), 0);
        assertTrue("the pay sheet shows: " + app.texts(), app.find("tv_pay_price") != null);

        // the wallet covers it and is the way picked; the pay server leaves it unpaid
        app.click("tv_pay_confirm");
        // The last union order is the one the confirm just created; its payType is compared as
        // stored.
        JsonObject union = StubServer.store().list("unionOrders").get(StubServer.store().list("unionOrders").size() - 1).getAsJsonObject();
        assertEquals(6, union.get("payType").getAsInt());
        // The toast text is how the app reports the pay server's refusal.
        assertEquals("支付出错，错误码：10400", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aViewerSendsTheResumeToAJobOfTheRoomsList() {
        watchTheRoom();
        app.click("iv_live_play_post_list");
        app.click("tv_home_page_post_sign");

        JsonObject application = StubServer.store().find("applications", "jobId", "70001");
        // The application is taken out of the store as soon as it is found, so job 70001 can be
        // sent to again. The checks then read the detached object.
        StubServer.store().list("applications").remove(application);
        assertEquals("10001", application.get("userId").getAsString());
        assertTrue(app.texts().toString(), app.texts().contains("已投递"));
    }

    @Test
    public void aServiceBoughtByAViewerWithNoRoleShowsInTheRoomsChat() {
        watchTheRoom();
        // The user object has no extra role field, which is the case this test covers.
        app.receiveInRoom("cr30001", "ChatroomBuyService{\"message\":\"小王 购买了一对一服务\",\"user\":{\"id\":\"20006@zcq\",\"name\":\"小王\"}}");

        assertTrue(app.texts().toString(), app.texts().toString().contains("小王 购买了一对一服务"));
    }

    @Test
    public void theMainScreensLivePopupOpensTheRoomOnAir() {
        app.signIn();
        app.allowPermissions();
        // parent_layout is the live popup of the main screen. Tapping it opens the player on the
        // room on air.
        app.click("parent_layout");

        assertTrue(String.valueOf(app.top()), app.top() instanceof com.torrerel.zcqapp.live.ui.LivePlayActivity);
        assertTrue(app.texts().toString(), app.texts().contains("日本工厂直招"));
    }

    @Test
    public void aViewerReportsTheAnchorFromTheRoom() {
        watchTheRoom();
        app.click("rl_live_play_room_info");
        app.click("tv_live_dialog_anchor_info_report");
        assertTrue(app.top() instanceof CommentReportActivity);

        app.report("骚扰辱骂", "主播言语辱骂");
        JsonObject report = StubServer.store().find("complaints", "complaintContent", "主播言语辱骂");
        // The report is tied to room 30001 and typed with the report screen's LIVE constant.
        assertEquals("the room", "30001", report.get("relationId").getAsString());
        assertEquals(CommentReportActivity.LIVE, report.get("complaintType").getAsInt());
        // After the report is sent, the report screen closes and the room is on top again.
        assertTrue(app.top() instanceof LiveFeedActivity);
    }

    @Test
    public void whenTheServerEndsTheRoomTheViewerSeesTheFinishPage() {
        watchTheRoom();
        // The record count before the end is kept, so the leave record is read at that index.
        int records = StubServer.store().list("liveRecords").size();

        // the server announces the end in the room's chat, as the IM service hands it in
        app.receiveInRoom("cr30001", "ChatroomEnd{\"counts\":120}");

        assertTrue(app.top() instanceof LivePlayFinishActivity);
        // The count sent in the end message, 120, shows on the finish page.
        assertTrue(app.texts().toString(), app.texts().contains("直播已结束") && app.texts().contains("120"));
        JsonObject left = StubServer.store().list("liveRecords").get(records).getAsJsonObject();
        // Leaving the ended room is logged as a record with optType leave.
        assertEquals("leave", left.get("optType").getAsString());
    }

    @Test
    public void aViewerSubscribesToATeaserAndFindsItsAnchorInMyFollows() {
        liveTab("13800000000");
        app.click("rl_more_live");
        assertTrue(app.top() instanceof LiveHeraldActivity);
        assertTrue(app.texts().contains("下周直播：澳洲农场岗位"));

        app.click("sbt_herald");
        // The subscription is stored under teaser 50001 and user 10001.
        JsonObject sub = StubServer.store().find("liveSubs", "teaserId", "50001");
        assertNotNull(sub);
        assertEquals("10001", sub.get("userId").getAsString());
        // onBackPressed is called on the top activity directly, and settle lets the previous
        // screen resume.
        app.top().onBackPressed();
        app.settle();

        // The title's right image opens the tab's menu, which holds the follows entry.
        app.click("title_right_image");
        app.clickText("我的关注");
        assertTrue(app.top() instanceof LiveFollowActivity);
        assertTrue("the followed anchor shows: " + app.texts(), app.texts().contains("王主播"));
    }

    /** A teaser starting within the hour counts down on its row; the countdown stops with its screen. */
    @Test
    public void theTeasersCountdownStopsWhenItsScreenCloses() {
        // The teaser begins 30 × 60 × 1000 = 1,800,000 ms from now. About 2 seconds later, under
        // 30 minutes remain, so the countdown text starts with a 2 after its label.
        JsonObject soon = com.google.gson.JsonParser.parseString("{\"id\": \"50009\", \"anchorId\": \"10003\", \"name\": \"半小时后开播\", "
                + "\"beginTime\": " + (System.currentTimeMillis() + 30 * 60 * 1000) + "}").getAsJsonObject();
        // The teaser is added to the shared store and removed before the assertions, so a failing
        // check does not leave it for other tests.
        StubServer.store().list("liveTeasers").add(soon);
        liveTab("13800000000");
        app.click("rl_more_live");
        app.waitFor(2);
        // The TextView is held across the back press, so its text can be read after its screen has
        // gone.
        TextView countDown = (TextView) app.find("tv_count_down_time");
        String shown = countDown.getText().toString();
        app.back();
        // Two more seconds pass after the screen closes. Any tick still running would have changed
        // the captured text by then.
        app.waitFor(2);
        StubServer.store().list("liveTeasers").remove(soon);
        assertTrue(shown, shown.startsWith("距离开播时间：2"));
        assertEquals("no tick after the screen closed", shown, countDown.getText().toString());
    }

    @Test
    public void aViewerWatchesAReplayFromTheAnchorsPage() {
        anchorPage();
        // seeNum is read before the replay opens, because opening it must add exactly one.
        int seen = StubServer.store().find("liveVideos", "id", "40001").get("seeNum").getAsInt();
        app.clickText("直播");
        app.clickText("新加坡岗位说明会（回放）");

        assertTrue(app.top() instanceof LiveRePlayActivity);
        assertTrue(app.texts().contains("王主播"));
        assertEquals(seen + 1, StubServer.store().find("liveVideos", "id", "40001").get("seeNum").getAsInt());
    }

    @Test
    public void theAnchorsPageShowsTheProfileAndOpensAShortVideo() {
        anchorPage();
        assertTrue(app.texts().contains("海外招聘专场主播"));

        app.clickText("小视频");
        app.clickItem("recyclerView", 0);
        assertTrue(app.top() instanceof LiveCenterVideoFeedActivity);
        assertTrue(app.texts().contains("东京工厂的一天"));
    }

    @Test
    public void theAnchorSeesFansAndEditsTheIntroductionInTheAnchorCentre() {
        // This phone signs in the anchor whose record in liveAnchors has id 10003.
        liveTab("13800000003");
        app.click("title_right_image");
        app.clickText("主播中心");
        assertTrue(app.top() instanceof LiveManageCenterActivity);

        app.click("tv_fans_num");
        assertTrue(app.top() instanceof LiveMyFansActivity);
        assertTrue("the fan shows: " + app.texts(), app.texts().contains("李经理"));
        // The back press returns to the anchor centre before its edit button is tapped.
        app.top().onBackPressed();
        app.settle();

        app.click("sbt_edit");
        app.type("et_live_info_edit_introduction", "每周三晚八点直播");
        app.click("title_bar_right");
        // The introduction is checked in the store and then as the centre's label with its prefix.
        assertEquals("每周三晚八点直播", StubServer.store().find("liveAnchors", "id", "10003").get("intro").getAsString());
        assertTrue(app.top() instanceof LiveManageCenterActivity);
        assertTrue(app.texts().contains("简介：每周三晚八点直播"));
    }

    /** The anchor opens their short videos in the anchor centre. */
    private void ownVideos() {
        liveTab("13800000003");
        app.click("title_right_image");
        app.clickText("主播中心");
        app.clickText("小视频");
    }

    /** The anchor opens the menu of the first of their short videos in the anchor centre. */
    private void ownVideoMenu() {
        ownVideos();
        app.click("img_more");
    }

    @Test
    public void theAnchorCentreListsAllTheAnchorsVideosPageByPage() {
        ownVideos();
        // Both titles must show after scrolling to the end, so every page the list loads must have
        // arrived.
        app.scrollToEnd("recyclerView");
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("东京工厂的一天", "工厂加班费怎么算")));
    }

    @Test
    public void aFingersTapOnAVideoRowThatShowsOpensItWithNoDrag() {
        ownVideos();
        // The scroll offset is read before the row click and compared after it, so a tap that
        // dragged the page fails the first assertion.
        app.finger = true;
        android.view.View page = app.find("scrollView");
        int scrolled = page.getScrollY();
        app.clickItem("recyclerView", 0);
        assertEquals("the page was not dragged", scrolled, page.getScrollY());
        assertTrue(app.top().toString(), app.top() instanceof com.torrerel.zcqapp.videos.ui.FeedVideoDetailActivity);
        assertTrue(app.texts().contains("东京工厂的一天"));
    }

    @Test
    public void theAnchorCentreShowsAVideoOfTheFeedAsPublished() {
        ownVideos();
        java.util.List<String> texts = app.texts();
        // The texts between the first title and the second title form the first row. If either
        // title is missing, indexOf gives -1 and subList throws.
        java.util.List<String> row = texts.subList(texts.indexOf("东京工厂的一天"), texts.indexOf("名古屋汽车配件厂车间"));
        assertTrue(row.toString(), row.containsAll(java.util.List.of("已通过", "已上架")));
        assertFalse(row.toString(), row.contains("审核中"));
    }

    @Test
    public void theAnchorIsOfferedNoFollowOnHisOwnVideoInTheFeed() {
        app.signIn("13800000003");
        assertTrue(app.texts().contains("东京工厂的一天"));
        // find returns null when no follow button is in the feed's views.
        assertNull("the anchor can't follow himself", app.find("tv_feed_video_ui_follow"));
    }

    @Test
    public void theAnchorEditsAPublishedVideoFromTheAnchorCentre() {
        JsonObject video = StubServer.store().find("smallVideos", "id", "45001");
        // A deep copy taken before the edit keeps the seed values, so they can be written back
        // into the same stored object.
        JsonObject seed = video.deepCopy();
        ownVideoMenu();
        app.click("tv_edit");
        app.type("et_post_video_add_title", "东京工厂的一天（宿舍篇）");
        app.click("tv_post_video_add_publish");

        assertEquals("东京工厂的一天（宿舍篇）", video.get("title").getAsString());
        // Saving a new title keeps the video's country.
        assertEquals("日本", video.get("countryName").getAsString());
        // the other tests of this server see the video of the data file
        video.keySet().removeIf(key -> !seed.has(key));
        // Keys added by the edit were dropped above. Writing back every seed entry restores
        // changed values, while the object other store lookups return stays the same.
        seed.entrySet().forEach(e -> video.add(e.getKey(), e.getValue()));
    }

    @Test
    public void theAnchorTakesAPublishedVideoDownFromTheAnchorCentre() {
        JsonObject video = StubServer.store().find("smallVideos", "id", "45001");
        ownVideoMenu();
        app.click("tv_live_dialog_manage_down");
        try {
            // Taking the video down writes state 2. The finally block writes back state 1, the
            // value the other tests' listings show.
            assertEquals(2, video.get("state").getAsInt());
            assertNull("the menu closed", app.find("tv_live_dialog_manage_down"));
            java.util.List<String> texts = app.texts();
            // The first row's texts, cut between the two titles, must now carry the taken-down
            // label.
            assertTrue(texts.toString(), texts.subList(texts.indexOf("东京工厂的一天"), texts.indexOf("名古屋汽车配件厂车间")).contains("已下架"));
        } finally {
            video.addProperty("state", 1);
        }
    }

    @Test
    public void theAnchorDeletesAPublishedVideoFromTheAnchorCentre() {
        JsonObject video = StubServer.store().find("smallVideos", "id", "45001");
        ownVideoMenu();
        app.click("tv_live_dialog_manage_delete");
        try {
            // Deleting marks the video with a deleted field of 1. The finally block removes that
            // field rather than setting it back.
            assertEquals(1, video.get("deleted").getAsInt());
            assertFalse(app.texts().toString(), app.texts().contains("东京工厂的一天"));
        } finally {
            video.remove("deleted");
        }
    }

    @Test
    public void aVideoPinnedInTheAnchorCentreLeadsItsListAndOffersToUnpin() {
        JsonObject video = StubServer.store().find("smallVideos", "id", "45009");
        ownVideos();
        try {
            // Row 1's menu is opened twice: first to put the video up, then to pin it. The finally
            // block writes back state 2 and topStatus 0 for the seed.
            videoMenu(1);
            app.click("tv_live_dialog_manage_up");
            videoMenu(1);
            app.click("tv_stick");
            app.waitFor(2);
            assertEquals(1, video.get("topStatus").getAsInt());
            java.util.List<String> texts = app.texts();
            // texts() reports the pinned row's title with a leading marker. Its index must come
            // before the other title's, or be missing and fail.
            int pinned = texts.indexOf("[icon0] 名古屋汽车配件厂车间");
            assertTrue(texts.toString(), pinned >= 0 && pinned < texts.indexOf("东京工厂的一天"));
            app.click("img_more");
            // The first row is now the pinned video, and its menu offers to unpin.
            assertNotNull(app.find("tv_stick_cancle"));
        } finally {
            video.addProperty("state", 2);
            video.addProperty("topStatus", 0);
        }
    }

    /** Opens the menu of the anchor centre's video in this row. */
    private void videoMenu(int row) {
        ((androidx.recyclerview.widget.RecyclerView) app.find("recyclerView")).findViewHolderForAdapterPosition(row)
                .itemView.findViewById(com.torrerel.zcqapp.R.id.img_more).performClick();
        // The row is found through its view holder, so it must be laid out. settle lets the opened
        // menu appear before the caller taps in it.
        app.settle();
    }

    @Test
    public void theAnchorPicksAnOfferedTagForANewApplicationAndSendsItForAnHourBesideHisBooking() {
        liveTab("13800000003");
        app.click("title_right_image");
        app.clickText("免费直播");
        app.clickText("新增申请");
        app.click("rl_live_tag");
        // The offered tag is picked from the tag screen and confirmed with the done button. The
        // application screen then shows it.
        app.clickText("包吃住");
        app.clickText("完成");
        assertTrue(app.top() instanceof LiveApplyActivity);
        assertTrue(app.texts().toString(), app.texts().contains("包吃住"));

        sendTheApplication("大阪岗位直播");
        // The application is stored in liveAsks under the sent title, and the list shows it as
        // under review.
        assertNotNull(StubServer.store().find("liveAsks", "liveName", "大阪岗位直播"));
        assertTrue(app.texts().contains("审核中"));
    }

    /** On the application screen: a picked cover, the title, tomorrow's eleventh hour, the audience and the sort; then it is sent. */
    private void sendTheApplication(String title) {
        app.click("rl_add_photo");
        app.pickPicture();
        // The picked picture must be cropped before it becomes the cover.
        app.cropPicture();
        app.type("et_live_name", title);
        app.click("rl_live_time");
        app.clickItem("rv_time_day", 1);
        app.clickItem("rv_time_hour", 10);
        app.clickText("确定");
        app.click("rl_live_person");
        app.clickText("求职者");
        app.clickText("确定");
        app.click("rl_live_sort");
        app.clickText("招聘");
        app.clickText("确定");
        app.click("sbt_live_apply");
    }

    @Test
    public void aVerifiedUserBecomesAnAnchorAndSendsAnApplicationWithItsCover() {
        liveTab("13800000002");
        // User 10002 has no anchor record before the steps below.
        assertNull(StubServer.store().find("liveAnchors", "userId", "10002"));
        app.click("title_right_image");
        app.clickText("免费直播");
        app.click("iv_selected");
        // Ticking iv_selected comes before the start button; the anchor record appears only after
        // both.
        app.click("sbt_start");

        assertNotNull(StubServer.store().find("liveAnchors", "userId", "10002"));
        assertTrue(app.top() instanceof LiveApplyActivity);
        // the cover's cell and the submit button show on the small screen
        assertTrue(app.find("rl_add_photo").getGlobalVisibleRect(new android.graphics.Rect()));
        // getGlobalVisibleRect is false when a view is wholly off screen, so both the cover cell
        // and the submit button must be visible.
        assertTrue(app.find("sbt_live_apply").getGlobalVisibleRect(new android.graphics.Rect()));
        sendTheApplication("海外岗位直播");

        JsonObject ask = StubServer.store().find("liveAsks", "liveName", "海外岗位直播");
        // The sent cover is the uploaded file's path under /files/, not the local picture.
        assertTrue("the uploaded cover is sent: " + ask, ask.get("liveCover").getAsString().contains("/files/"));
        assertTrue(app.texts().contains("审核中"));
    }

    /** The anchor 13800000003, from the live tab, asks for a free broadcast: its setting screen opens. */
    private void anchorSetting() {
        liveTab("13800000003");
        app.click("title_right_image");
        app.clickText("免费直播");
        app.click("sbt_live_start");
        assertTrue(app.top() instanceof LiveSettingActivity);
    }

    /** On the anchor's setting screen: the room's title, then start and confirm; the broadcast opens, through one dialog and one createLive. */
    private void startTheBroadcast(String title) {
        app.type("et_live_setting_room_name", title);
        // the server's log, seen as it is printed
        java.io.PrintStream console = System.out;
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        // Only println(String) is overridden to copy each line to both the console and the buffer.
        // The count below sees only lines printed through that method.
        System.setOut(new java.io.PrintStream(log, true) {
            @Override
            public void println(String line) {
                console.println(line);
                super.println(line);
            }
        });
        try {
            app.click("tv_live_setting_start");
            // The non-Wi-Fi dialog must appear exactly once for a single start tap.
            assertEquals(app.texts().toString(), 1, java.util.Collections.frequency(app.texts(), "当前是非Wifi环境"));
            app.clickText("确定");
        } finally {
            // The console is restored in finally, so a failed assertion does not leave System.out
            // redirected.
            System.setOut(console);
        }
        // split with limit -1 keeps trailing empty pieces, so pieces minus one is the number of
        // matches. For example, one POST line gives two pieces, so the count is 1.
        assertEquals(log.toString(), 1, log.toString().split("POST /live/live/createLive", -1).length - 1);
        assertTrue(app.top() instanceof LiveStreamingActivity);
    }

    @Test
    public void anAnchorGoesLiveUnderATitleBansAViewerAndEndsTheRoom() {
        anchorSetting();

        // With the title cleared, the start tap must leave the setting screen on top.
        app.type("et_live_setting_room_name", "");
        app.click("tv_live_setting_start");
        assertTrue("an empty title is refused", app.top() instanceof LiveSettingActivity);

        startTheBroadcast("今晚招聘专场");
        // the anchor's name, the viewers' count and the ranking each read on their own
        android.graphics.Rect name = new android.graphics.Rect(), viewers = new android.graphics.Rect(), rank = new android.graphics.Rect();
        app.find("tv_live_streaming_nickname").getGlobalVisibleRect(name);
        app.find("tv_live_streaming_audience_num").getGlobalVisibleRect(viewers);
        app.find("tv_live_real_time_top").getGlobalVisibleRect(rank);
        // No two of the three bounding rectangles may overlap.
        assertFalse(android.graphics.Rect.intersects(name, viewers) || android.graphics.Rect.intersects(name, rank)
                || android.graphics.Rect.intersects(viewers, rank));
        JsonObject room = StubServer.store().find("liveRooms", "name", "今晚招聘专场");
        // The new room is stored with status 0 while on air; ending it writes 1.
        assertEquals(0, room.get("status").getAsInt());

        // a viewer's message that the anchor taps: the viewer is banned from the room's chat
        app.receiveInRoom("", "TextMessage{\"content\":\"加微信私聊\",\"user\":{\"id\":\"20005@zcq\",\"name\":\"小李\",\"extra\":\"{\\\"role\\\":0}\"}}");
        app.clickText("小李：加微信私聊");
        assertTrue(app.texts().toString(), app.texts().contains("确定禁言吗？\n禁言后该用户在本场直播将无法发言"));
        app.clickText("确定");
        // The ban is stored as the first entry of the room's banned list, keyed by the user's chat
        // id.
        assertEquals("20005@zcq", room.getAsJsonArray("banned").get(0).getAsJsonObject().get("ryUserId").getAsString());

        app.click("iv_live_streaming_close");
        app.clickText("结束直播");
        assertEquals("the room is closed", 1, room.get("status").getAsInt());
        assertTrue(app.top() instanceof LivePlayFinishActivity);
    }

    @Test
    public void theBackKeyOnTheBroadcastAsksBeforeItEnds() {
        anchorSetting();
        startTheBroadcast("返回键测试");
        JsonObject room = StubServer.store().find("liveRooms", "name", "返回键测试");

        app.back();
        assertTrue(app.texts().toString(), app.texts().contains("确定要结束直播吗？"));
        app.clickText("取消");
        assertFalse(app.texts().contains("确定要结束直播吗？"));
        assertEquals("the room stays live", 0, room.get("status").getAsInt());

        // with the share sheet open the same press asks over it
        app.click("iv_live_streaming_share");
        // The back press while the share sheet is open must bring up the end question too.
        app.back();
        assertTrue(app.texts().contains("确定要结束直播吗？"));
        app.clickText("结束直播");
        assertEquals(1, room.get("status").getAsInt());
        assertTrue(app.top() instanceof LivePlayFinishActivity);
    }

    @Test
    public void theAnchorTalksAboveTheKeyboardAndItsCardSaysWhatItCounts() {
        anchorSetting();
        startTheBroadcast("说话测试");

        app.click("ll_live_streaming_talk");
        android.view.View input = app.find("et_live_talk_input");
        int[] at = new int[2];
        input.getLocationOnScreen(at);
        // The input's top must be in the lower half of the root. On an 800-pixel root, it must be
        // below y 400.
        assertTrue("the input sits at the bottom", at[1] > input.getRootView().getHeight() / 2);
        app.type("et_live_talk_input", "大家好");
        app.click("tv_live_talk_send");
        assertTrue(app.texts().contains("[主播]王主播：大家好"));

        app.click("rl_live_streaming_room_info");
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("粉丝", "获赞")));
        // the card closes and the room ends, so that the other tests' live lists stay as the data file has them
        app.back();
        // The broadcast is ended through the close button and its confirm, as in the other
        // broadcast tests.
        app.click("iv_live_streaming_close");
        app.clickText("结束直播");
    }

    @Test
    public void theAnchorDeletesAJobFromTheListOfTheRoomOnAir() {
        anchorSetting();
        startTheBroadcast("岗位删除测试");
        JsonObject room = StubServer.store().find("liveRooms", "id", "30001");
        // The job list is deep-copied before the delete, so the finally block can put the seeded
        // list back with add, which replaces the property.
        com.google.gson.JsonArray jobs = room.getAsJsonArray("jobIds").deepCopy();
        try {
            app.click("iv_live_post_list");
            app.click("iv_live_post_list_delete");
            assertFalse(room.getAsJsonArray("jobIds").contains(new com.google.gson.JsonPrimitive("70001")));
            assertFalse(app.texts().toString(), app.texts().contains("日本食品加工"));
            assertTrue(app.texts().contains("新加坡建筑木工"));
        } finally {
            room.add("jobIds", jobs);
            app.back();
            app.click("iv_live_streaming_close");
            // Ending the room in finally runs even when an assertion fails, so no broadcast stays
            // on air for later tests.
            app.clickText("结束直播");
        }
    }
}
