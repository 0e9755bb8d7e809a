/*
 * Drives the app through AppDriver against a server started once for the class, and before each
 * test opens the banner web page and receives one chat message. One test calls the page's share
 * bridge, picks a chat on RongyunShareActivity, then checks that the shared title shows in the
 * conversation and that the server's store holds one more share report for the page with target 6.
 * The other test first sends the page's share content and the call that shows the share button,
 * then opens the popup and checks which channels it offers.
 */
package com.torrerel.zcqapp.share;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.rongyun.activity.ConversationActivity;
import com.torrerel.zcqapp.rongyun.activity.RongyunShareActivity;
import com.torrerel.zcqapp.webview.WebPageTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: share from a web page, in the app to a chat or through the share popup, and the server's count of it. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * PAGE is both the url inside CONTENT and the url that sharesOf filters on, so a change to one
     * must keep the two equal.
     */
    private static final String PAGE = "https://www.company.example/h5/invite/index.html";
    private static final String CONTENT = "{\"title\":\"邀请好友\",\"description\":\"来走出趣\",\"url\":\"" + PAGE + "\",\"imageUrl\":\"\"}";
    private AppDriver app;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void openTheBannerPage() {
        app = new AppDriver();
        WebPageTest.openBannerPage(app);
        // Runs after the page is open, so each test starts on the banner page with one incoming
        // message already received.
        app.receive("10002@zcq", "您好");
    }

    /**
     * Counts the reports in "shareReports" whose userId is "10001", whose url equals the given one
     * and whose shareTarget equals target. Each report read here must carry all three fields,
     * since get and getAs* are called on them directly.
     */
    private static int sharesOf(String url, int target) {
        int n = 0;
        for (JsonElement e : StubServer.store().list("shareReports")) {
            JsonObject report = e.getAsJsonObject();
            if ("10001".equals(report.get("userId").getAsString()) && url.equals(report.get("url").getAsString())
                    && report.get("shareTarget").getAsInt() == target) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void thePageSharesToAChatAndTheServerCountsIt() {
        // Counting before the share makes the check a difference, so reports left by other tests
        // do not matter: for example 2 before means 3 are expected after.
        int before = sharesOf(PAGE, 6);
        app.js("share", "zcq_share", CONTENT);
        assertTrue(app.top() instanceof RongyunShareActivity);
        app.clickText("李经理");

        assertTrue(app.top() instanceof ConversationActivity);
        assertTrue(app.texts().toString(), app.texts().contains("邀请好友"));
        assertEquals(before + 1, sharesOf(PAGE, 6));
    }

    @Test
    public void theShareButtonOffersThePagesChannels() {
        // The content names channel types 1 and 3, and the popup later must show exactly the two
        // matching labels and not the third.
        app.js("onZcqShareContentAction", "{\"shareType\":1,\"type\":[1,3],\"content\":" + CONTENT + "}");
        // Sets isShow to true so the title bar's right image is there for the click that follows.
        app.js("onZcqControlShareAction", "{\"isShow\":true}");
        app.click("title_right_image");
        assertTrue(app.texts().toString(), app.texts().contains("微信") && app.texts().contains("QQ") && !app.texts().contains("微博"));

        app.clickText("QQ");
        // No client for the chosen channel is installed in the test environment, so the tap ends
        // in this toast instead of a share.
        assertEquals("QQ客户端未安装！", ShadowToast.getTextOfLatestToast());
    }
}
