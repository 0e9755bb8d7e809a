package com.torrerel.zcqapp.ranking;

import android.content.Intent;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.ranking.ui.RankingJobActivity;
import com.torrerel.zcqapp.ranking.ui.RankingSuccessActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The adviser's success cases of the interview ranking, opened by their intent: one still to complete is completed. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void aCaseToCompleteIsCompletedAndListedAgain() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.launch(RankingSuccessActivity.class, new Intent(RuntimeEnvironment.getApplication(), RankingSuccessActivity.class));
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("河北 陈静成功应聘厨师"));
        assertTrue(texts.toString(), texts.contains("完善信息"));

        app.clickText("完善信息");
        assertTrue(String.valueOf(app.top()), app.top() instanceof RankingJobActivity);
        app.type("one_price_tv", "9000");
        app.type("one_price_fu_edit", "2000");
        app.type("one_price_mian_edit", "800");
        app.click("one_mian_time_edit");
        app.clickText("确定");
        app.type("raking_job_edit", "新加坡酒店后厨，签约顺利");
        app.click("post_job_bottom_submit");
        app.click("ok");

        texts = app.texts();
        assertTrue(String.valueOf(app.top()), app.top() instanceof RankingSuccessActivity);
        assertTrue(texts.toString(), texts.contains("新加坡酒店后厨，签约顺利"));
        assertFalse(texts.toString(), texts.contains("完善信息"));
    }
}
