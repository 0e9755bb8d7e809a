package com.torrerel.zcqapp.orders;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.paylibrary.ui.WayPayActivity;
import com.torrerel.zcqapp.webview.WebPageTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: a web page's order paid in the app: the page hands its order to the pay screen, which offers the wallet. */
@RunWith(RobolectricTestRunner.class)
public class WebOrderPayTest {
    private JsonObject order;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @After
    public void forget() {
        StubServer.store().list("unionOrders").remove(order);
    }

    @Test
    public void thePagesOrderOpensThePayScreenWithTheWallet() {
        AppDriver app = new AppDriver();
        WebPageTest.openBannerPage(app);
        // the order that the page's own requests made on the server before it asks the app to pay
        order = new JsonObject();
        order.addProperty("id", StubServer.store().newId("unionOrders"));
        order.addProperty("userId", "10001");
        order.add("items", new JsonArray());
        order.addProperty("totalAmount", 120);
        order.addProperty("status", "unpaid");
        StubServer.store().list("unionOrders").add(order);

        String id = order.get("id").getAsString();
        app.js("onZcqPayView", "{\"orderInfo\":\"union:" + id + "\",\"price\":\"120\",\"mOrderPayId\":\"" + id + "\"}");

        assertTrue("the pay screen: " + app.top(), app.top() instanceof WayPayActivity);
        assertEquals("union:" + id, app.top().getIntent().getStringExtra("orderInfo"));
        assertTrue(app.texts().toString(), app.texts().contains("余额总数：800.00元"));
    }
}
