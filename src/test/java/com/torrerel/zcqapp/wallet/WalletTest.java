package com.torrerel.zcqapp.wallet;

import android.os.Looper;
import android.widget.TextView;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.wallet.event.WalletTextBean;

import org.greenrobot.eventbus.EventBus;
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
        double before = StubServer.store().find("wallets", "userId", "10001").get("balance").getAsDouble();
        app.click("tixianTextView");
        assertTrue(app.top() instanceof WalletTixianActivity);
        app.type("priceEditText", "100");
        app.click("okTextView");
        // the MM app answers the authorisation: its entry screen hands the account on
        EventBus.getDefault().post(new WalletTextBean("wx-openid-10001"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.settle();

        assertTrue(app.top() instanceof WalletSuccessActivity);
        assertEquals(before - 100, StubServer.store().find("wallets", "userId", "10001").get("balance").getAsDouble(), 0.001);
        app.click("okTextView");
        app.click("yueLayout");
        assertTrue(app.texts().toString(), app.texts().contains("提现到微信"));
    }

    @Test
    public void anAmountOverTheBalanceIsRefusedAsItIsTyped() {
        app.click("tixianTextView");
        app.type("priceEditText", "99999");

        assertEquals("", ((TextView) app.find("priceEditText")).getText().toString());
        assertFalse(app.find("okTextView").isEnabled());
    }
}
