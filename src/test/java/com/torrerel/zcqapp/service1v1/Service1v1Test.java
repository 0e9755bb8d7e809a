/*
 * Covers one-on-one consulting against the stub server from start to finish. An anchor publishes,
 * edits and takes down a service, a viewer buys one from a live room or from the anchor's page,
 * and a buyer confirms a finished order. Each test starts a fresh driver and signs in itself,
 * because the accounts differ. The tests compare the store's lists before and after an action, and
 * last returns a list's final entry, taken as the record the action just made.
 */
package com.torrerel.zcqapp.service1v1;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.applyjob.list.ApplyListActivity;
import com.torrerel.zcqapp.service1v1.ui.LiveAnchorService1v1PayListActivity;
import com.torrerel.zcqapp.service1v1.ui.Service1v1ListActivity;
import com.torrerel.zcqapp.service1v1.ui.Service1v1PublishActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 1-on-1 consulting: the anchor's services, buying one from a live room or the anchor's page, and the buyer's orders. */
@RunWith(RobolectricTestRunner.class)
public class Service1v1Test {
    private AppDriver app;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void openTheApp() {
        app = new AppDriver();
    }

    /**
     * Takes the final element of the named store list; an empty list makes get(-1) throw.
     */
    private static JsonObject last(String list) {
        JsonElement e = StubServer.store().list(list).get(StubServer.store().list(list).size() - 1);
        return e.getAsJsonObject();
    }

    @Test
    public void theAnchorPublishesEditsAndTakesDownAService() {
        // Signs in with the anchor's account rather than the default one.
        app.signIn("13800000003");
        app.allowPermissions();
        app.clickText("直播");
        app.click("title_right_image");
        app.clickText("主播中心");
        app.click("tv_one_to_one_service");
        assertTrue(app.top() instanceof Service1v1ListActivity);
        assertTrue("the services the server holds: " + app.texts(), app.texts().contains("海外工作生活答疑"));
        // The count before publishing, so the refused attempt can be shown to add nothing.
        int count = StubServer.store().list("services").size();

        app.click("linear_service1v1_list_publish");
        app.type("et_service1v1_publish_price", "39");
        app.click("rl_service1v1_publish_duration_layout");
        app.clickText("60分钟");
        // The publish click is expected to return false while the content field is still empty.
        assertFalse("no title, no publishing", app.click("tv_service1v1_publish"));
        assertEquals("an empty title is refused", count, StubServer.store().list("services").size());

        app.type("et_service1v1_publish_content", "赴日面试模拟");
        app.click("tv_service1v1_publish");
        // Waits two seconds for the request to finish and the list to come back.
        app.waitFor(2);
        assertTrue(app.top() instanceof Service1v1ListActivity);
        // The new service is the last one in the store, with serverName holding the typed content
        // and serverTime the picked 60 minutes.
        JsonObject made = last("services");
        assertEquals("赴日面试模拟", made.get("serverName").getAsString());
        assertEquals(60, made.get("serverTime").getAsInt());
        assertTrue(app.texts().toString(), app.texts().contains("赴日面试模拟"));

        app.click("img_operate");
        app.clickText("编辑");
        assertTrue(app.top() instanceof Service1v1PublishActivity);
        app.type("et_service1v1_publish_content", "赴日面试模拟（含签证）");
        app.click("tv_service1v1_publish");
        app.waitFor(2);
        assertTrue(app.texts().toString(), app.texts().contains("赴日面试模拟（含签证）"));

        app.click("img_operate");
        app.clickText("下架");
        app.waitFor(2);
        // made is read again after the take-down and now shows status 2, while the list row reads
        // 已下架.
        assertEquals(2, made.get("status").getAsInt());
        assertTrue(app.texts().toString(), app.texts().contains("已下架"));
    }

