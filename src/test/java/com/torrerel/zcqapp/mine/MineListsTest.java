/*
 * Opens the lists behind the grid of the "我的" tab, then checks what they show and what deleting
 * from them leaves in the stub server's store. stored reads the store's records for the seed user
 * 10001, optionally of one source type, so each deletion can be checked on the server side.
 * deleteAll runs the edit, select-all, delete and confirm steps. Tests that change seed records
 * restore them in finally, since the store lives for the whole class.
 */
package com.torrerel.zcqapp.mine;

import com.google.gson.JsonElement;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.mine.ui.MineCollectActivity;
import com.torrerel.zcqapp.mine.ui.MineCommentActivity;
import com.torrerel.zcqapp.mine.ui.MinePraiseActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** My collections, likes, history and comments, from the grid of the "mine" tab. */
@RunWith(RobolectricTestRunner.class)
public class MineListsTest {
    /**
     * Replaced by each openFromMine call with a newly signed-in driver.
     */
    private AppDriver app;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * Every call starts a new AppDriver and signs in, so a test begins on the main screen before
     * tapping through "我的" to the entry.
     */
    private void openFromMine(String entry) {
        app = new AppDriver();
        app.signIn();
        app.clickText("我的");
        app.clickText(entry);
    }

    /** The ids that a collection of the server holds for the seed user and source type. */
    private static List<String> stored(String list, String sourceType, String field) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : StubServer.store().list(list)) {
            // A null sourceType matches records of any type; otherwise a record must have both
            // userId "10001" and that sourceType, and the chosen field of each match is returned
            // in store order.
            if ("10001".equals(e.getAsJsonObject().get("userId").getAsString())
                    && (sourceType == null || sourceType.equals(e.getAsJsonObject().get("sourceType").getAsString()))) {
                ids.add(e.getAsJsonObject().get(field).getAsString());
            }
        }
        return ids;
    }

    private void deleteAll() {
        // Edit mode, then select all and delete, then the confirm dialog's ok.
        app.clickText("编辑");
        app.clickText("全选");
        app.click("tv_delete");
        app.click("ok");
    }

    @Test
    public void myCollectedJobsShowAndRemovingThemRemovesThemOnTheServer() {
        List<String> before = stored("favorites", "job", "sourceId");
        openFromMine("收藏");
        assertTrue(app.top() instanceof MineCollectActivity);
        assertTrue(app.texts().toString(), app.texts().contains("日本面点师"));
        // The seed holds two collected jobs for the user, read before the screen opens.
        assertEquals(2, before.size());

        // a row's tap checks it
        app.clickText("编辑");
        app.clickText("日本面点师");
        app.click("tv_delete");
        app.click("ok");
        // Deleting one tapped row leaves one job on the server and drops it from the screen.
        assertEquals(1, stored("favorites", "job", "sourceId").size());
        assertFalse(app.texts().contains("日本面点师"));

        deleteAll();

        assertEquals(new ArrayList<String>(), stored("favorites", "job", "sourceId"));
        // Select-all covers only the tab on show, so the collected article stays.
        assertEquals("the collected article stays", 1, stored("favorites", "article", "sourceId").size());
    }

    @Test
    public void anArticleChosenAndLeftByCancelIsNoLongerDeletableOnTheNextEdit() {
        openFromMine("收藏");
        app.clickText("文章/视频");
        app.clickText("编辑");
        app.clickText("赴日务工签证办理全攻略");
        app.clickText("取消");
        app.clickText("编辑");
        assertFalse("nothing is chosen, so delete takes no tap", app.click("tv_delete"));
    }

    @Test
    public void aCollectedTopicOpensTheJobItNames() {
        // The seed article 50001 becomes a topic that names job 30003 through params and noteType
        // 4; finally puts back noteType 1 and viewType 0 and drops params.
        com.google.gson.JsonObject topic = StubServer.store().find("articles", "id", "50001");
        com.google.gson.JsonObject params = new com.google.gson.JsonObject();
        params.addProperty("jobId", "30003");
        topic.add("params", params);
        topic.addProperty("noteType", 4);
        topic.addProperty("viewType", 1); // the job that params names
        try {
            openFromMine("收藏");
            app.clickText("文章/视频");
            app.clickText("赴日务工签证办理全攻略");
            assertTrue(String.valueOf(app.top()), app.top() instanceof com.torrerel.flutter.FlutterActivity); // the job's detail
            // The job opens in Flutter with its id in the "map" extra.
            assertEquals("30003", ((java.util.Map<?, ?>) app.top().getIntent().getSerializableExtra("map")).get("jobId"));
        } finally {
            topic.remove("params");
            topic.addProperty("noteType", 1);
            topic.addProperty("viewType", 0);
        }
    }

    @Test
    public void myCommentsShowWithTheirArticleAndRemovingThemRemovesThemOnTheServer() {
        openFromMine("评论");
        assertTrue(app.top() instanceof MineCommentActivity);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("请问焊工需要什么证书？"));
        assertTrue(texts.contains("原文：新加坡焊工的一天"));
        assertFalse("another user's comment", texts.contains("去年刚从日本回来，工资按时发。"));

        deleteAll();

        // With a null source type, every comment of the user must be gone, while comment 60003 of
        // another user stays.
        assertEquals(new ArrayList<String>(), stored("comments", null, "id"));
        assertNotNull("another user's comment stays", StubServer.store().find("comments", "id", "60003"));
    }

    @Test
    public void myLikesShowTheArticlesAndCommentsThatILiked() {
        openFromMine("赞过");
        assertTrue(app.top() instanceof MinePraiseActivity);
        assertTrue(app.texts().toString(), app.texts().contains("新加坡焊工的一天"));

        // The "评论" tab of the likes screen lists the liked comments.
        app.clickText("评论");
        assertTrue(app.texts().toString(), app.texts().contains("去年刚从日本回来，工资按时发。"));
    }

    @Test
    public void aLikedVideoPostOpensAsAVideo() {
        openFromMine("赞过");
        app.clickText("新加坡焊工的一天");

        // The liked post opens in FeedVideoDetailActivity, with its author's handle among the
        // texts.
        assertTrue(String.valueOf(app.top()), app.top() instanceof com.torrerel.zcqapp.videos.ui.FeedVideoDetailActivity);
        assertTrue(app.texts().toString(), app.texts().contains("@海外老王"));
    }

    @Test
    public void aJobFromMyHistoryOpensItsDetailAsSeenFromTheHistory() {
        openFromMine("浏览历史");
        app.clickText("新加坡钢筋工");
        java.util.Map<?, ?> route = (java.util.Map<?, ?>) app.top().getIntent().getSerializableExtra("map");
        // The route map carries the job's id and the history as the channel it was seen from.
        assertEquals("30003", route.get("jobId"));
        assertEquals("浏览历史", route.get("viewChannelId"));
    }

    @Test
    public void theMenuGridShowsWhenTheBannerGroupHasNoAdverts() {
        // Group 3's adverts are swapped for an empty array and put back in finally; opening "赞过"
        // from the grid must still work with no banner adverts.
        com.google.gson.JsonObject banners = StubServer.store().find("advertGroups", "group", "3");
        com.google.gson.JsonArray adverts = banners.getAsJsonArray("entityVos");
        banners.add("entityVos", new com.google.gson.JsonArray());
        try {
            openFromMine("赞过");
            assertTrue(String.valueOf(app.top()), app.top() instanceof MinePraiseActivity);
        } finally {
            banners.add("entityVos", adverts);
        }
    }
}
