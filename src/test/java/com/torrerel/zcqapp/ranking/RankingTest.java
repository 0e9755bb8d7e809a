/*
 * Covers the interview ranking screens with the stub server's seed data: the success list and its
 * completion form, the post form with its three-level residence picker, and the ranking tab. The
 * list and form tests launch their activities straight from an intent. The tab tests attach a
 * RankingFragment to whatever screen signIn returns, through the ranking helper, which also checks
 * the seeded top entry before handing the driver back. The phone number picks a seeded user, and
 * the user's company decides whether the post button shows. Posting is checked on screen and by
 * counting rankingCases in the store.
 */
package com.torrerel.zcqapp.ranking;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.ranking.ui.RankingFragment;
import com.torrerel.zcqapp.ranking.ui.RankingJobActivity;
import com.torrerel.zcqapp.ranking.ui.RankingPostActivity;
import com.torrerel.zcqapp.ranking.ui.RankingSuccessActivity;
import com.torrerel.zcqapp.users.ui.NewCompanyInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The adviser's success cases of the interview ranking, opened by their intent: one is posted, its
 * residence picked province, city and district; one still to complete is completed.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void aCaseToCompleteIsCompletedAndListedAgain() {
        AppDriver app = new AppDriver();
        // This seeded user has a case still to complete, which the first two asserts depend on.
        app.signIn("13800000004");
        app.launch(RankingSuccessActivity.class, new Intent(RuntimeEnvironment.getApplication(), RankingSuccessActivity.class));
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("河北 陈静成功应聘厨师"));
        assertTrue(texts.toString(), texts.contains("完善信息"));

        app.clickText("完善信息");
        assertTrue(String.valueOf(app.top()), app.top() instanceof RankingJobActivity);
        app.type("one_price_tv", "9000");
        app.type("one_price_fu_edit", "2000");
        app.type("one_price_mian_edit", "800");
        // Clicking the time field opens a picker, and its confirm takes whatever value it offers
        // by default.
        app.click("one_mian_time_edit");
        app.clickText("确定");
        app.type("raking_job_edit", "新加坡酒店后厨，签约顺利");
        app.click("post_job_bottom_submit");
        app.click("ok");

        // Read again after the confirm: the list must show the typed note and no longer offer the
        // completion button, so the entry now counts as complete.
        texts = app.texts();
        assertTrue(String.valueOf(app.top()), app.top() instanceof RankingSuccessActivity);
        assertTrue(texts.toString(), texts.contains("新加坡酒店后厨，签约顺利"));
        assertFalse(texts.toString(), texts.contains("完善信息"));
    }

    @Test
    public void aCaseIsPostedWithTheResidencePickedDownToTheDistrict() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.launch(RankingPostActivity.class, new Intent(RuntimeEnvironment.getApplication(), RankingPostActivity.class));
        app.type("one_name_info", "钱伟");
        app.type("one_phone_info_tv", "13900000009");
        app.click("one_address_info_tv");
        // Each click goes one level down, province, city, district; the field then shows the three
        // names joined without spaces.
        app.clickText("河北");
        app.clickText("石家庄市");
        app.clickText("长安区");
        assertTrue(String.valueOf(app.top()), app.top() instanceof RankingPostActivity);
        assertTrue(app.texts().toString(), app.texts().contains("河北石家庄市长安区"));
        app.type("one_job_info_tv", "焊工");
        app.type("one_address_tv", "日本大阪");
        // Counted just before submit, so get(before) is the new case: with 5 cases stored, it
        // lands at index 5.
        int before = StubServer.store().list("rankingCases").size();
        app.click("post_bottom_submit");

        // After posting, the form hands over to the job form, the same screen the completion test
        // fills.
        assertTrue(String.valueOf(app.top()), app.top() instanceof RankingJobActivity);
        assertEquals(before + 1, StubServer.store().list("rankingCases").size());
        assertEquals("河北石家庄市长安区", StubServer.store().list("rankingCases").get(before).getAsJsonObject().get("residenceAddress").getAsString());
    }

    /** The ranking tab, hosted in a screen as the old main screen hosted its tabs, for the user of this phone. */
    private static AppDriver ranking(String phone) {
        AppDriver app = new AppDriver();
        // signIn returns the screen it ends on, cast here to host the fragment; commitNow attaches
        // it synchronously, so settle and the text checks see it.
        FragmentActivity host = (FragmentActivity) app.signIn(phone);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RankingFragment()).commitNow();
        app.settle();
        List<String> texts = app.texts();
        // These checks run for every caller, so every phone passed in must see the same seeded
        // ranking.
        assertTrue(texts.toString(), texts.contains("周强"));
        assertTrue(texts.toString(), texts.contains("成功招到:2人"));
        return app;
    }

    @Test
    public void aVerifiedCompanyPostsACaseFromTheRanking() {
        AppDriver app = ranking("13800000004");
        app.click("ranking_image_view");
        assertTrue(String.valueOf(app.top()), app.top() instanceof RankingPostActivity);
    }

    @Test
    public void aCompanyOfTheRankingOpensItsPage() {
        AppDriver app = ranking("13800000002");
        app.clickText("周强");
        assertTrue(String.valueOf(app.top()), app.top() instanceof NewCompanyInfoActivity);
        // The company page is checked for its name and address, then its success-case tab must
        // agree with the ranking's count of 2.
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("示例劳务服务有限公司", "上海市浦东新区世纪大道100号")));
        app.clickText("成功案例");
        assertTrue("the cases the ranking counts: " + app.texts(), app.texts().containsAll(List.of("共2个", "陈静")));
    }

    @Test
    public void anAdviserWhoseCompanyIsNotVerifiedSeesTheRankingButMayNotPost() {
        // find gives null when the view is absent, so the post button must be missing entirely,
        // while the helper has still checked that the ranking shows.
        assertNull(ranking("13800000000").find("ranking_image_view"));
    }
}
