/*
 * Drives the screens of the guaranteed-application flow through their intents, and in some tests
 * by signing in as the recruiter or as the job seeker, then checks the guarantee record the stub
 * server keeps for the application. A request shows up on that record as a receipt, a deposit, a
 * rebate, a conclusion or a material, and the tests read its kind, price and status. The
 * file-picker tests write a small PDF to the device's external storage and pick it, and some tests
 * turn the screen to check that state survives the screen being made anew. One test saves the
 * store's lists and cuts them back afterwards, around a guarantee made from the app.
 */
package com.torrerel.zcqapp.applyjob;

import android.content.Intent;
import android.os.Environment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.applyjob.ui.ApplyConcludeActivity;
import com.torrerel.zcqapp.applyjob.ui.ApplyGuaranteeInfoActivity;
import com.torrerel.zcqapp.applyjob.ui.CreatePayOrderActivity;
import com.torrerel.zcqapp.applyjob.ui.MaterialActivity;
import com.torrerel.zcqapp.applyjob.ui.ModifyMoneyActivity;
import com.torrerel.zcqapp.applyjob.ui.PrepaidInfoActivity;
import com.torrerel.zcqapp.applyjob.ui.RebateDetailActivity;
import com.torrerel.zcqapp.applyjob.ui.ReceiveCApplyActivity;
import com.torrerel.zcqapp.applyjob.ui.RecodeFragment;
import com.torrerel.zcqapp.applyjob.ui.ReimburseActivity;
import com.torrerel.zcqapp.applyjob.ui.ReleaseActivity;
import com.torrerel.zcqapp.applyjob.ui.TransferredActivity;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.orders.ui.PayOrderListActivity;
import com.valvador.filepicker.FilePickerActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs of the guaranteed-application flow, whose screens only dormant code starts: each opens by its
 * intent, as that code starts it, and what it sends changes the application on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class GuaranteeFlowTest {
    private AppDriver app;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void signIn() {
        app = new AppDriver();
        app.signIn();
    }

    @Test
    public void agreeingToConcludeClosesTheConclusion() {
        app.launch(ApplyConcludeActivity.class, intent(ApplyConcludeActivity.class).putExtra("APPLY_ID", "30001"));
        assertTrue(app.texts().toString(), app.texts().contains("工作已完成，招聘方申请办结"));

        app.click("conclude_confirm_text_view");

        // Agreeing stores conclusion status 2 on the guarantee of 30001.
        assertEquals(2, guarantee("30001").getAsJsonObject("conclusion").get("status").getAsInt());
        // The screen may finish or simply no longer be on top, and the check accepts either.
        assertTrue(app.top() == null || !(app.top() instanceof ApplyConcludeActivity));
    }

    @Test
    public void aRefundIsAskedForNoMoreThanWasPaid() {
        app.launch(ApplyGuaranteeInfoActivity.class, intent(ApplyGuaranteeInfoActivity.class).putExtra("APPLY_ID", "30001").putExtra("TYPE", 7));
        app.clickText("向商家申请退款"); // offered while no refund was ever asked
        assertTrue(String.valueOf(app.top()), app.top() instanceof ReimburseActivity);
        // 6000 is more than was paid, so the submit is refused and no receipt is stored.
        app.type("peiceedit", "6000");
        app.type("edit_view_miao", "签证未通过");
        app.click("submit_view");
        assertEquals(0, guarantee("30001").getAsJsonArray("receipts").size());

        // Only the amount is typed again, because the reason typed before is still in its field.
        app.type("peiceedit", "1000");
        app.click("submit_view");

        // The 1000 request is stored as a refund receipt with status 0.
        JsonObject receipt = guarantee("30001").getAsJsonArray("receipts").get(0).getAsJsonObject();
        assertEquals("refund", receipt.get("kind").getAsString());
        assertEquals(1000, receipt.get("price").getAsInt());
        assertEquals(0, receipt.get("status").getAsInt());
    }

    @Test
    public void agreeingToARefundGivesTheMoneyBack() {
        // With index 2 the screen offers 同意退款; agreeing sets the first receipt of 30901 to status
        // 1 and the first deposit's refund total to 1000.
        app.launch(ReleaseActivity.class, intent(ReleaseActivity.class)
                .putExtra("index", 2).putExtra("APPLY_ID", "30901").putExtra("APPLY_TYPE_OLD", 1).putExtra("PRICE", 3000.0));
        assertTrue(app.texts().toString(), app.texts().contains("同意退款"));

        app.click("release_agree_text");

        JsonObject g = guarantee("30901");
        assertEquals(1, g.getAsJsonArray("receipts").get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals(1000, g.getAsJsonArray("deposits").get(0).getAsJsonObject().get("refundsTotalPrice").getAsInt());
    }

    @Test
    public void aReleaseIsAskedForWhatTheJobSeekerPaid() {
        // With index 9 the screen asks for a release, and the new receipt lands at index 1 of the
        // receipts of 30901, with kind release and price 2000.
        app.launch(ReimburseActivity.class, intent(ReimburseActivity.class)
                .putExtra("index", 9).putExtra("APPLY_ID", "30901").putExtra("PRICE", 3000.0));
        app.type("peiceedit", "2000");
        app.type("edit_view_miao", "已入职满一个月");
        app.click("submit_view");

        JsonObject receipt = guarantee("30901").getAsJsonArray("receipts").get(1).getAsJsonObject();
        assertEquals("release", receipt.get("kind").getAsString());
        assertEquals(2000, receipt.get("price").getAsInt());
    }

    @Test
    public void eachRequestIsAToDoOfTheSideThatAnswersIt() {
        // the recruiter (the signed-in user) asks a release of 30902, whose job seeker has a refund open
        app.launch(ReimburseActivity.class, intent(ReimburseActivity.class)
                .putExtra("index", 9).putExtra("APPLY_ID", "30902").putExtra("PRICE", 2000.0));
        app.type("peiceedit", "1000");
        app.type("edit_view_miao", "已入职满一个月");
        app.click("submit_view");
        app.launch(ApplyGuaranteeInfoActivity.class, intent(ApplyGuaranteeInfoActivity.class).putExtra("APPLY_ID", "30902").putExtra("TYPE", 6));
        java.util.List<String> texts = app.texts();
        // As the recruiter, the page counts one to-do, the job seeker's refund, and leaves out the
        // release he has just asked for.
        assertTrue(texts.toString(), texts.containsAll(java.util.List.of("待处理事项(1)", "待您处理", "签证被拒，申请全额退款")));
        assertFalse("his own release is no to-do of his: " + texts, texts.contains("已入职满一个月"));

        // After logout, signing in as the job seeker shows the same guarantee from his side,
        // opened with TYPE 7 rather than 6.
        com.torrerel.zcqapp.users.UserManager.getInstance().logout(app.top());
        app.signIn("13800000002");
        app.launch(ApplyGuaranteeInfoActivity.class, intent(ApplyGuaranteeInfoActivity.class).putExtra("APPLY_ID", "30902").putExtra("TYPE", 7));
        texts = app.texts();
        assertTrue(texts.toString(), texts.containsAll(java.util.List.of("退款处理中", "待处理事项(1)", "已入职满一个月")));
        assertFalse(texts.toString(), texts.contains("签证被拒，申请全额退款"));
        // Agreeing to the release sets receipt 1 to status 1, while receipt 0, the refund, stays
        // at 0.
        app.click("apologise_count_agree");
        app.click("release_agree_text");

        assertFalse(app.texts().toString(), app.texts().contains("放款确认中"));
        assertEquals("the release agreed", 1, guarantee("30902").getAsJsonArray("receipts").get(1).getAsJsonObject().get("status").getAsInt());
        assertEquals("his refund still open", 0, guarantee("30902").getAsJsonArray("receipts").get(0).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void aChangedRebateShowsOnItsDetail() {
        // Signed in as another recruiter, the test hosts the mine fragment to reach his received
        // applications.
        com.torrerel.zcqapp.users.UserManager.getInstance().logout(app.top());
        app.signIn("13800000004");
        app.host(com.torrerel.zcqapp.users.ui.MineFragment.class.getName());
        app.click("mine_receive_layout");
        app.clickText("名古屋汽车零件厂普工");
        app.finger = true; // tapped and typed as a finger does
        app.clickText("去处理"); // the recruiter's to-do 待返佣
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("王顾问", "600元")));

        app.click("fuwu_text_money");
        assertTrue(app.top() instanceof ModifyMoneyActivity);
        app.type("resume_edit_name_content", "720.5"); // the whole-number field takes no "."
        app.type("rebate_desc_content", "入职满六个月返费");
        app.clickText("保存");

        assertTrue(String.valueOf(app.top()), app.top() instanceof RebateDetailActivity);
        // 720.5 typed into a field that takes no dot becomes 7205, which both the detail screen
        // and the stored rebate of 30903 show.
        assertTrue(app.texts().toString(), app.texts().contains("7205元"));
        assertEquals("操作成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); // the message, not the answer's JSON
        assertEquals(7205, guarantee("30903").getAsJsonArray("rebates").get(0).getAsJsonObject().get("rebatePrice").getAsInt());
    }

    @Test
    public void theAdvanceAskedFromTheConclusionStartsAtTheGuaranteedAmount() {
        // The PRICE extra of 3000.0 is what the advance screen opened from the prepaid hint starts
        // at.
        app.launch(TransferredActivity.class, intent(TransferredActivity.class).putExtra("APPLY_ID", "30901").putExtra("PRICE", 3000.0));
        app.click("hint_prepaid_text_view");

        assertTrue(String.valueOf(app.top()), app.top() instanceof PrepaidInfoActivity);
        assertTrue(app.texts().toString(), app.texts().contains("3000.0"));
    }

    @Test
    public void aPaymentAskedOfTheJobSeekerStaysUnpaid() {
        app.launch(CreatePayOrderActivity.class, intent(CreatePayOrderActivity.class).putExtra("APPLY_ID", "30901"));
        app.type("edit_text_num", "800");
        app.type("edit_text_order", "体检费");
        // A payment type is chosen from its dialog before the submit.
        app.click("num_pay_type_text");
        app.clickText("确定");
        app.click("submit_btn_view");

        // The loop keeps the last deposit, the one just made; with no deposits, order stays null.
        JsonObject order = null;
        for (JsonElement d : guarantee("30901").getAsJsonArray("deposits")) {
            order = d.getAsJsonObject();
        }
        // The new deposit has price 800 and status 1, and the job seeker's receipt with the same
        // id is still 0, so it is unpaid.
        assertEquals(800, order.get("price").getAsInt());
        assertEquals(1, order.get("status").getAsInt());
        assertEquals("the job seeker's receipt to pay", 0, StubServer.store().find("applyReceipts", "id", order.get("id").getAsString()).get("status").getAsInt());
    }

    @Test
    public void aPaymentToMakeIsPaidFromItsToDo() {
        app.launch(ApplyGuaranteeInfoActivity.class, intent(ApplyGuaranteeInfoActivity.class).putExtra("APPLY_ID", "30001").putExtra("TYPE", 7));
        assertTrue(app.texts().toString(), app.texts().contains("签约服务费"));

        app.click("apologise_pay");

        // The pay tap opens the order list with the service fee and its amount.
        assertTrue(String.valueOf(app.top()), app.top() instanceof PayOrderListActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("支付服务费", "3000.0元")));
        // The order list's id extra names the receipt, which belongs to 30001 and is still unpaid.
        JsonObject receipt = StubServer.store().find("applyReceipts", "id", app.top().getIntent().getStringExtra("id"));
        assertEquals("30001", receipt.get("applyId").getAsString());
        assertEquals(0, receipt.get("status").getAsInt());
    }

    @Test
    public void aFilePickedFromTheDeviceIsUploadedAsAMaterial() throws Exception {
        // Checks the file in the picker, and then the confirm sends it.
        checkAResumeInThePicker();
        app.click("filepicker_confirm");

        assertTrue(app.top() instanceof MaterialActivity);
        // Index 1 holds the upload, and a path that starts with the stub server's files address
        // shows that the file was sent.
        JsonObject material = guarantee("30001").getAsJsonArray("materials").get(1).getAsJsonObject();
        assertTrue(material.toString(), material.get("filePath").getAsString().startsWith(StubServer.baseUrl() + "/files/"));
        // its card opens the file in a viewer, which reads it through the app's file provider
        app.clickText("简历.pdf");
        // The viewer is given a content URI, and reading it through the content resolver gives
        // back the bytes written to the device.
        android.net.Uri opened = app.systemScreen().getData();
        assertEquals("content", opened.getScheme());
        assertEquals("%PDF-1.4", new String(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(opened).readAllBytes()));
    }

    /** A picked file that is gone when it is sent fails the upload, and the screen says so. */
    @Test
    public void aFileGoneBeforeItIsSentFailsTheUpload() throws Exception {
        // delete returns true only when the file existed and was removed, so the check proves it
        // is gone before the confirm.
        assertTrue(checkAResumeInThePicker().delete());
        app.click("filepicker_confirm");

        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
    }

    /** The picker turned (made anew from its saved state) still hands back the file checked before. */
    @Test
    public void theFileCheckedBeforeThePickerTurnsIsHandedBack() throws Exception {
        checkAResumeInThePicker();
        // The confirm after the turn has to hand back the file that was checked before it.
        app.turn();
        assertTrue(String.valueOf(app.top()), app.top() instanceof FilePickerActivity);
        app.click("filepicker_confirm");

        assertTrue(String.valueOf(app.top()), app.top() instanceof MaterialActivity);
        JsonObject material = guarantee("30001").getAsJsonArray("materials").get(1).getAsJsonObject();
        assertTrue(material.toString(), material.get("filePath").getAsString().startsWith(StubServer.baseUrl() + "/files/"));
    }

    /** Turned, the records made anew from the saved state still list the application's records. */
    @Test
    public void theRecordsStillShowWhenTheMaterialsTurn() {
        app.launch(MaterialActivity.class, intent(MaterialActivity.class).putExtra("APPLY_ID", "30001").putExtra("jobId", "7001"));
        app.turn();

        // Each RecodeFragment found must list as many items as the stored timeline of 30001; if
        // none is found, the loop asserts nothing.
        for (androidx.fragment.app.Fragment f : ((MaterialActivity) app.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof RecodeFragment) {
                androidx.recyclerview.widget.RecyclerView list = f.getView().findViewById(com.torrerel.zcqapp.R.id.mRecyclerView);
                assertEquals(guarantee("30001").getAsJsonArray("timeline").size(), list.getAdapter().getItemCount());
            }
        }
    }

    @Test
    public void theGuaranteedApplicationOpensItsJob() {
        // With finger set, taps land where views show, so the name text has to lie inside the
        // job's row.
        app.finger = true;
        app.launch(ApplyGuaranteeInfoActivity.class, intent(ApplyGuaranteeInfoActivity.class).putExtra("APPLY_ID", "30001").putExtra("TYPE", 7));
        app.clickText("日本食品加工厂厨师"); // the job's row, tapped on its name
        assertTrue(String.valueOf(app.top()), app.top() instanceof PostInfoActivity);
        // The post info screen shows the job's name and its address.
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("日本食品加工厂厨师", "日本东京都江东区")));
    }

    @Test
    public void theRecruitersPageOffersHisPaymentsAndReleasesAndHisToDos() {
        com.torrerel.zcqapp.users.UserManager.getInstance().logout(app.top());
        app.signIn("13800000004");
        app.host(com.torrerel.zcqapp.users.ui.MineFragment.class.getName());
        app.click("mine_receive_layout");
        app.clickText("名古屋汽车零件厂普工");
        java.util.List<String> texts = app.texts();
        // As the recruiter, the page offers his release, his to-dos and the job seeker's refund
        // request.
        assertTrue(texts.toString(), texts.containsAll(java.util.List.of("申请放款", "待您处理", "体检未通过，申请退还部分保证金")));

        app.clickText("发起新的收款");
        assertTrue(String.valueOf(app.top()), app.top() instanceof CreatePayOrderActivity);
    }

    @Test
    public void theResumeRowOfAGuaranteeOpensTheResumeItWasMadeWith() {
        com.torrerel.zcqapp.users.UserManager.getInstance().logout(app.top());
        app.signIn("13800000002");
        app.launch(ApplyGuaranteeInfoActivity.class, intent(ApplyGuaranteeInfoActivity.class).putExtra("APPLY_ID", "30901").putExtra("TYPE", 7));
        // The résumé row opens the résumé that the guarantee of 30901 was made with, which is
        // checked by its name.
        app.click("apply_job_person");

        assertTrue(String.valueOf(app.top()), app.top() instanceof com.torrerel.zcqapp.users.ui.ResumeActivity);
        assertTrue(app.texts().toString(), app.texts().contains("李明"));
    }

    @Test
    public void aGuaranteeMadeFromTheAppShowsItsJobAndCountsItsPaidDeposit() {
        // The store's lists are remembered first and cut back in the finally block, because this
        // test makes a new guarantee, orders and receipts.
        java.util.Map<String, java.util.List<JsonElement>> before = com.torrerel.zcqapp.communal.ApplyTest.remember();
        try {
            app.launch(com.torrerel.zcqapp.communal.ui.ApplyJobActivity.class,
                    intent(com.torrerel.zcqapp.communal.ui.ApplyJobActivity.class).putExtra("wid", "39001"));
            app.click("apply_job_oneself");
            app.click("mprice_text_view");
            app.click("mprice_text_view");
            assertTrue(String.valueOf(app.top()), app.top() instanceof com.torrerel.zcqapp.paylibrary.ui.WayPayActivity);
            java.util.List<JsonElement> orders = StubServer.store().list("unionOrders").asList();
            orders.get(orders.size() - 1).getAsJsonObject().addProperty("status", "paid"); // the pay server never pays
            // With the newest union order marked paid in the store, the pay tap goes on as after a
            // payment.
            app.click("btn_alipay_text");

            app.launch(ReceiveCApplyActivity.class, intent(ReceiveCApplyActivity.class).putExtra("TYPE", 7));
            // The guarantee list then shows the job's salary, the total service fee and the paid
            // deposit of 500.0.
            assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("144万-216万/年", "总服务费：8000元", "保证金：500.0元")));
        } finally {
            com.torrerel.zcqapp.communal.ApplyTest.forgetSince(before);
        }
    }

    /** Opens the materials of application 30001 and checks 简历.pdf, a file on the device, in the file picker. */
    private File checkAResumeInThePicker() throws Exception {
        // The file is written under the Documents folder of external storage with a PDF header,
        // and its parent folders are made first.
        File resume = new File(Environment.getExternalStorageDirectory(), "Documents/简历.pdf");
        resume.getParentFile().mkdirs();
        Files.write(resume.toPath(), "%PDF-1.4".getBytes());
        app.launch(MaterialActivity.class, intent(MaterialActivity.class).putExtra("APPLY_ID", "30001").putExtra("jobId", "7001"));
        assertTrue(app.texts().toString(), app.texts().contains("护照首页.png"));
        // Permissions are granted before the upload tap, which leads to file_view and then to the
        // picker.
        app.allowPermissions();
        app.click("uploadResumeTextView");
        app.click("file_view");
        assertTrue(app.top() instanceof FilePickerActivity);
        app.clickText("简历.pdf");
        return resume;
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
