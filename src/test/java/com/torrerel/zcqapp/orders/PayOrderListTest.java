/*
 * Test that pays a deposit together with a ticked service and expects a single union order for
 * both. It signs in, takes a snapshot of the store, adds an unpaid apply receipt of 500, and
 * launches PayOrderListActivity straight from an Intent with that receipt's id, price and name.
 * After a service is ticked and payment is pressed, the newest union order must total 599 and hold
 * the offer item, with the pay screen on top. The teardown passes the snapshot to
 * ApplyTest.forgetSince, so the store can be brought back to what it held before the test.
 */
package com.torrerel.zcqapp.orders;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.communal.ApplyTest;
import com.torrerel.zcqapp.orders.ui.PayOrderListActivity;
import com.torrerel.zcqapp.paylibrary.ui.WayPayActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Paying a deposit with a service ticked, on the screen that only old code starts: one union order of both. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderListTest {
    /**
     * A snapshot taken by ApplyTest.remember, mapping names to lists of records; the teardown
     * hands it back.
     */
    private Map<String, List<JsonElement>> before;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @After
    public void forget() {
        ApplyTest.forgetSince(before);
    }

    @Test
    public void theDepositAndTheTickedServiceArePaidInOneOrder() {
        AppDriver app = new AppDriver();
        app.signIn();
        // Taken after sign-in and before the receipt is added, so the receipt falls after the
        // snapshot.
        before = ApplyTest.remember();
        JsonObject receipt = new JsonObject();
        // The new receipt takes a fresh id from the applyReceipts list, so it cannot clash with
        // the seeded receipts.
        receipt.addProperty("id", StubServer.store().newId("applyReceipts"));
        receipt.addProperty("userId", "10001");
        receipt.addProperty("price", 500);
        receipt.addProperty("status", 0);
        StubServer.store().list("applyReceipts").add(receipt);

        // PRICE goes as a double; id ties the screen to the receipt added above.
        app.launch(PayOrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayOrderListActivity.class)
                .putExtra("id", receipt.get("id").getAsString()).putExtra("PRICE", 500.0).putExtra("name", "面试押金"));
        assertTrue(app.texts().toString(), app.texts().contains("出行保障"));
        app.click("name_view");
        // Ticking the service raises the total from 500 to 599, so the service adds 99.
        assertTrue(app.texts().toString(), app.texts().contains("599.0"));

        app.click("mprice_text_view");

        JsonArray orders = StubServer.store().list("unionOrders");
        // The newest order is the last one in the list.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        // A delta of 0 makes this an exact comparison.
        assertEquals(599, order.get("totalAmount").getAsDouble(), 0);
        // The order's items must include the ticked service as offer:60001 alongside the deposit.
        assertTrue(order.toString(), order.getAsJsonArray("items").toString().contains("offer:60001"));
        assertTrue(String.valueOf(app.top()), app.top() instanceof WayPayActivity);
    }
}
