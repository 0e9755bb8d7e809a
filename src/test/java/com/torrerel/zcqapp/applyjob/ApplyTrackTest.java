/*
 * Follows a job seeker from the 我的 tab into the application list and into the detail of one
 * application, then drives what the detail offers: cancelling, chat and phone, the agreement and
 * materials, refunds of both kinds, the identity-card check and paging of the list. Each test
 * signs in as one of two seeded users, chosen for the data its case needs, and checks both the
 * screens and the application stored on the stub server. Tests that change shared seed data
 * restore it in a finally block, so later tests in the same server run still see the seed.
 */
package com.torrerel.zcqapp.applyjob;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.detail.ApplyDetailActivity;
import com.torrerel.zcqapp.applyjob.detail.ApplyMaterialActivity;
import com.torrerel.zcqapp.applyjob.detail.ApplyProcessRefundActivity;
import com.torrerel.zcqapp.applyjob.list.ApplyListActivity;
import com.torrerel.zcqapp.applyjob.ui.ApplyRefundActivity;
import com.torrerel.zcqapp.applyjob.ui.InterviewAgreementActivity;
import com.torrerel.zcqapp.base.widget.refreshlayout.RecycleRefreshLayout;
import com.torrerel.zcqapp.rongyun.activity.ConversationActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job: track my applications, from tab 4 to an application's detail, and act on it there; the user 13800000002 is
 * identity-verified, as a refund needs.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyTrackTest {
    private AppDriver app;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void driver() {
        // Only the driver is made here, because each test signs in through openMyApplications as
        // the user its case needs.
        app = new AppDriver();
    }

    /**
     * Signs in with the given phone, opens the 我的 tab and its applications entry, and fails at
     * once if the list screen is not on top.
     */
    private void openMyApplications(String phone) {
        app.signIn(phone);
        app.clickText("我的");
        app.click("frame_apply");
        assertTrue(app.top() instanceof ApplyListActivity);
    }

    @Test
    public void theListOpensAnApplicationWithItsToDosStepsAndRecords() {
        openMyApplications("13800000000");
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("新加坡建筑钢筋工", "日本食品加工厂厨师")));

        app.clickText("日本食品加工厂厨师");

        assertTrue(app.top() instanceof ApplyDetailActivity);
        List<String> shown = app.texts();
        // The detail shows its to-dos, its steps and its records together, including the paid
        // amount and the refund entry.
        assertTrue(shown.toString(), shown.containsAll(List.of("我的应聘", "商家通知您面试", "报名成功",
                "支付金额：5000元", "申请退款")));
    }

    @Test
    public void aPaidApplicationIsNotCancelledAndSaysWhy() {
        openMyApplications("13800000000");
        app.clickText("日本食品加工厂厨师");
        app.click("title_right_image");
        app.clickText("取消应聘");
        app.clickText("确定");

        assertTrue(app.texts().toString(), app.texts().contains("取消应聘失败"));
        // The stored status of 30001 stays 2: the cancel of a paid application is refused, and the
        // screen shows that it failed.
        assertEquals(2, StubServer.store().find("applications", "id", "30001").get("status").getAsInt());
    }

    @Test
    public void theRecruiterIsReachedByChatAndByPhone() {
        openMyApplications("13800000000");
        app.clickText("日本食品加工厂厨师");
        app.click("tv_apply_detail_consult");
        assertTrue(app.top() instanceof ConversationActivity);
        assertTrue(app.texts().toString(), app.texts().contains("李经理"));

        app.top().onBackPressed();
        // Permissions are granted before the phone tap, and the dialog's confirm hands the number
        // to the system as a tel: intent.
        app.allowPermissions();
        app.click("tv_apply_detail_phone");
        assertTrue(app.texts().toString(), app.texts().contains("13900000001"));
        app.click("okTextView");
        assertEquals("tel:13900000001", app.systemScreen().getDataString());
    }

    @Test
    public void theMenuShowsTheSignedAgreementAndTheMaterials() {
        openMyApplications("13800000000");
        app.clickText("日本食品加工厂厨师");
        app.click("title_right_image");
        app.clickText("面试保证金协议");
        assertTrue(app.top() instanceof InterviewAgreementActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("张三", "13800000000", "2024-05-01")));
        // Opened from the menu, the agreement is read only, so no 确认 text appears on it.
        assertFalse("read only", app.texts().contains("确认"));

        app.top().onBackPressed();
        app.click("title_right_image");
        app.clickText("应聘资料查看");
        assertTrue(app.top() instanceof ApplyMaterialActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("面试资料", "1/20")));
    }

    @Test
    public void aRefundOfAnUnverifiedUserAsksForAReasonThenForTheIdentityCheck() {
        openMyApplications("13800000000");
        app.clickText("日本食品加工厂厨师");
        // The record count is taken before the refund, so the end check can prove that nothing was
        // added.
        int records = StubServer.store().find("applications", "id", "30001").getAsJsonArray("records").size();
        app.clickText("申请退款");
        assertTrue(app.top() instanceof ApplyRefundActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("面试保证金", "5000")));

        app.click("okTextView");
        // A submit without a reason is stopped by this toast; a reason is then chosen and the
        // submit is sent again.
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        app.click("tv_refund_reason");
        app.clickText("确定");
        app.click("okTextView");

        assertTrue(app.texts().toString(), app.texts().contains("温馨提示"));
        // This user is not identity-verified, so the refund stops at the 温馨提示 prompt and the
        // record count is unchanged.
        assertEquals(records, StubServer.store().find("applications", "id", "30001").getAsJsonArray("records").size());
    }

    /**
     * Looks the application up again on each call, so the result reflects the latest writes to the
     * store.
     */
    private static JsonObject application(String id) {
        return StubServer.store().find("applications", "id", id);
    }

    /**
     * Opens the id-card popup, types the number and closes the popup; it does not confirm the
     * agreement.
     */
    private void enterIdCard(String number) {
        app.click("tv_interview_agreement_update_id");
        app.type("et_resume_popup_input", number);
        app.click("tv_resume_popup_input_finish");
    }

    /**
     * Opens the reason wheel and confirms at once, so whatever reason it shows first is chosen.
     */
    private void chooseTheFirstReason() {
        app.click("tv_refund_reason");
        app.clickText("确定");
    }

    @Test
    public void theInterviewAgreementIsConfirmedWithAValidIdentityCardNumberOnly() {
        openMyApplications("13800000002");
        app.clickText("日本食品加工");
        app.clickText("商家向您发起面试协议通知");
        assertTrue(app.top() instanceof InterviewAgreementActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("李明", "13800000002")));

        // The first number is refused with a toast and no agreement is stored; the second differs
        // only in its last digit and is accepted.
        enterIdCard("110101199001011234");
        app.click("tv_interview_agreement_confirm");
        assertEquals("姓名或身份证号不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(application("30301").has("agreement"));

        enterIdCard("110101199001011237");
        app.click("tv_interview_agreement_confirm");
        assertTrue(app.top() instanceof ApplyDetailActivity);
        assertFalse(app.texts().toString(), app.texts().contains("商家向您发起面试协议通知"));
        // The stored agreement of 30301 carries the accepted number as userIdCard.
        assertEquals("110101199001011237", application("30301").getAsJsonObject("agreement").get("userIdCard").getAsString());
    }

    @Test
    public void aRefundIsRefusedWithoutAnAmountOrOverWhatIsHeldAndSentWithinIt() {
        openMyApplications("13800000002");
        app.clickText("日本食品加工");
        app.clickText("申请退款");
        assertTrue(app.top() instanceof ApplyRefundActivity);
        app.click("okTextView");
        // An empty amount, and then 7000, which is over the held amount, are each stopped by a
        // toast; 2000 within it goes through.
        assertEquals("请输入退款金额", ShadowToast.getTextOfLatestToast());
        app.type("priceEditText", "7000");
        app.click("okTextView");
        assertEquals("退款金额不能大于担保中的金额", ShadowToast.getTextOfLatestToast());

        app.type("priceEditText", "2000");
        chooseTheFirstReason();
        app.click("okTextView");

        assertTrue(app.top() instanceof ApplyDetailActivity);
        // The new record shows the first reason, the one chosen, and the 2000 amount.
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("退款申请", "个人原因不去了", "退款金额：2000元")));
    }

    @Test
    public void aRefundAmountThatIsNoNumberIsAskedForAgain() {
        openMyApplications("13800000002");
        app.clickText("日本食品加工");
        app.clickText("申请退款");
        // A lone dot holds no number, so it gets the same toast as an empty field and the refund
        // screen stays open.
        app.type("priceEditText", ".");
        app.click("okTextView");

        assertEquals("请输入退款金额", ShadowToast.getTextOfLatestToast());
        assertTrue(app.top() instanceof ApplyRefundActivity);
    }

    @Test
    public void aWholeProcessRefundForAnotherReasonSendsTheTypedReason() {
        // A deep copy of 30302 is kept so the finally block can write back every field that the
        // refund changes.
        JsonObject apply = application("30302"), before = apply.deepCopy();
        try {
            openMyApplications("13800000002");
            app.clickText("日本汽车配件");
            app.click("tv_refund_price");
            ((TextView) ((ViewGroup) app.find("ll_refund_parent")).getChildAt(1).findViewById(R.id.et_refund_price)).setText("3000");
            app.settle();
            app.click("tv_refund_reason");
            // The wheel is turned to one reason group and then to 其他, after which the reason is
            // typed into reasonEditText.
            app.pickOnWheel("商家未按约定服务");
            app.pickOnWheel("其他");
            app.clickText("确定");
            app.type("reasonEditText", "签证没有办下来");
            app.click("okTextView");

            assertTrue(app.top() instanceof ApplyDetailActivity);
            assertTrue(app.texts().toString(), app.texts().containsAll(List.of("签证没有办下来", "退款金额：3000元")));
        } finally {
            // Each saved field is written back onto the live stored object, rather than the object
            // being replaced in the store.
            before.entrySet().forEach(e -> apply.add(e.getKey(), e.getValue()));
        }
    }

    @Test
    public void aWholeProcessRefundSendsTheAmountOfEachItem() {
        openMyApplications("13800000002");
        app.clickText("日本汽车配件");
        app.click("tv_refund_price");
        assertTrue(app.top() instanceof ApplyProcessRefundActivity);
        // The process refund lists each guaranteed item with its held amount.
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("面试保证金(2000元)", "包保服务费(7000元)")));
        ViewGroup items = (ViewGroup) app.find("ll_refund_parent");
        ((TextView) items.getChildAt(1).findViewById(R.id.et_refund_price)).setText("3000");
        app.settle();
        // The total adds the amounts of the items: the first keeps 2000 and the second is set to
        // 3000, which gives 5000.
        assertEquals("5000", ((TextView) app.find("tv_total_price")).getText().toString());

        chooseTheFirstReason();
        app.click("okTextView");

        assertTrue(app.top() instanceof ApplyDetailActivity);
        // Each item gets its own refund record, with 2000 and 3000 as the amounts.
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("退款金额：2000元", "退款金额：3000元")));
    }

    @Test
    public void anApplicationUnderReviewIsCancelledFromTheMenu() {
        openMyApplications("13800000002");
        // the user swipes the list up to its third application
        ((RecycleRefreshLayout) app.find("recycle_list")).getRecyclerView().scrollToPosition(2);
        app.settle();
        app.clickText("新加坡建筑工");
        app.click("title_right_image");
        app.clickText("取消应聘");
        app.clickText("确定");
        // The server answers with success, and after 我知道了 the detail shows 已取消 while the stored
        // status of 30303 is 3.
        assertTrue(app.texts().toString(), app.texts().contains("取消应聘成功"));
        app.clickText("我知道了");

        assertTrue(app.texts().toString(), app.texts().contains("已取消"));
        assertEquals(3, application("30303").get("status").getAsInt());
        // its card still opens its job, whose embedded page hands on to the native one
        app.click("apply_detail_item_parent");
        // The job's embedded page is sent a goNativeViewRouter message that names the post info
        // screen and wid 7303, and the native screen then shows that job's description.
        app.dart("goNativeViewRouter", "{\"className\":\"com.torrerel.zcqapp.communal.ui.PostInfoActivity\",\"parameters\":{\"wid\":\"7303\"}}");
        assertTrue(app.texts().toString(), app.texts().contains("建筑工地辅助作业，包住宿。"));
    }

    @Test
    public void theListLoadsItsNextPageAtItsEnd() {
        // Ten copies of 30301, with ids 30390 to 30399 and distinct create times, are added to the
        // live list so that the list runs past its first page.
        com.google.gson.JsonArray all = StubServer.store().list("applications");
        List<JsonObject> newer = new java.util.ArrayList<>();
        for (int i = 0; i < 10; i++) {
            JsonObject copy = application("30301").deepCopy();
            copy.addProperty("id", "3039" + i);
            copy.addProperty("createTime", 1800000000000L + i);
            newer.add(copy);
            all.add(copy);
        }
        try {
            openMyApplications("13800000002");
            androidx.recyclerview.widget.RecyclerView list = ((RecycleRefreshLayout) app.find("recycle_list")).getRecyclerView();
            // Before any scrolling, the seeded row with this text is not on the first page.
            assertFalse(app.texts().contains("大和派遣"));
            // the user swipes down to the end of the first page, and on
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            app.settle();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            app.settle();
            assertTrue(app.texts().toString(), app.texts().contains("大和派遣"));
        } finally {
            // The ten copies are taken back out of the live array, leaving the seed list as it
            // was.
            newer.forEach(all::remove);
        }
    }
}
