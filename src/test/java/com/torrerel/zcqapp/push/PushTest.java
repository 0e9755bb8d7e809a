/*
 * Drives the app's push handling end to end under Robolectric against the stub server. The four
 * routes are a broadcast in the JPush notification-received format, a direct call to the Xiaomi
 * receiver's click callback, a launch of the vendor landing activity with a JSON extra, and a push
 * tapped after the back key emptied the task. Each test signs in on a fresh AppDriver, delivers
 * the push, lets the app settle, then checks the top activity and the extra that carries the
 * push's value. The payloads share one JSON shape: a type under _mt, a value under mv and an id
 * under _mid.
 */
package com.torrerel.zcqapp.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.applyjob.detail.ApplyDetailActivity;
import com.torrerel.zcqapp.webview.WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes: what a push SDK hands to the app's receivers reaches PushManager2 and opens its target. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void server() {
        // Runs once for the class, before any test signs in, since every test here talks to the
        // server.
        AppDriver.startServer();
    }

    @Test
    public void aJPushNotificationShowsAndItsTapOpensTheApplicationThroughTheStart() throws Exception {
        AppDriver app = new AppDriver();
        app.signIn();
        Application context = RuntimeEnvironment.getApplication();
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        // The notification id is the key the check below looks the shown notification up by, so
        // both 7s must match.
        push.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        push.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "应聘进度");
        push.putExtra("cn.jpush.android.ALERT", "您的合同已签订");
        // APPLY_C with mv 30001 must lead to the application detail whose APPLY_ID is 30001, as
        // the last assertion checks.
        push.putExtra("cn.jpush.android.EXTRA", "{\"_mt\":\"APPLY_C\",\"mv\":\"30001\",\"_mid\":\"m-77\"}");
        context.sendBroadcast(push);
        app.settle();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(7);
        assertNotNull("the push shows as a notification", shown);
        assertEquals("您的合同已签订", shadowOf(shown).getContentText().toString());

        // Sending the content intent stands in for the user's tap; the jump click afterwards
        // passes the start screen on the way to the target.
        shown.contentIntent.send();
        app.settle();
        app.click("jump");
        assertTrue("the tap opens the application: " + app.top(), app.top() instanceof ApplyDetailActivity);
        assertEquals("30001", app.top().getIntent().getStringExtra("APPLY_ID"));
    }

    @Test
    public void aTappedMiPushOpensItsPageAndTheServerCountsTheOpen() {
        AppDriver app = new AppDriver();
        app.signIn();
        // Counted before the tap so the check is relative: with 3 opens stored before, the tap
        // must leave 4, whatever earlier tests recorded.
        int before = stubserver.StubServer.store().list("pushOpens").size();
        com.xiaomi.mipush.sdk.MiPushMessage message = new com.xiaomi.mipush.sdk.MiPushMessage();
        message.getExtra().put("_mt", "url");
        message.getExtra().put("mv", "https://h5.example/mi");
        message.getExtra().put("_mid", "m-79");
        // The receiver is called directly with a hand-built message, so no SDK broadcast is
        // involved; the url type must send mv to the web page as h5_url.
        new com.torrerel.zcqapp.push.mipush.XiaomiReceiver().onNotificationMessageClicked(RuntimeEnvironment.getApplication(), message);
        app.settle();

        assertTrue("the page opens: " + app.top(), app.top() instanceof WebViewActivity);
        assertEquals("https://h5.example/mi", app.top().getIntent().getStringExtra("h5_url"));
        assertEquals(before + 1, stubserver.StubServer.store().list("pushOpens").size());
    }

    @Test
    public void aVendorPushLandingOpensItsPage() {
        AppDriver app = new AppDriver();
        app.signIn();
        Intent landing = new Intent(RuntimeEnvironment.getApplication(), TransferPushActivity.class)
                .putExtra("extra", "{\"_mt\":\"url\",\"mv\":\"https://h5.example/notice\",\"_mid\":\"m-78\"}");
        // The JSON rides in the extra named extra, the form the landing activity is given here.
        app.launch(TransferPushActivity.class, landing);

        assertTrue("the page opens: " + app.top(), app.top() instanceof WebViewActivity);
        assertEquals("https://h5.example/notice", app.top().getIntent().getStringExtra("h5_url"));
    }

    @Test
    public void aPushTappedAfterTheLastBackLeftTheAppOpensItAgain() {
        AppDriver app = new AppDriver();
        app.signIn();
        // the popups close, then 再按一次退出！, then the main screen finishes on the key's down
        for (int i = 0; i < 10 && app.top() != null; i++) {
            app.back();
        }
        // The loop stops after at most 10 presses, so a screen that never closes fails on this
        // assertion instead of hanging the test.
        assertNull(app.top());
        // With no activity left, a non-null top proves the tap started the app anew.
        app.tapPush("{\"_mt\":\"APPLY_C\",\"mv\":\"30201\"}");
        assertNotNull("the app opens again", app.top());
    }
}
