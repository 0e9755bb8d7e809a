/*
 * Opens the mine tab's banner page in WebViewActivity and calls its JS bridge methods by name
 * through AppDriver.js, checking that each reaches its native effect. The effects checked are the
 * title, base info returned as a javascript: callback URL, routing to a screen by class name, a
 * chat, closing, the native video player, a picked picture uploaded and handed back, and the
 * red-packet page's QR code. openBannerPage is public and static, so other test classes can call
 * it with their own AppDriver.
 */
package com.torrerel.zcqapp.webview;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.base.PlayVideoActivity;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.rongyun.activity.ConversationActivity;
import com.torrerel.zcqapp.users.ui.TwoCodeActivity;
import com.torrerel.zcqapp.wallet.MyWalletActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: a web page from a banner, and its JS bridge's calls reaching their native actions. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private AppDriver app;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** Signed in, the banner of the "mine" tab opens its web page. */
    public static void openBannerPage(AppDriver app) {
        app.signIn();
        app.clickText("我的");
        // The banner is tapped at its centre, given as fractions of its width and height.
        app.tap("mine_banner", 0.5f, 0.5f);
        assertTrue(app.top() instanceof WebViewActivity);
        // The intent's url extra must be the invite page.
        assertEquals("https://www.company.example/h5/invite/index.html", app.top().getIntent().getStringExtra("url"));
    }

    @Before
    public void openTheBannerPage() {
        app = new AppDriver();
        openBannerPage(app);
    }

    @Test
    public void thePageNamesItselfOpensAScreenAndAChatAndCloses() {
        // Each bridge call takes a JSON string; msg sets the title bar text.
        app.js("onZcqTitleBarNameAction", "{\"msg\":\"邀请好友\"}");
        assertTrue(app.texts().contains("邀请好友"));

        // The answer is addressed to the function named in zcqCallBack. It carries code 200 and
        // the version, and comes back as a javascript: URL string returned from js.
        assertEquals("javascript:onInfo({code:200,content:{\"version\":\"1.0.0\"}})",
                app.js("onZcqBaseInfo", "{\"zcqCallBack\":\"onInfo\"}"));

        // andClass begins with a dot and is taken relative to the app's package, which here
        // resolves to the wallet screen.
        app.js("onZcqGoAppViewRouter", "{\"className\":{\"andClass\":\".wallet.MyWalletActivity\"}}");
        assertTrue(app.top() instanceof MyWalletActivity);
        // Back and settle return to the web page before the next bridge call.
        app.top().onBackPressed();
        app.settle();

        // userID names the chat partner; the conversation must show that user's display name.
        app.js("onZcqIMAction", "{\"userID\":\"10002\"}");
        assertTrue("a chat with the page's user: " + app.top(), app.top() instanceof ConversationActivity);
        assertTrue(app.texts().contains("李经理"));
        app.top().onBackPressed();
        app.settle();

        // Closing the page leaves MainActivity on top.
        app.js("onZcqCloseViewAction", "{}");
        assertTrue(app.top() instanceof MainActivity);
    }

    @Test
    public void thePagesVideoPlaysInTheNativePlayer() {
        // Only the url is checked; it must reach the player's intent unchanged.
        app.js("onZcqVideoAction", "{\"url\":\"http://cdn.example/video/1.mp4\",\"auto\":true}");
        assertTrue(app.top() instanceof PlayVideoActivity);
        assertEquals("http://cdn.example/video/1.mp4", app.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void aPictureThePagePicksIsUploadedAndHandedBackToThePage() {
        app.allowPermissions();
        // num asks for one picture, and the result goes to the function named onPicked.
        app.js("onZcqPickImageAction", "{\"num\":1,\"zcqCallBack\":\"onPicked\"}");
        app.pickPicture();

        View page = app.find("inner_webview");
        // The first child is followed down until a WebView is reached, because inner_webview wraps
        // the system's web view in the engine's own view.
        while (!(page instanceof WebView)) {
            page = ((ViewGroup) page).getChildAt(0); // the engine's web view holds the system's
        }
        // Robolectric's shadow records the last URL loaded, and that is how the callback reaches
        // the page.
        String handed = Shadows.shadowOf((WebView) page).getLastLoadedUrl();
        assertTrue("the page is handed the picture's address: " + handed,
                handed.startsWith("javascript:onPicked({code:200,content:[\"http"));
        // Any stored upload whose resName appears in the handed URL counts, so a repeated picture
        // answered with an earlier file also passes.
        boolean held = false; // the same picture may have been sent before: the server then answers the file it holds
        for (JsonElement upload : StubServer.store().list("uploads")) {
            held |= handed.contains(upload.getAsJsonObject().get("resName").getAsString());
        }
        assertTrue("the server holds the picture that the page is handed", held);
    }

    /** The red-packet page, which only old code starts, opens by its intent; its menu leads to the page's QR code, which the server makes. */
    @Test
    public void theRedPacketPageOpensByItsIntentAndItsMenuLeadsToTheQrCode() {
        // RedWebActivity takes its address and title under the h5_ keys.
        app.launch(RedWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), RedWebActivity.class)
                .putExtra("h5_url", "https://www.company.example/h5/red/index.html").putExtra("h5_TITLE", "红包"));
        assertTrue(app.texts().contains("红包"));
        app.click("title_bar_menu");
        app.clickText("二维码");
        assertTrue(app.top() instanceof TwoCodeActivity);
        // The QR screen is handed the same h5_url that the page was opened with.
        assertEquals("https://www.company.example/h5/red/index.html", app.top().getIntent().getStringExtra("h5_url"));
        // A BitmapDrawable shows that the server's image was decoded and set on the view.
        assertTrue("the server's QR code of the page shows",
                ((android.widget.ImageView) app.find("code_image")).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }
}

