/*
 * Each test builds its own driver, signs in as the default user and launches the old native job
 * screen with the job id in the wid extra. Tests then check the texts shown, open the sub-screens
 * for more info, comments and salary, and read the stub store records for the user and the job
 * comments. The comment tests depend on the nickname check and on which name the server stores
 * with each comment. The last test opens a job id the server does not hold and checks the screen
 * stays after a tap.
 */
package com.torrerel.zcqapp.jobdetails;

import android.content.Intent;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.communal.ui.EvaluateActivity;
import com.torrerel.zcqapp.jobdetails.ui.MoreEvaluateActivity;
import com.torrerel.zcqapp.jobdetails.ui.NewPostInfoActivity;
import com.torrerel.zcqapp.jobdetails.ui.PostMessageActivity;
import com.torrerel.zcqapp.jobdetails.ui.PostSalaryActivity;
import com.torrerel.zcqapp.users.ui.OperateActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The old native job detail, a screen that only old code starts: the job the server holds, its more-info screen, and the comments screen. */
@RunWith(RobolectricTestRunner.class)
public class OldJobDetailTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void theJobShowsWithItsInfoAndComments() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.launch(NewPostInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewPostInfoActivity.class).putExtra("wid", "39001"));
        assertTrue(app.texts().toString(), app.texts().contains("日本食品加工"));
        // The count in brackets matches the one comment seeded for job 39001.
        assertTrue(app.texts().toString(), app.texts().contains("评论(1)"));
        assertTrue(app.texts().toString(), app.texts().contains("2027-06-30")); // 岗位到期时间

        app.click("job_message_more");
        assertTrue(String.valueOf(app.top()), app.top() instanceof PostMessageActivity);

        // The comments screen takes the job id under the extra name code, not wid.
        app.launch(MoreEvaluateActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoreEvaluateActivity.class).putExtra("code", "39001"));
        assertTrue(app.texts().toString(), app.texts().contains("面试很顺利，工厂环境不错。"));
    }

    @Test
    public void anApplicantCommentsUnderANewNicknameThatNoOtherUserHas() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.launch(NewPostInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewPostInfoActivity.class).putExtra("wid", "7001"));
        app.click("post_frame_evaluate");
        assertTrue(String.valueOf(app.top()), app.top() instanceof EvaluateActivity);
        app.click("eva_stage_name");
        app.type("stage_edit", "王主播");
        // A nickname another user already has is refused with a toast as soon as it is typed.
        assertEquals("花名不可用，请重新填写", ShadowToast.getTextOfLatestToast());

        app.type("stage_edit", "东京打工人");
        app.type("edit_evaluate", "请问宿舍几人一间？");
        app.click("eva_submit");
        // The accepted nickname is saved on user 10001 and becomes the userName of the new
        // comment.
        assertEquals("东京打工人", StubServer.store().find("users", "id", "10001").get("nickname").getAsString());
        assertEquals("东京打工人", StubServer.store().find("jobComments", "content", "请问宿舍几人一间？").get("userName").getAsString());

        // the jobs one commented on
        app.launch(OperateActivity.class, new Intent(RuntimeEnvironment.getApplication(), OperateActivity.class).putExtra("TYPE", 3));
        assertTrue(app.texts().toString(), app.texts().contains("日本食品加工厂厨师"));
    }

    @Test
    public void aCommentMadeAfterLeavingTheNicknameGoesUnderTheAccountName() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.launch(NewPostInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewPostInfoActivity.class).putExtra("wid", "7001"));
        app.click("post_frame_evaluate");
        app.click("eva_stage_name");
        app.type("stage_edit", "东京打工人");
        // Tapping the nickname option a second time leaves nickname mode, so the comment is stored
        // under the account's own name and not the nickname typed.
        app.click("eva_stage_name");
        app.type("edit_evaluate", "工资每月几号发？");
        app.click("eva_submit");
        assertEquals("张三", StubServer.store().find("jobComments", "content", "工资每月几号发？").get("userName").getAsString());
    }

    @Test
    public void aListedJobShowsItsDeadlineAndItsPublishersPhone() {
        AppDriver app = new AppDriver();
        app.signIn();
        // The call permission is allowed before launch so the phone tap shows the publisher's
        // number.
        app.allowPermissions();
        app.launch(NewPostInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewPostInfoActivity.class).putExtra("wid", "30006"));
        assertTrue(app.texts().toString(), app.texts().contains("2027-06-30"));
        app.click("post_frame_phone");
        assertTrue(app.texts().toString(), app.texts().contains("13800000002"));
    }

    @Test
    public void theSalaryScreenOpensForAJobWithNoWelfareList() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.launch(NewPostInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewPostInfoActivity.class).putExtra("wid", "39001"));
        // Job 39001 has no welfare list; the test checks that the salary screen still opens.
        app.click("salary_more");
        assertTrue(String.valueOf(app.top()), app.top() instanceof PostSalaryActivity);
    }

    @Test
    public void tappingSaveOnAJobThatDidNotLoadKeepsTheScreen() {
        AppDriver app = new AppDriver();
        app.signIn();
        // The server holds no job 99999, so nothing loads; tapping save must leave this screen on
        // top.
        app.launch(NewPostInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewPostInfoActivity.class).putExtra("wid", "99999"));
        app.click("common_post_title_save");
        assertTrue(String.valueOf(app.top()), app.top() instanceof NewPostInfoActivity);
    }

}
