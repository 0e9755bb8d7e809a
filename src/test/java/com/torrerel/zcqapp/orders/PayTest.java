/*
 * Tests for paying the interview deposit of 500 on the pay screen. Before each test the user signs
 * in, a snapshot of the store is taken, and the user applies to job 39001 and goes through
 * ConfirmPayActivity to WayPayActivity, asserting each screen on the way. Each test then acts on
 * the pay screen and checks the toast, the screen and the newest union order. After each test the
 * snapshot is handed to ApplyTest.forgetSince and the wallet balance is set back to 800, the
 * balance the first test expects, since one test lowers it. The pay server here never marks an
 * order paid, so the test of the success screen marks the order itself.
 */
package com.torrerel.zcqapp.orders;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.applyjob.ui.ConfirmPayActivity;
import com.torrerel.zcqapp.communal.ApplyTest;
import com.torrerel.zcqapp.communal.JobDetailTest;
import com.torrerel.zcqapp.communal.ui.AlipaySucceedActivity;
import com.torrerel.zcqapp.paylibrary.ui.WayPayActivity;
import com.torrerel.zcqapp.paylibrary.ui.WebGuizeViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Pay the interview deposit after applying: the pay screen, the wallet, and the pay server that answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private AppDriver app;
    /**
     * Set in the setup before the job is applied to, and handed back in the teardown.
     */
    private java.util.Map<String, java.util.List<JsonElement>> before;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** Signed in, the user applies to the job with a deposit of 500 and goes on to pay it. */
    @Before
    public void applyAndGoToPay() {
        app = new AppDriver();
        app.signIn();
        // Taken before applying, so the application and its order fall after the snapshot.
        before = ApplyTest.remember();
        JobDetailTest.openJobScreen(app, "39001");
        app.click("post_info_order");
        app.click("goto_pay");
        assertTrue("the deposit to pay: " + app.top(), app.top() instanceof ConfirmPayActivity);
        assertTrue("its title: " + app.texts(), app.texts().contains("支付保证金"));
        app.click("tv_confirm_pay_button");
        assertTrue("the pay screen: " + app.top(), app.top() instanceof WayPayActivity);
    }

    @After
    public void forget() {
        ApplyTest.forgetSince(before);
        // Resets the balance that one test lowers to 100.
        wallet().addProperty("balance", 800);
    }

    private static JsonObject wallet() {
        return StubServer.store().find("wallets", "userId", "10001");
    }

    private static JsonObject order() {
        // The newest union order, which here is the one the deposit created; the list must not be
        // empty.
        JsonElement last = StubServer.store().list("unionOrders").get(StubServer.store().list("unionOrders").size() - 1);
        return last.getAsJsonObject();
    }

    @Test
    public void theWalletCoversTheDepositButThePayServerLeavesItUnpaid() {
        assertTrue(app.texts().toString(), app.texts().contains("余额总数：800.00元"));
        // The order made for the deposit totals exactly 500.
        assertEquals(500, order().get("totalAmount").getAsDouble(), 0);

        // With 800 in the wallet covering 500, paying still ends in the error toast below, because
        // the pay server answers unpaid.
        app.click("btn_alipay_text");

        assertEquals("支付出错，错误码：10400", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.top() instanceof WayPayActivity);
        // The order stays unpaid in the store.
        assertEquals("unpaid", order().get("status").getAsString());
    }

    @Test
    public void aWalletPaymentBeyondTheBalanceIsRefusedAndTheMethodsReload() {
        wallet().addProperty("balance", 100);   // spent elsewhere since the pay screen opened

        app.click("btn_alipay_text");

        assertEquals("钱包余额不足，重选支付方式", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The screen reloads its methods and shows the lowered balance of 100, which cannot cover
        // 500.
        assertTrue(app.texts().toString(), app.texts().contains("余额总数：100.00元"));
        assertEquals("unpaid", order().get("status").getAsString());
    }

    @Test
    public void theRulesPageGoesBackByTheArrowAtItsTop() {
        app.click("pay_guize_textview");
        // The rules link opens WebGuizeViewActivity.
        assertTrue("the rules: " + app.top(), app.top() instanceof WebGuizeViewActivity);

        app.tap("", 0.05f, 0.05f);

        assertTrue("back on the pay screen: " + app.top(), app.top() instanceof WayPayActivity);
    }

    @Test
    public void anOrderThatIsPaidShowsTheSuccessScreen() {
        order().addProperty("status", "paid");   // set by the test alone: the pay server never pays

        app.click("btn_alipay_text");

        // Once the order reads paid, the same click leads to the success screen.
        assertTrue("the success screen: " + app.top(), app.top() instanceof AlipaySucceedActivity);
        // The application for job 39001 names the receipt of its deposit, and that receipt's
        // status must now read 1.
        String receiptId = StubServer.store().find("applications", "jobId", "39001").get("applyReceiptId").getAsString();
        assertEquals("1", StubServer.store().find("applyReceipts", "id", receiptId).get("status").getAsString());
    }
}
