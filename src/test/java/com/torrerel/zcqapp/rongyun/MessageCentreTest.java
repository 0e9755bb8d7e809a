/*
 * Signs in before every test and opens the message centre through simulated push taps. The tests
 * then check which screen opens, what the paged lists show, and how reading is recorded on the
 * stub server. systemRead counts the store's read records of the system kind, so a test takes a
 * count first and compares it afterwards to see how many were marked read. badge reads the unread
 * number from the main screen's message tab. The assistant tests scroll to the list's end to load
 * another page and check where it lands.
 */
package com.torrerel.zcqapp.rongyun;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.applyjob.detail.ApplyDetailActivity;
import com.torrerel.zcqapp.chitchat.ui.ChatHelpActivity;
import com.torrerel.zcqapp.rongyun.activity.SysMessageActivity;
import com.torrerel.zcqapp.videos.ui.FeedVideoDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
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

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }
    private AppDriver app;

    @Before
    public void signIn() {
        app = new AppDriver();
        app.signIn();
    }

    /**
     * Adds one for each record in messageReads whose kind is system and zero for every other kind;
     * an empty list gives 0.
     */
    private static int systemRead() {
        int read = 0;
        for (com.google.gson.JsonElement e : stubserver.StubServer.store().list("messageReads")) {
            read += e.getAsJsonObject().get("kind").getAsString().equals("system") ? 1 : 0;
        }
        return read;
    }

    /**
     * Parses the tab badge's text as an int and gives 0 when no badge view is found; text that is
     * not a number would make parseInt throw.
     */
    private int badge() {
        android.widget.TextView badge = (android.widget.TextView) app.find("main_tabdicator_message_badge");
        return badge == null ? 0 : Integer.parseInt(badge.getText().toString());
    }

    @Test
    public void theInteractionPushOpensTheInteractionsAndTheSystemTabPagesTheSystemMessagesAndReadsThem() {
        app.waitFor(2); // the tab's counts load a second after the main screen opens
        // Both baselines are taken before anything is read, so the later checks measure only what
        // this test reads.
        int badge = badge();
        int read = systemRead();
        // The payload's _mt field picks the screen the push opens; itnMsg opens the interaction
        // list.
        app.tapPush("{\"_mt\":\"itnMsg\"}");
        assertTrue("opened: " + app.top(), app.top() instanceof SysMessageActivity);
        app.clickText("护照和体检报告1");
        assertTrue("opened: " + app.top(), app.top() instanceof FeedVideoDetailActivity);
        app.top().onBackPressed();
        app.settle();

        app.clickText("系统消息");
        assertTrue(app.texts().toString(), app.texts().contains("意见反馈回复12"));
        // Showing the first page adds exactly ten system reads; for example, a baseline of 0
        // becomes 10.
        assertEquals("a page is the newest ten, read when shown", read + 10, systemRead());
        app.scrollToEnd("recyclerView");
        // Scrolling to the end loads the next page, and a total of 12 means that page held the
        // last two messages.
        assertEquals("the next page, the last two", read + 12, systemRead());
        app.clickText("应聘进度更新10");
        assertTrue("opened: " + app.top(), app.top() instanceof ApplyDetailActivity);

        // The two backs leave the detail screen and then the message screen, so the badge is read
        // again on the main screen.
        app.top().onBackPressed();
        app.top().onBackPressed();
        app.settle();
        // The badge must now be below the count taken at the start, because the reads were
        // recorded.
        assertTrue(badge + " is less by the read messages: " + badge(), badge() < badge);
    }

    @Test
    public void theAssistantPushOpensTheAssistantsMessagesOldestFirstAPageAtATimeAndARowOpensItsJob() {
        app.tapPush("{\"_mt\":\"xzs_msg\"}");
        assertTrue("opened: " + app.top(), app.top() instanceof ChatHelpActivity);
        List<String> texts = app.texts();
        // Index 1 is used because index 0 holds another text on the screen; the first message
        // shown is reminder 3, and reminder 2 is not loaded yet.
        assertEquals(texts.toString(), "小秘书提醒3", texts.get(1));
        assertFalse(texts.contains("小秘书提醒2"));

        // Reaching the end loads the older page, which brings reminder 2 into the list.
        app.scrollToEnd("recyclerView");
        assertTrue(app.texts().toString(), app.texts().contains("小秘书提醒2"));
        app.clickText("小秘书提醒2");
        // Tapping the reminder row opens the embedded screen for its job.
        assertTrue("the job it tells of: " + app.top(), app.top() instanceof com.torrerel.flutter.FlutterActivity);
    }

    @Test
    public void theAssistantsOlderPageGoesAboveTheNewestWhichStaysItsLastMessage() {
        app.tapPush("{\"_mt\":\"xzs_msg\"}");
        app.scrollToEnd("recyclerView");
        app.top().onBackPressed();
        app.settle();
        // After the older page is loaded and the screen is left, the stored last chat content is
        // still the newest message, reminder 12, so loading that page did not overwrite it.
        assertEquals("小秘书提醒12", com.torrerel.zcqapp.base.AppPreferences.getInstance().getString("KEY_CHAT_CONTENT_VALUES", ""));
    }
}
