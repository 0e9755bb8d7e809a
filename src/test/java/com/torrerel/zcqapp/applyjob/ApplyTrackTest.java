package com.torrerel.zcqapp.applyjob;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.applyjob.detail.ApplyDetailActivity;
import com.torrerel.zcqapp.applyjob.list.ApplyListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: track my applications, from tab 4 to an application's detail. */
@RunWith(RobolectricTestRunner.class)
public class ApplyTrackTest {
    private AppDriver app;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void openMyApplications() {
        app = new AppDriver();
        app.signIn();
        app.clickText("我的");
        app.click("frame_apply");
        assertTrue(app.top() instanceof ApplyListActivity);
    }

    @Test
    public void theListOpensAnApplicationWithItsToDosStepsAndRecords() {
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("新加坡建筑钢筋工", "日本食品加工厂厨师")));

        app.clickText("日本食品加工厂厨师");

        assertTrue(app.top() instanceof ApplyDetailActivity);
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.containsAll(List.of("我的应聘", "商家通知您面试", "报名成功",
                "支付金额：5000元", "申请退款")));
    }

    @Test
    public void aPaidApplicationIsNotCancelledAndSaysWhy() {
        app.clickText("日本食品加工厂厨师");
        app.click("title_right_image");
        app.clickText("取消应聘");
        app.clickText("确定");

        assertTrue(app.texts().toString(), app.texts().contains("取消应聘失败"));
        assertEquals(2, StubServer.store().find("applications", "id", "30001").get("status").getAsInt());
    }
}
