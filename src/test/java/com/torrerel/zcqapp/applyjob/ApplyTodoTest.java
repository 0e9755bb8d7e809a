package com.torrerel.zcqapp.applyjob;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.applyjob.detail.ApplyDetailActivity;
import com.torrerel.zcqapp.applyjob.detail.SignStateActivity;
import com.torrerel.zcqapp.applyjob.list.ApplyListActivity;
import com.torrerel.zcqapp.applyjob.ui.EnrollSuccessActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        assertEquals(3, apply.get("stage").getAsInt());
    }
}
