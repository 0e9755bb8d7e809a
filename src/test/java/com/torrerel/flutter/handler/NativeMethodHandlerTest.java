/*
 * Checks that calls from the embedded page on the app's channel run their native actions. Each
 * test signs the seed user in through AppDriver and taps through two screens to reach the page
 * that a FlutterActivity hosts. It then sends calls with dart(), which dispatches on the handler's
 * channel and settles before returning the answer, and reads the screen on top or the returned
 * value. The replacement server starts once for the class, reset to its seed, which is why uid
 * 10001 is expected.
 */
package com.torrerel.flutter.handler;

import com.torrerel.flutter.FlutterActivity;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.register.ui.NewLoginActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.wallet.MyWalletActivity;
import com.torrerel.zcqapp.webview.WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job: the embedded pages' calls on the app's channel run their native actions. */
@RunWith(RobolectricTestRunner.class)
public class NativeMethodHandlerTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * Goes back through onBackPressed directly, not through key events as AppDriver.back() does;
     * settle() then lets the finished screen leave and the page under it resume.
     */
    private static void back(AppDriver app) {
        app.top().onBackPressed();
        app.settle();
    }

    @Test
    public void theTaskCentresCallsReachTheirScreensAndTheSignInPage() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.clickText("我的");
        app.clickText("积分兑奖");
        assertTrue(app.top() instanceof FlutterActivity);

        Map<?, ?> info = (Map<?, ?>) app.dart("baseInfo", null);
        // The token must match the session that signIn left in UserManager.
        assertEquals(UserManager.getInstance().getToken(), info.get("token"));
        assertEquals("10001", info.get("uid"));

        // androidParam is itself a JSON string, hence the double escaping; its leading-dot class
        // name leads to MyWalletActivity.
        app.dart("goBannerPage", "{\"name\":\"钱包\",\"viewType\":123,\"params\":{\"androidParam\":\"{\\\"className\\\":\\\".wallet.MyWalletActivity\\\"}\"}}");
        assertTrue("a banner's class name: " + app.top(), app.top() instanceof MyWalletActivity);
        back(app);

        app.dart("goAdPage", "{\"advertId\":\"502\",\"displayInfoDTO\":{\"title\":\"新加坡建筑工\",\"url\":\"https://www.company.example/h5/ad/502.html\"},"
                + "\"bussinessInfoDTO\":{\"viewType\":4},\"ownerInfoDTO\":{\"userId\":\"\"}}");
        assertTrue("an advert's page: " + app.top(), app.top() instanceof WebViewActivity);
        back(app);

        assertTrue(app.top() instanceof FlutterActivity);
        app.dart("goNativeLoginPage", null);
        assertTrue("the sign-in page: " + app.top(), app.top() instanceof NewLoginActivity);
        // The sign-in call also leaves the session's token empty.
        assertTrue(UserManager.getInstance().getToken().isEmpty());
    }

    @Test
    public void theSharingCallsAreAnswered() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.clickText("我的");
        app.clickText("积分兑奖");

        // dart() returns, not throws, an IllegalStateException on an error or unimplemented call,
        // so instanceof Map also rules those out.
        assertTrue(app.dart("shareH5", "{\"shareUrl\":\"https://www.company.example/h5/task.html\",\"shareTitle\":\"任务中心\","
                + "\"shareDesc\":\"做任务赚积分\",\"trackType\":\"任务中心\"}") instanceof Map);
        assertTrue(app.dart("followWXOfficialAccount", null) instanceof Map);
    }

    @Test
    public void switchTabIndexBringsTheOneMainScreenToTheFrontOnThatTab() {
        AppDriver app = new AppDriver();
        android.app.Activity main = app.signIn();
        app.clickText("我的");
        app.clickText("积分兑奖");
        android.app.Activity page = app.top();

        app.dart("switchTabIndex", "{\"index\":2}");
        // The page above the main screen finishes, and the same main screen instance comes back on
        // top, not a new one.
        assertTrue("the page above the main screen finished", page.isDestroyed());
        assertEquals(main, app.top());
        assertNotNull("the jobs tab shows", app.find("rv_seekjob_recommend_job"));
    }
}
