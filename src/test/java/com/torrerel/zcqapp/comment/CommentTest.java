/*
 * Drives the article and post comment screens through AppDriver and checks the stub server's store
 * afterwards, not only the screen. Before each test it signs in and deep-copies the four lists the
 * tests write to; after each test it puts those copies back, so every test starts from the seed's
 * comments, likes and favourites. The helpers read the newest comment, a like count and a
 * favourite count straight from the store. The article tests call openArticle first, which leaves
 * the article's comments shown for the steps that follow.
 */
package com.torrerel.zcqapp.comment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.StreamSupport;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Articles and picture or video posts with their comments: reading, liking, commenting, replying, reporting. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    /**
     * Only these lists are saved and restored; a test that writes to any other store list leaves
     * its changes for later tests.
     */
    private static final String[] CHANGED = {"articles", "comments", "praises", "favorites"};
    /**
     * JUnit makes a new instance for each test, so this map holds only the current test's
     * snapshot.
     */
    private final Map<String, JsonArray> before = new HashMap<>();
    private AppDriver app;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void signIn() {
        app = new AppDriver();
        app.signIn();
        for (String list : CHANGED) {
            // A deep copy is needed because the tests change seed objects in place, such as a
            // praiseCount going up, and a shallow copy would keep those changes.
            before.put(list, StubServer.store().list(list).deepCopy());
        }
    }

    /** What the tests wrote goes, so that the seed's comments and likes are as they were for the next test. */
    @After
    public void forget() {
        for (String name : CHANGED) {
            // The array is emptied and refilled in place, so later store.list calls for this name
            // return the same object, now holding the seed's items again.
            JsonArray list = StubServer.store().list(name);
            while (list.size() > 0) {
                list.remove(0);
            }
            list.addAll(before.get(name));
        }
    }

    /**
     * The newest comment is taken to be the list's last element; on an empty list get(-1) throws
     * and the test fails.
     */
    private static JsonObject lastComment() {
        JsonArray comments = StubServer.store().list("comments");
        return comments.get(comments.size() - 1).getAsJsonObject();
    }

    private static int likes(String list, String id) {
        // An unknown id or a record without praiseCount ends the test with an exception instead of
        // returning a count.
        return StubServer.store().find(list, "id", id).get("praiseCount").getAsInt();
    }

    /**
     * Counts the favourite entries whose sourceId equals the article id, so 0 means the article is
     * not collected.
     */
    private static long favourites(String articleId) {
        return StreamSupport.stream(StubServer.store().list("favorites").spliterator(), false)
                .filter(f -> articleId.equals(f.getAsJsonObject().get("sourceId").getAsString())).count();
    }

    @Test
    public void aReaderCollectsAnArticleAndTakesItBack() {
        app.openLink("zcq://open?param=article&ID=50003");
        // The check is made against the starting total, so it holds whatever favourites the seed
        // already has for this article.
        long before = favourites("50003");
        app.click("tv_collect");
        assertEquals(before + 1, favourites("50003"));
        app.click("tv_collect");
        assertEquals(before, favourites("50003"));
    }

    /** The signed-in user opens a link to the article: the article page with its comments. */
    private void openArticle() {
        app.openLink("zcq://open?param=article&ID=50003");
        assertTrue("the article screen: " + app.top(), app.top() instanceof CommentArticleActivity);
        // The comments are reached through tv_comment, and the check on a known seed comment
        // confirms they loaded.
        app.click("tv_comment");
        assertTrue("the article's comments: " + app.texts(), app.texts().contains("说得很实在，加班费也按时给。"));
    }

    @Test
    public void aReaderLikesAnArticleAndCommentsOnIt() {
        openArticle();
        assertTrue(app.texts().toString(), app.texts().contains("全部评论(3)"));

        app.click("tv_praise");
        assertEquals(3, likes("articles", "50003"));

        int count = StubServer.store().list("comments").size();
        app.click("ll_comment_fake");
        // Text made only of spaces counts as empty: a toast refuses it and the comment count in
        // the store stays the same.
        app.type("edit_comment", "   ");
        app.click("sbt_comment");
        assertEquals("内容不能为空!", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals("an empty comment is refused", count, StubServer.store().list("comments").size());

        app.type("edit_comment", "请问一个月能存多少？");
        app.click("sbt_comment");
        // After a successful comment the header goes from 3 to 4, which shows that the list was
        // reloaded or updated.
        assertEquals("评论成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals("请问一个月能存多少？", lastComment().get("content").getAsString());
        assertTrue(app.texts().toString(), app.texts().contains("请问一个月能存多少？"));
        assertTrue(app.texts().contains("全部评论(4)"));
    }

    @Test
    public void aTapAboveTheCommentBoxKeepsItAndWhatIsTyped() {
        openArticle();
        app.click("ll_comment_fake");
        app.type("edit_comment", "包住宿吗？");
        // The tap lands away from the open comment box, and the next click must still send the
        // text typed before it.
        app.tap("", 0.5f, 0.1f);
        app.click("sbt_comment");
        assertEquals("包住宿吗？", lastComment().get("content").getAsString());
    }

    @Test
    public void aReaderRepliesToACommentLikesItAndOpensItsReport() {
        openArticle();
        app.clickText("厂里宿舍条件怎么样？");
        assertTrue(app.top() instanceof CommentDetailActivity);
        assertTrue("its replies: " + app.texts(), app.texts().contains("四人间，有空调。"));

        app.click("ll_comment_fake");
        app.type("edit_comment", "离工厂远吗？");
        app.click("sbt_comment");
        JsonObject reply = lastComment();
        // A reply stores the comment it answers, 60012, as topParentId and that comment's author
        // as replayUserId.
        assertEquals("60012", reply.get("topParentId").getAsString());
        assertEquals("10002", reply.get("replayUserId").getAsString());
        assertTrue(app.texts().toString(), app.texts().contains("离工厂远吗？"));
        // The count of 2 is the seed's one reply plus the one just sent.
        assertTrue("the seed's reply and this one: " + app.texts(), app.texts().contains("共2条回复"));

        app.click("iv_comment_praise");
        assertEquals(2, likes("comments", "60012"));

        app.click("iv_comment_report_or_delete");
        assertTrue(app.top() instanceof CommentReportActivity);
        // Submitting with no reason chosen is refused with a toast.
        app.click("title_bar_right");
        assertEquals("a report needs its reason", "请选择举报原因", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCommentFromTheBarAfterAClosedReplyIsNoReply() {
        openArticle();
        // A reply box is opened and then closed with back; the comment sent afterwards from the
        // bar must be level 1, a plain comment rather than a reply to that comment.
        app.click("tv_comment_reply");
        app.back();

        app.click("ll_comment_fake");
        app.type("edit_comment", "有没有夜班？");
        app.click("sbt_comment");
        assertEquals("评论成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, lastComment().get("level").getAsInt());
    }

    @Test
    public void aViewerCommentsOnAPictureOrVideoPost() {
        app.openLink("zcq://open?param=video&ID=50001");
        assertTrue("the post screen: " + app.top(), app.top() instanceof CommentActivity);
        assertTrue(app.texts().toString(), app.texts().contains("去年刚从日本回来，工资按时发。"));

        app.click("common_comment_input");
        app.type("edit_comment", "签证材料要公证吗？");
        app.click("sbt_comment");
        JsonObject comment = lastComment();
        assertEquals("50001", comment.get("sourceId").getAsString());
        // The post's comment stores sourceType as the string "1", which is compared here as a
        // string.
        assertEquals("1", comment.get("sourceType").getAsString());
        assertTrue(app.texts().toString(), app.texts().contains("签证材料要公证吗？"));
    }
}
