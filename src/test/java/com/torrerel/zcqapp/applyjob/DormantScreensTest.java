/*
 * Starts screens directly by intent, giving each the extras it reads, and checks that they stay
 * open and show data from the stub server. Other tests reach the old 我的 tab by hosting its
 * fragment, tapping into it and then removing it. They drive a recruiter refusing a refund, a job
 * seeker confirming an application for a co-worker and paying its deposit, and a recruiter
 * filtering received applications. Server records are read from the guarantees store by
 * application id.
 */
package com.torrerel.zcqapp.applyjob;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.applyjob.ui.ApplyGuaranteeInfoActivity;
import com.torrerel.zcqapp.applyjob.ui.ApplyPayActivity;
import com.torrerel.zcqapp.applyjob.ui.ConfirmApplyActivity;
import com.torrerel.zcqapp.applyjob.ui.DepositDescActivity;
import com.torrerel.zcqapp.applyjob.ui.DepositDetailActivity;
import com.torrerel.zcqapp.applyjob.ui.MaterialSendActivity;
import com.torrerel.zcqapp.applyjob.ui.PrepaidInfoActivity;
import com.torrerel.zcqapp.applyjob.ui.ReceiveBApplyActivity;
import com.torrerel.zcqapp.applyjob.ui.ReceiveCApplyActivity;
import com.torrerel.zcqapp.applyjob.ui.RefundActivity;
import com.torrerel.zcqapp.applyjob.ui.TransferredActivity;
import com.torrerel.zcqapp.newresume.ui.NewResumeActivity;
import com.torrerel.zcqapp.paylibrary.ui.WayPayActivity;
import com.torrerel.zcqapp.users.ui.MineFragment;
import com.torrerel.zcqapp.wallet.WalletTuoguanDetailActivity;
import com.torrerel.zcqapp.wallet.servicemodel.WalletGuaranteeSM;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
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
        // The held-money detail takes a model object in its model extra rather than an id, so one
        // is built by hand with the job name that the screen is then expected to show.
        WalletGuaranteeSM held = new WalletGuaranteeSM();
        held.id = "30001";
        held.jobName = "日本食品加工厂厨师";
        held.guaranteeAmount = 5000;
        held.createTime = "2024-05-01";
        app.launch(WalletTuoguanDetailActivity.class, intent(WalletTuoguanDetailActivity.class).putExtra("model", held));
        assertTrue(app.texts().toString(), app.texts().contains("日本食品加工厂厨师"));

        // A screen that finishes itself during launch fails these checks, so each screen is given
        // the ids and amounts that it reads.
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
        // The material screen lists the seeded file of 30001 by its name.
        assertTrue(app.texts().toString(), app.texts().contains("护照首页.png"));
    }

    @Test
    public void fromTheConfirmationTheJobSeekerChatsWithTheJobsRecruiter() {
        AppDriver app = new AppDriver();
        app.signIn();
        // The mine fragment is hosted and its apply view is tapped, and then the fragment is
        // removed at once so that the taps that follow reach the screen it opened.
        Fragment mine = app.host(MineFragment.class.getName());
        app.click("mine_apply_view");
        mine.getParentFragmentManager().beginTransaction().remove(mine).commitNowAllowingStateLoss();
        app.clickText("确认应聘");
        app.clickText("咨询");
        app.clickText("立即沟通");
        // The consult entry and 立即沟通 open the chat detail screen, which shows the recruiter's
        // name.
        assertTrue(String.valueOf(app.top()), app.top() instanceof com.torrerel.zcqapp.chitchat.ui.ChatDetialActivity);
        assertTrue(app.texts().toString(), app.texts().contains("李经理"));
    }

    @Test
    public void theRecruiterRefusesARefundWithAReason() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.launch(ApplyGuaranteeInfoActivity.class, intent(ApplyGuaranteeInfoActivity.class).putExtra("APPLY_ID", "30902").putExtra("TYPE", 6));
        assertTrue(app.texts().toString(), app.texts().contains("签证被拒，申请全额退款"));
        // Refusing asks for a reason, which is typed into title and sent with ok; the first
        // receipt of 30902 then has status 2, and the refund request is gone from the screen.
        app.click("apologise_pay_refuse");
        app.type("title", "体检费不退");
        app.click("ok");

        assertEquals(2, guarantee("30902").getAsJsonArray("receipts").get(0).getAsJsonObject().get("status").getAsInt());
        assertFalse(app.texts().toString(), app.texts().contains("签证被拒，申请全额退款"));
    }

    @Test
    public void theJobSeekerConfirmsAnApplicationForACoWorkerAndPaysItsDeposit() {
        AppDriver app = new AppDriver();
        app.signIn();
        // The receipt count taken before the confirmation lets the end check prove that exactly
        // one receipt was added.
        int receipts = StubServer.store().list("applyReceipts").size();
        // the old mine tab loads the user's own résumé when the résumé form saves it; its unconfirmed card names it
        Fragment mine = app.host(MineFragment.class.getName());
        app.clickText("我的");
        app.click("tv_editresume");
        app.click("edit_resume_message_view");
        app.click("title_bar_right");
        app.top().onBackPressed();
        app.settle();
        app.click("mine_apply_view");
        mine.getParentFragmentManager().beginTransaction().remove(mine).commitNowAllowingStateLoss();
        JsonObject resume = StubServer.store().find("resumes", "id", "20001");
        // The card joins name, gender and age with two-space gaps, and the age is read from the
        // stored résumé so the expected text follows the seed.
        String age = "  女  " + resume.get("age").getAsInt() + "岁";
        assertTrue(app.texts().toString(), app.texts().contains("张三" + age));
        app.clickText("确认应聘");
        assertTrue(app.top() instanceof ConfirmApplyActivity);

        // the co-workers' list shows the user's own résumé first, and loads it again when it is saved
        app.click("mine_message_content_change_textview");
        assertTrue(app.texts().toString(), app.texts().contains("李四  男  35岁"));
        app.launch(NewResumeActivity.class, intent(NewResumeActivity.class)); // as a banner's 编辑简历 opens it
        app.click("edit_resume_message_view");
        app.click("rl_resume_info_name");
        // The name typed here reaches the stored résumé through the save, and the list is then
        // expected to show it with the same age.
        app.type("et_resume_popup_input", "王五");
        app.click("tv_resume_popup_input_finish");
        app.click("title_bar_right");
        resume.addProperty("name", "张三"); // the seed's name again, for the user as well
        StubServer.store().find("users", "id", "10001").addProperty("name", "张三");
        app.top().onBackPressed();
        app.settle();
        // The new name with the earlier age shows that the list loaded the saved résumé again.
        assertTrue(app.texts().toString(), app.texts().contains("王五" + age));
        app.clickText("帮他报名");
        assertTrue(app.texts().toString(), app.texts().contains("李四  男  35岁"));
        app.finger = true; // the confirm button is tapped where it shows
        app.click("btn_confirm_view");

        // Confirming for the co-worker stores upcomingStatus 1 and the co-worker's résumé id 20011
        // on the guarantee of 30002, and adds exactly one receipt.
        JsonObject g = guarantee("30002");
        assertEquals(1, g.get("upcomingStatus").getAsInt());
        assertEquals("20011", g.get("resumeId").getAsString());
        assertEquals(receipts + 1, StubServer.store().list("applyReceipts").size());
        assertTrue(app.top() instanceof WayPayActivity);
        app.back();
        app.click("btn_confirm_view"); // a second confirmation is refused in the server's words
        assertEquals("该应聘已确认", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The received-applications screen then shows the co-worker's card.
        app.launch(ReceiveCApplyActivity.class, intent(ReceiveCApplyActivity.class));
        assertTrue(app.texts().toString(), app.texts().contains("李四  男  35岁"));
    }

    @Test
    public void theRecruiterFiltersTheReceivedApplicationsAndSetsTheStatusOfOne() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.launch(ReceiveBApplyActivity.class, intent(ReceiveBApplyActivity.class));
        app.click("post_default_textview");
        // With 处理中 chosen as the filter, one seeded job stays in the list and another is filtered
        // out.
        app.clickText("处理中");
        app.clickText("确定");
        assertTrue(app.texts().toString(), app.texts().contains("东京物流仓库分拣员"));
        assertFalse(app.texts().toString(), app.texts().contains("大阪酒店客房服务员"));
        app.clickText("变更应聘状态");
        app.clickText("确定");

        // Changing the status of the remaining application stores status 1 on the guarantee of
        // 30901.
        assertEquals(1, guarantee("30901").get("status").getAsInt());
    }

    private static JsonObject guarantee(String applyId) {
        // The guarantee is looked up by its applyId field, not by its own id.
        return StubServer.store().find("guarantees", "applyId", applyId);
    }

    private static Intent intent(Class<?> screen) {
        // Each intent is explicit and built on the test application, so it names its screen class
        // directly.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }
}
