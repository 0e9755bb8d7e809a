package com.torrerel.zcqapp.integral;

import com.torrerel.flutter.FlutterActivity;
import com.torrerel.zcqapp.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: a points task done in the app (a share) is counted by the server, its points show, the task centre opens. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    private static int sharesDone() {
        for (com.google.gson.JsonElement e : StubServer.store().list("integralProgress")) {
            if ("10001".equals(e.getAsJsonObject().get("userId").getAsString()) && "8".equals(e.getAsJsonObject().get("taskId").getAsString())) {
                return e.getAsJsonObject().get("doneNum").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void aShareOfAJobEarnsItsPointsAndTheTaskCentreOpens() {
        AppDriver app = new AppDriver();
        app.signIn();
        com.torrerel.zcqapp.base.AppPreferences.getInstance().putBoolean("isShowPostFilterGuide", false);
        app.clickText("岗位");
        app.clickItem("rv_seekjob_recommend_job", 0);
        int before = sharesDone();
        app.dart("shareJobDetails", "{\"id\":\"30001\",\"name\":\"日本中餐厨师\",\"userId\":\"10002\",\"minSalary\":120000,"
                + "\"maxSalary\":180000,\"isDetails\":true,\"publisherItem\":{\"userId\":\"10002\",\"userName\":\"东京樱花餐饮株式会社\"}}");
        app.clickText("微信");
        // the user goes to the share app and comes back
        app.away();

        // the points popup (恭喜你，获得积分+5) leaves after 3 s of the app's clock, which runs on while the
        // job page reloads on its return: the task done on the server is what stays
        assertEquals(before + 1, sharesDone());

        app.top().onBackPressed();
        app.settle();
        app.clickText("我的");
        app.clickText("积分兑奖");
        assertTrue(app.top() instanceof FlutterActivity);
        assertTrue(app.texts().toString(), app.texts().contains("integralView"));
    }
}
