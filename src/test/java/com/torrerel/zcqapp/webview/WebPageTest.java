package com.torrerel.zcqapp.webview;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.wallet.MyWalletActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        app.tap("mine_banner", 0.5f, 0.5f);
        assertTrue(app.top() instanceof WebViewActivity);
        assertEquals("https://www.company.example/h5/invite/index.html", app.top().getIntent().getStringExtra("url"));
    }

    @Before
    public void openTheBannerPage() {
        app = new AppDriver();
        openBannerPage(app);
    }

    @Test
    public void thePageNamesItselfOpensAScreenAndCloses() {
        app.js("onZcqTitleBarNameAction", "{\"msg\":\"邀请好友\"}");
        assertTrue(app.texts().contains("邀请好友"));

        assertEquals("javascript:onInfo({code:200,content:{\"version\":\"1.0.0\"}})",
                app.js("onZcqBaseInfo", "{\"zcqCallBack\":\"onInfo\"}"));

        app.js("onZcqGoAppViewRouter", "{\"className\":{\"andClass\":\".wallet.MyWalletActivity\"}}");
        assertTrue(app.top() instanceof MyWalletActivity);
        app.top().onBackPressed();
        app.settle();

        app.js("onZcqCloseViewAction", "{}");
        assertTrue(app.top() instanceof MainActivity);
    }
}
