/*
 * Opens the settings screen from the mine tab's title-bar image and signs out through the confirm
 * dialog. It then checks for the login screen and an empty token. Last, it signs in a second
 * account and checks that this user gets his own chats and mine tab, not the screen kept from the
 * first user.
 */
package com.torrerel.zcqapp.users;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.register.ui.NewLoginActivity;
import com.torrerel.zcqapp.users.ui.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The settings behind the gear of the "mine" tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set by openSettings, which each test calls first.
     */
    private AppDriver app;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    private void openSettings() {
        app = new AppDriver();
        app.signIn();
        app.clickText("我的");
        app.click("title_right_image");
        // The title bar's right-hand image is the gear; clicking it must open SettingActivity.
        assertTrue(app.top() instanceof SettingActivity);
    }

    @Test
    public void signingOutAfterTheConfirmGoesBackToTheLoginScreenAndTheNextUserHasHisOwnMainScreen() {
        openSettings();
        app.clickText("退出登录");
        assertTrue(app.texts().contains("确定要退出登录吗？"));
        app.click("ok");

        assertTrue("after sign out: " + app.top(), app.top() instanceof NewLoginActivity);
        assertTrue(UserManager.getInstance().getToken().isEmpty());

        // the kept main screen gives way to the new user's: his chats and his mine tab
        app.signIn("13800000002");
        app.receive("10001@zcq", "您好");
        app.clickText("消息");
        assertTrue(app.texts().toString(), app.texts().contains("小张 (1)"));
        app.clickText("我的");
        assertTrue(app.texts().toString(), app.texts().contains("李明"));
    }
}
