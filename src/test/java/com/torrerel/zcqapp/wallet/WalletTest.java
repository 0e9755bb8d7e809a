/*
 * Opens MyWalletActivity from the mine tab before each test and drives withdrawals against the
 * stub server. One withdrawal goes to WeChat, whose authorisation code comes back through
 * weChatAnswers. One goes to Alipay and needs no extra step from the test. A third test checks the
 * rules of the amount field. Expected balances are worked out from the stored balance read before
 * the action and formatted with DateUtils.formatPrice, so the checks hold whatever the seed
 * balance is.
 */
package com.torrerel.zcqapp.wallet;

import android.widget.TextView;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.utils.DateUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: the wallet, its deals and a withdrawal, from tab 4. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private AppDriver app;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void openTheWallet() {
        app = new AppDriver();
        app.signIn();
        app.clickText("我的");
        app.clickText("我的钱包");
        assertTrue(app.top() instanceof MyWalletActivity);
    }

    @Test
    public void aWithdrawalLeavesTheBalanceAndShowsInTheDeals() {
        // The deposit layout must list the interview deposit; back then returns to the wallet.
        app.click("tuoguanLayout");
        assertTrue(app.texts().toString(), app.texts().contains("面试保证金"));
        app.top().onBackPressed();
        // For example, a balance of 500.0 gives after = formatPrice(400.0). The wallet then shows
        // that text with a ¥ prefix, and the balance detail shows it without one.
        double before = StubServer.store().find("wallets", "userId", "10001").get("balance").getAsDouble();
        String after = DateUtils.formatPrice(before - 100);
        app.click("tixianTextView");
        app.type("priceEditText", "100");
        app.click("okTextView");
        // the user authorises the withdrawal in the MM app, which answers with its code
        app.weChatAnswers();
        app.waitFor(1);

        assertTrue(app.top() instanceof WalletSuccessActivity);
        com.google.gson.JsonArray deals = StubServer.store().list("walletDeals");
        // The newest deal's walletAfter must equal the balance minus 100, within 0.001 to allow
        // for double rounding.
        assertEquals(before - 100, deals.get(deals.size() - 1).getAsJsonObject().get("walletAfter").getAsDouble(), 0.001);
        app.click("okTextView");
        assertTrue(app.texts().toString(), app.texts().contains("¥" + after));
        app.click("yueLayout");
        // The deal row for the WeChat withdrawal opens its detail, which repeats the balance left.
        app.clickText("提现到微信");
        assertTrue(app.top() instanceof WalletYueDetailActivity);
        assertTrue(app.texts().toString(), app.texts().contains(after));
    }

    @Test
    public void aWithdrawalToAlipayLeavesTheBalance() {
        double before = StubServer.store().find("wallets", "userId", "10001").get("balance").getAsDouble();
        app.click("tixianTextView");
        // Alipay is chosen before the amount is typed, so the withdrawal goes there and not to the
        // default.
        app.click("alipayLayout");
        app.type("priceEditText", "188");
        // the user agrees in the Alipay app (its stand-in answers so); the server finds the account by the code
        app.click("okTextView");
        app.waitFor(1);

        assertTrue(String.valueOf(app.top()), app.top() instanceof WalletSuccessActivity);
        com.google.gson.JsonArray deals = StubServer.store().list("walletDeals");
        // The newest deal's description is what tells this withdrawal apart from a WeChat one.
        assertEquals("提现到支付宝", deals.get(deals.size() - 1).getAsJsonObject().get("describes").getAsString());
        app.click("okTextView");
        assertTrue(app.texts().toString(), app.texts().contains("¥" + DateUtils.formatPrice(before - 188)));
    }

    @Test
    public void anEmptyAmountOrOneOverTheBalanceIsRefused() {
        app.click("tixianTextView");
        // Confirm is disabled while the field is empty, enabled with 50, and disabled again after
        // the close icon clears the field.
        assertFalse(app.find("okTextView").isEnabled());
        app.type("priceEditText", "50");
        assertTrue(app.find("okTextView").isEnabled());
        app.click("closeImageView");
        assertFalse(app.find("okTextView").isEnabled());
        // An amount over the balance is not kept in the field. The field is left empty and confirm
        // stays disabled; 99999 is taken to be above the seed balance.
        app.type("priceEditText", "99999");

        assertEquals("", ((TextView) app.find("priceEditText")).getText().toString());
        assertFalse(app.find("okTextView").isEnabled());
    }
}
