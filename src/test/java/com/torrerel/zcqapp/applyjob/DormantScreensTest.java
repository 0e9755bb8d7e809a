package com.torrerel.zcqapp.applyjob;

import android.content.Intent;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.applyjob.ui.ApplyPayActivity;
import com.torrerel.zcqapp.applyjob.ui.DepositDescActivity;
import com.torrerel.zcqapp.applyjob.ui.DepositDetailActivity;
import com.torrerel.zcqapp.applyjob.ui.MaterialSendActivity;
import com.torrerel.zcqapp.applyjob.ui.PrepaidInfoActivity;
import com.torrerel.zcqapp.applyjob.ui.RefundActivity;
import com.torrerel.zcqapp.applyjob.ui.TransferredActivity;
import com.torrerel.zcqapp.wallet.WalletTuoguanDetailActivity;
import com.torrerel.zcqapp.wallet.servicemodel.WalletGuaranteeSM;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: the screens that only dormant code starts open by their intents. */
@RunWith(RobolectricTestRunner.class)
public class DormantScreensTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void theDormantScreensOpenByTheirIntents() {
        AppDriver app = new AppDriver();
        app.signIn();
        WalletGuaranteeSM held = new WalletGuaranteeSM();
        held.id = "30001";
        held.jobName = "日本食品加工厂厨师";
        held.guaranteeAmount = 5000;
        held.createTime = "2024-05-01";
        app.launch(WalletTuoguanDetailActivity.class, intent(WalletTuoguanDetailActivity.class).putExtra("model", held));
        assertTrue(app.texts().toString(), app.texts().contains("日本食品加工厂厨师"));

        assertFalse(app.launch(DepositDetailActivity.class,
                intent(DepositDetailActivity.class).putExtra("TYPE", 1).putExtra("APPLY_ID", "30001")).isFinishing());
        assertFalse(app.launch(RefundActivity.class,
                intent(RefundActivity.class).putExtra("APPLY_ID", "30001").putExtra("BusinessType", 1)).isFinishing());
        assertFalse(app.launch(ApplyPayActivity.class,
                intent(ApplyPayActivity.class).putExtra("PRICE", 5000.0).putExtra("ORDER_PAYID", "50002")).isFinishing());
        assertFalse(app.launch(DepositDescActivity.class, intent(DepositDescActivity.class)).isFinishing());
        assertFalse(app.launch(TransferredActivity.class,
                intent(TransferredActivity.class).putExtra("APPLY_ID", "30901").putExtra("PRICE", 3000.0)).isFinishing());
        assertFalse(app.launch(PrepaidInfoActivity.class,
                intent(PrepaidInfoActivity.class).putExtra("APPLY_ID", "30901").putExtra("PRICE", 3000.0)).isFinishing());
        app.launch(MaterialSendActivity.class, intent(MaterialSendActivity.class).putExtra("APPLY_ID", "30001").putExtra("jobId", "7001"));
        assertTrue(app.texts().toString(), app.texts().contains("护照首页.png"));
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }
}
