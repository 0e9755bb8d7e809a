/*
 * Drives the app through AppDriver against the stub server, which starts once for the class, and
 * signs in a new driver before each test. A job is reached either from the first row of the jobs
 * tab or from a deep link, and both lead to the embedded detail page. openJobScreen then sends the
 * page's native-route message to reach the native job screen, and other test classes reuse these
 * two static helpers. Each test checks what the screen shows and what the stub store holds, and
 * tests that add store records take them out again.
 */
package com.torrerel.zcqapp.communal;

import com.torrerel.flutter.FlutterActivity;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.communal.ui.ReportActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** View a job: a jobs row or a job link opens the embedded detail page, whose native side shares and reports; the native job screen. */
@RunWith(RobolectricTestRunner.class)
public class JobDetailTest {
    /**
     * Reassigned by signIn before every test, so no test works with a driver that another test has
     * already moved through screens.
     */
    private AppDriver app;

    @BeforeClass
    public static void server() {
        // Runs once for the class, before any driver exists; JUnit requires a @BeforeClass method
        // to be static.
        AppDriver.startServer();
    }

    @Before
    public void signIn() {
        app = new AppDriver();
        app.signIn();
    }

    /** The signed-in user opens a link to the job: the embedded detail page of the job. */
    public static void openJobPage(AppDriver app, String jobId) {
        // A deep link carries the job id as ID; the check two lines down expects the page route
        // with isDetails=0, while a row tapped in the jobs tab gives isDetails=1.
        app.openLink("zcq://open?param=jobDetails&ID=" + jobId);
        assertTrue("the embedded page: " + app.top(), app.top() instanceof FlutterActivity);
        assertTrue(app.texts().toString(), app.texts().contains("jobDetails?jobId=" + jobId + "&isDetails=0&viewChannelId="));
    }

    /** From the embedded page, the native job screen (the page opens it by class name). */
    public static PostInfoActivity openJobScreen(AppDriver app, String jobId) {
        openJobPage(app, jobId);
        // The JSON names the native screen by its full class name and passes the job id as wid, so
        // the page opens PostInfoActivity for that job.
        app.dart("goNativeViewRouter", "{\"className\":\"com.torrerel.zcqapp.communal.ui.PostInfoActivity\",\"parameters\":{\"wid\":\"" + jobId + "\"}}");
        assertTrue("the native job screen: " + app.top(), app.top() instanceof PostInfoActivity);
        return (PostInfoActivity) app.top();
    }

    @Test
    public void aJobsRowOpensTheEmbeddedPageWhichSharesTheJobAndItsReportNeedsAReason() {
        // The filter guide flag is stored as false before the jobs tab opens.
        com.torrerel.zcqapp.base.AppPreferences.getInstance().putBoolean("isShowPostFilterGuide", false);
        app.clickText("岗位");
        // Row 0 of the recommended list is the seeded job 30001, which the route check below
        // expects.
        app.clickItem("rv_seekjob_recommend_job", 0);
        assertTrue("the embedded page: " + app.top(), app.top() instanceof FlutterActivity);
        assertTrue(app.texts().toString(), app.texts().contains("jobDetails?jobId=30001&isDetails=1&viewChannelId="));

        // The share message carries the job's fields as the page would send them; the share sheet
        // it opens holds the report entry tapped next.
        app.dart("shareJobDetails", "{\"id\":\"30001\",\"name\":\"日本中餐厨师\",\"userId\":\"10002\",\"minSalary\":120000,"
                + "\"maxSalary\":180000,\"isDetails\":true,\"publisherItem\":{\"userId\":\"10002\",\"userName\":\"东京樱花餐饮株式会社\"}}");
        app.clickText("举报");
        assertTrue("the report screen: " + app.top(), app.top() instanceof ReportActivity);

        // Counted before submitting, so the assertion at the end shows that a report with no
        // reason adds no complaint.
        int reports = StubServer.store().list("complaints").size();
        app.clickText("提交");

        // getTextOfLatestToast gives null when no toast was shown; String.valueOf turns that into
        // "null" so the failure names the missing text.
        assertEquals("请选择举报原因", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.top() instanceof ReportActivity);
        assertEquals(reports, StubServer.store().list("complaints").size());
    }

    @Test
    public void theNativeScreenShowsTheJobTheServerHoldsWithSimilarJobsAndThePublishersPhone() {
        openJobScreen(app, "39001");
        // on the screen, not only among its views
        assertTrue(app.find("post_info_job_name").getGlobalVisibleRect(new android.graphics.Rect()));
        assertTrue(app.texts().toString(), app.texts().contains("日本食品加工"));
        assertTrue(app.texts().toString(), app.texts().contains("日本·大阪"));
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("面试方式：视频面试", "签证类型：工作签证")));

        // the user allows calls when the app asks
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        app.click("post_frame_phone");
        assertTrue("the publisher's phone shows: " + app.texts(), app.texts().toString().contains("13900000001"));
    }

    @Test
    public void aSimilarJobIsAppliedForFromTheNativeScreen() {
        // The snapshot and the count are taken before the screen opens, and forgetSince in the
        // finally block rolls back the application even when an assertion fails.
        java.util.Map<String, java.util.List<com.google.gson.JsonElement>> before = ApplyTest.remember();
        int applications = StubServer.store().list("applications").size();
        openJobScreen(app, "39001");
        // The similar jobs and their apply button sit at the end of the scroll view.
        app.scrollToEnd("info_scroll");
        app.click("tv_home_page_post_sign");
        try {
            assertEquals(applications + 1, StubServer.store().list("applications").size());
            assertTrue("the application is done: " + app.texts(), app.texts().contains("请到应聘记录中查看"));
        } finally {
            ApplyTest.forgetSince(before);
        }
    }

    @Test
    public void aJobCollectedOnTheNativeScreenShowsInMyCollection() {
        openJobScreen(app, "39001");
        app.click("common_post_title_save");
        // what 我的 → 收藏 lists
        com.google.gson.JsonObject mark = StubServer.store().find("favorites", "sourceId", "39001");
        StubServer.store().list("favorites").remove(mark);

        assertEquals("10001", mark.get("userId").getAsString());
        assertEquals("job", mark.get("sourceType").getAsString());
    }

    @Test
    public void theBannersTipsPageSendsWhatTheUserWantsToKnowOfTheJob() {
        openJobScreen(app, "30006");
        // the banner turns by itself too: the tips page after the two pictures is the one with 我想了解
        for (int i = 0; i < 6 && app.find("tv_banner_operate") == null; i++) {
            app.swipe("post_info_header_desc_banner", 1);
        }
        app.click("tv_banner_operate");
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("工作环境", "住宿环境", "伙食情况")));
        int saved = StubServer.store().list("jobWantToKnow").size();
        // The assertion expects click to report false while no box is ticked.
        assertEquals("确定 does nothing while no box is ticked", false, app.click("ok"));
        assertEquals(saved, StubServer.store().list("jobWantToKnow").size());

        app.click("cb_want_to_know_1");
        app.click("cb_want_to_know_3");
        app.click("ok");
        com.google.gson.JsonObject picks = StubServer.store().find("jobWantToKnow", "jobId", "30006");
        StubServer.store().list("jobWantToKnow").remove(picks);

        assertEquals("10001", picks.get("userId").getAsString());
        // Ticking boxes 1 and 3 is stored as the comma-joined "1,3", with the signed-in user's id
        // 10001 beside it.
        assertEquals("1,3", picks.get("dataType").getAsString());
    }
}
