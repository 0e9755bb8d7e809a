package com.torrerel.zcqapp.wallet;

import android.os.Looper;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        app.click("tuoguanLayout");
        assertTrue(app.texts().toString(), app.texts().contains("面试保证金"));
        app.top().onBackPressed();
        double before = StubServer.store().find("wallets", "userId", "10001").get("balance").getAsDouble();
        String after = DateUtils.formatPrice(before - 100);
        app.click("tixianTextView");
        app.type("priceEditText", "100");
        app.click("okTextView");
        // the user authorised the withdrawal in the MM app, which answers with its code
        WXEntryActivity.State = WXEntryActivity.STATE_DEPOSIT;
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "code-77";
        app.fromWeChat(WXEntryActivity.class, auth);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.settle();

        assertTrue(app.top() instanceof WalletSuccessActivity);
        assertEquals(before - 100, StubServer.store().find("walletDeals", "outerId", "wx-code-77").get("walletAfter").getAsDouble(), 0.001);
        app.click("okTextView");
        assertTrue(app.texts().toString(), app.texts().contains("¥" + after));
        app.click("yueLayout");
        app.clickText("提现到微信");
        assertTrue(app.top() instanceof WalletYueDetailActivity);
        assertTrue(app.texts().toString(), app.texts().contains(after));
    }

    @Test
    public void anEmptyAmountOrOneOverTheBalanceIsRefused() {
        app.click("tixianTextView");
        assertFalse(app.find("okTextView").isEnabled());
        app.type("priceEditText", "50");
        assertTrue(app.find("okTextView").isEnabled());
        app.click("closeImageView");
        assertFalse(app.find("okTextView").isEnabled());
        app.type("priceEditText", "99999");

        assertEquals("", ((TextView) app.find("priceEditText")).getText().toString());
        assertFalse(app.find("okTextView").isEnabled());
    }
}
