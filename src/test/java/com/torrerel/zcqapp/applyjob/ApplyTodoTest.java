/*
 * Acts on the to-dos of a signed-in user's applications. Each test starts at the application list
 * reached from the main screen's to-do popup and opens one application by its job name. After each
 * action the test checks both the screen the app returns to and the record held in the stub
 * server's store, so a passing test shows that the request reached the server. Two helpers read
 * that store and reach the older applications at the end of the list.
 */
package com.torrerel.zcqapp.applyjob;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.applyjob.detail.ApplyDetailActivity;
import com.torrerel.zcqapp.applyjob.detail.SignStateActivity;
import com.torrerel.zcqapp.applyjob.list.ApplyListActivity;
import com.torrerel.zcqapp.applyjob.ui.EnrollFailActivity;
import com.torrerel.zcqapp.applyjob.ui.EnrollSuccessActivity;
import com.torrerel.zcqapp.applyjob.ui.InterviewAgreementActivity;
import com.torrerel.zcqapp.applyjob.ui.InterviewNotifyActivity;
import com.torrerel.zcqapp.communal.ui.PayWaitActivity;
import com.torrerel.zcqapp.paylibrary.ui.WayPayActivity;
import com.torrerel.zcqapp.users.ui.OperateActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job: act on an application's to-dos, from the main screen's to-do popup. */
@RunWith(RobolectricTestRunner.class)
public class ApplyTodoTest {
    private AppDriver app;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void openMyApplicationsFromTheToDoPopup() {
        app = new AppDriver();
        app.signIn();
        // The popup's 去处理 button leads to the list, and the 应聘记录 entry is then tapped, which the
        // job-name taps in every test rely on.
        app.clickText("去处理");
        assertTrue(app.top() instanceof ApplyListActivity);
        app.clickText("应聘记录");
    }

    @Test
    public void cancellingASignUpUnderReviewIsSentAndTheApplicationShowsCancelled() {
        app.clickText("新加坡建筑钢筋工");
        app.clickText("报名成功");
        assertTrue(app.top() instanceof SignStateActivity);

        app.click("tv_sign_state_cancel");
        app.clickText("确定");

        assertTrue(app.top() instanceof ApplyDetailActivity);
        assertTrue(app.texts().toString(), app.texts().contains("取消应聘"));
        // Status 3 and an empty to-do list on application 30002 show that the cancel was stored,
        // which the screen text alone would not prove.
        JsonObject apply = StubServer.store().find("applications", "id", "30002");
        assertEquals(3, apply.get("status").getAsInt());
        assertEquals(0, apply.getAsJsonArray("toDoList").size());
    }

    @Test
    public void confirmingAnInterviewPassIsSentAndMovesTheApplicationOn() {
        app.clickText("日本食品加工厂厨师");
        app.clickText("商家向您发起面试结果通知");
        assertTrue(app.top() instanceof EnrollSuccessActivity);

        app.click("tv_apply_enrollnotify_success_confirm");

        assertTrue(app.top() instanceof ApplyDetailActivity);
        assertFalse(app.texts().toString(), app.texts().contains("待确认"));
        JsonObject apply = StubServer.store().find("applications", "id", "30001");
        // For this confirmation it is the stage of 30001 that moves to 3, not its status.
        assertEquals(3, apply.get("stage").getAsInt());
    }

    /** The handled to-do with this id among the application's records, or null while it is open. */
    private static JsonObject record(String applyId, String todoId) {
        for (JsonElement r : StubServer.store().find("applications", "id", applyId).getAsJsonArray("records")) {
            if (todoId.equals(r.getAsJsonObject().get("id").getAsString())) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    /** The older applications are at the list's end. */
    private void openOlder(String jobName) {
        // The scroll comes first so the row with that name is on screen when it is tapped.
        app.scrollToEnd("recycle_list");
        app.clickText(jobName);
    }

    /** The notice, contract, visa, completion and refused sign-up screens confirm their to-do alike. */
    @Test
    public void confirmingAnInterviewNoticeIsSentAndShowsAmongTheRecords() {
        app.clickText("日本食品加工厂厨师");
        app.clickText("商家通知您面试");
        assertTrue(app.top() instanceof InterviewNotifyActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("东京食品株式会社", "2024-05-20 10:00")));

        app.click("okTextView");

        assertTrue(app.top() instanceof ApplyDetailActivity);
        assertTrue(app.texts().toString(), app.texts().contains("已确认"));
        // Record 40001 of 30001 now exists with status 2, and record only returns it once the
        // to-do is handled.
        assertEquals(2, record("30001", "40001").get("status").getAsInt());
    }

    @Test
    public void releasingHeldMoneyWaitsForTheAgreementAndAConsultRefusesIt() {
        openOlder("加拿大电焊工");
        app.clickText("商家向你发起一笔放款申请");
        // On this to-do, tv_apply_detail_phone followed by 去确认 opens the agreement screen, and
        // opening it adds no record 40206, as the null check shows.
        app.click("tv_apply_detail_phone");
        app.clickText("去确认");
        assertTrue(app.top() instanceof InterviewAgreementActivity);
        assertNull(record("30202", "40206"));
        app.top().onBackPressed();
        app.settle();

        // Here tv_apply_detail_consult refuses the release: record 40206 appears with status 4 and
        // the screen shows 已拒绝.
        app.click("tv_apply_detail_consult");

        assertTrue(app.top() instanceof ApplyDetailActivity);
        assertTrue(app.texts().toString(), app.texts().contains("已拒绝"));
        assertEquals(4, record("30202", "40206").get("status").getAsInt());
    }

    @Test
    public void endingAGuaranteedOrderAsksOnceMoreAndReleases() {
        openOlder("加拿大电焊工");
        app.clickText("商家发起订单结束确认");
        app.click("tv_apply_enrollnotify_success_confirm");
        // The confirm is followed by a second question, answered with 同意放款, and only after both
        // does record 40204 exist with status 2.
        app.clickText("同意放款");

        assertTrue(app.top() instanceof ApplyDetailActivity);
        assertTrue(app.texts().toString(), app.texts().contains("订单结束确认"));
        assertEquals(2, record("30202", "40204").get("status").getAsInt());
    }

    @Test
    public void aFailedInterviewOffersJobsOfTheSameKind() {
        openOlder("澳洲中餐厅厨师");
        app.clickText("商家向您发起面试结果通知");
        assertTrue(app.top() instanceof EnrollFailActivity);

        // showTextView leads to a screen of jobs of the same kind, one of which the test expects
        // by name.
        app.click("showTextView");

        assertTrue(app.top() instanceof OperateActivity);
        assertTrue(app.texts().toString(), app.texts().contains("日本中餐厨师"));
    }

    @Test
    public void aBalanceToPayGoesToThePayScreenAndStaysUnpaid() {
        openOlder("加拿大电焊工");
        app.clickText("商家向你发起一笔收款");
        assertTrue(app.top() instanceof PayWaitActivity);

        app.click("pay_button");

        assertTrue(app.top() instanceof WayPayActivity);
        assertTrue(app.texts().toString(), app.texts().contains("2000.00 元"));
        // Reaching the pay screen with the 2000.00 amount adds no record 40203, since nothing has
        // been paid yet.
        assertNull(record("30202", "40203"));
    }
}