    @Test
    public void aViewerBuysAServiceInALiveRoomAndThePayServerLeavesItUnpaid() {
        app.signIn();
        app.allowPermissions();
        app.clickText("直播");
        app.clickText("招聘");
        app.clickItem("recyclerView", 0);
        // The order count before buying, so the refused confirm below can be shown to add nothing.
        int orders = StubServer.store().list("serviceOrders").size();

        app.click("iv_live_play_service1v1");
        app.click("tv_service1v1_buy_confirm");
        // Without the terms box ticked, the confirm only shows this toast.
        assertEquals("请阅读并同意1对1服务须知", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders, StubServer.store().list("serviceOrders").size());

        // Ticking the terms box is what lets the confirm create an order.
        app.click("cb_service1v1_buy_interview");
        app.click("tv_service1v1_buy_confirm");
        JsonObject order = last("serviceOrders");
        assertEquals("10001", order.get("userId").getAsString());
        assertEquals("30001", order.get("liveId").getAsString());
        // The new order has status 0, and its liveId ties it to room 30001, which was opened
        // above.
        assertEquals(0, order.get("status").getAsInt());
        JsonObject union = last("unionOrders");
        // The union order's first item is the service order's id prefixed with "server:", for
        // example "server:91005" for id 91005.
        assertEquals("server:" + order.get("id").getAsString(), union.getAsJsonArray("items").get(0).getAsString());
        assertEquals("unpaid", union.get("status").getAsString());
        // Both the price 19.9 and the sheet's confirm button must be on screen.
        assertTrue("the pay sheet shows the price: " + app.texts(), app.texts().contains("19.9") && app.find("tv_pay_confirm") != null);

        // the way picked on the sheet is the one paid with; WeChat is not on this device
        app.click("rb_wechat_check");
        app.click("tv_pay_confirm");
        // payType records the picked way as 4 once it is confirmed, while the status below stays
        // unpaid because that app is not installed.
        assertEquals(4, last("unionOrders").get("payType").getAsInt());
        assertEquals("未安装微信或微信版本过低", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals("unpaid", last("unionOrders").get("status").getAsString());
    }

    @Test
    public void aServiceBoughtFromTheAnchorsPageIsAnOrderOfThatService() {
        app.signIn();
        app.allowPermissions();
        app.clickText("直播");
        app.clickText("招聘");
        app.clickItem("recyclerView", 0);
        app.click("rl_live_play_room_info");
        app.click("tv_live_dialog_anchor_info_homepage");
        app.click("rl_1to1_service");
        assertTrue(app.top() instanceof LiveAnchorService1v1PayListActivity);
        assertTrue("the anchor's listed services: " + app.texts(), app.texts().contains("日本签证面试一对一辅导"));
        // Services that were taken down are left off the anchor's page.
        assertFalse("not those taken down", app.texts().contains("海外工作生活答疑"));

        app.click("tv_pay");
        app.click("cb_service1v1_buy_interview");
        app.click("tv_service1v1_buy_confirm");
        JsonObject order = last("serviceOrders");
        // The order points at service 90002 and has an empty liveId, because it was bought outside
        // a live room.
        assertEquals("the newest service", "90002", order.get("serverId").getAsString());
        assertEquals("", order.get("liveId").getAsString());
    }

    @Test
    public void theBuyerConfirmsADoneServiceInMyOrders() {
        app.signIn();
        app.clickText("我的");
        app.click("frame_apply");
        assertTrue(app.top() instanceof ApplyListActivity);
        app.clickText("1对1服务");
        assertTrue(app.texts().toString(), app.texts().contains("服务完成后，请及时确认哦~"));
        // This list shows no 待支付 label, since unpaid orders are not listed.
        assertFalse("unpaid orders are not listed", app.texts().contains("待支付"));

        app.click("tv_complete");
        app.clickText("确定");
        // Confirming sets order 91001 to status 5 in the store, and the row then reads 已完成.
        assertEquals(5, StubServer.store().find("serviceOrders", "id", "91001").get("status").getAsInt());
        assertTrue(app.texts().toString(), app.texts().contains("已完成"));
    }
}
