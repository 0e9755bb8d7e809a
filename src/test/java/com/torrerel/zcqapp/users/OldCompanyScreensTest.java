/*
 * Drives old company screens under Robolectric: the hot-jobs fragment hosted on the signed-in top
 * activity, the company page opened by a router call or built for recreation, the album and videos
 * screens, and CompayInfoActivity. Expected list lengths are counted from the store's jobs list
 * before the screen loads, so the checks follow the seed data. Lists show 15 jobs on the first
 * page and reach the full count after scrolling to the end. The chat test resets static fields of
 * ChatDetialActivity in finally, because they outlive the activity.
 */
package com.torrerel.zcqapp.users;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.base.widget.refreshlayout.RecycleRefreshLayout;
import com.torrerel.zcqapp.chitchat.ui.ChatDetialActivity;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.users.ui.CompayInfoActivity;
import com.torrerel.zcqapp.users.ui.NewCompanyInfoActivity;
import com.torrerel.zcqapp.users.ui.NewHotJobFragment;
import com.torrerel.zcqapp.users.ui.NewPhotoActivity;
import com.torrerel.zcqapp.users.ui.NewVideosActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The old company screens of users that only old code starts: opened by intent or hosted as their fragments are, with what the server holds. */
@RunWith(RobolectricTestRunner.class)
public class OldCompanyScreensTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void theHotJobsOfAKeywordShowAPageAndTheNextOneAndOpenAJob() {
        // Counts open jobs (status 0) whose name contains the keyword, which is the length the
        // list must reach after paging; with 20 matches it would show 15, then 20.
        int open = 0;
        for (JsonElement e : StubServer.store().list("jobs")) {
            JsonObject job = e.getAsJsonObject();
            if (job.get("status").getAsInt() == 0 && job.get("name").getAsString().contains("日本")) {
                open++;
            }
        }
        AppDriver app = new AppDriver();
        app.signIn();
        // The fragment is added over the top activity's content view and committed at once, so its
        // views exist before settle loads the first page.
        FragmentActivity host = (FragmentActivity) app.top();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NewHotJobFragment.newInstance("日本")).commitNow();
        app.settle();
        PullRefreshLayout list = (PullRefreshLayout) app.find("hot_job_pullRefresh");
        assertEquals(15, list.getRecyclerView().getAdapter().getItemCount());
        List<String> texts = app.texts();
        // the most browsed first
        assertTrue(texts.toString(), texts.contains("日本留学生便利店兼职（二期）"));
        // A job whose name lacks the keyword must not show, and the back-to-top footer appears
        // only once the list is exhausted.
        assertFalse(texts.toString(), texts.contains("新加坡木工"));
        assertFalse(texts.toString(), texts.contains("回到顶部"));

        app.scrollToEnd("hot_job_pullRefresh");
        assertEquals(open, list.getRecyclerView().getAdapter().getItemCount());
        // After the last page the footer must be shown.
        assertTrue(app.texts().toString(), app.texts().contains("回到顶部"));

        app.click("post_relative");
        assertTrue(String.valueOf(app.top()), app.top() instanceof PostInfoActivity);
    }

    @Test
    public void theCompanyPageOpensByItsClassNameWithItsTabs() {
        AppDriver app = new AppDriver();
        app.signIn();
        // openJobPage first puts a job page on top; the router call then names the company page's
        // class and passes userId as its parameter.
        com.torrerel.zcqapp.communal.JobDetailTest.openJobPage(app, "30005");
        app.dart("goNativeViewRouter", "{\"className\":\"com.torrerel.zcqapp.users.ui.NewCompanyInfoActivity\",\"parameters\":{\"userId\":\"10002\"}}");
        assertTrue(String.valueOf(app.top()), app.top() instanceof com.torrerel.zcqapp.users.ui.NewCompanyInfoActivity);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("成功案例") && texts.contains("公司介绍") && texts.contains("热招职位"));
        assertTrue(texts.toString(), texts.contains("天津劳务服务有限公司") && texts.contains("日本留学生便利店兼职（二期）"));
        // On this page the hot-jobs list found under that id is a RecycleRefreshLayout.
        assertTrue(app.find("hot_job_pullRefresh") instanceof com.torrerel.zcqapp.base.widget.refreshlayout.RecycleRefreshLayout);
    }

    /** The company page made anew from its saved state (as after a rotation) still lists the company's hot jobs. */
    @Test
    public void theCompanyPagesHotJobsStayWhenThePageIsRecreated() {
        AppDriver app = new AppDriver();
        app.signIn();
        // buildActivity(...).setup() gives a controller whose recreate destroys and rebuilds the
        // page as a configuration change does.
        ActivityController<NewCompanyInfoActivity> page = Robolectric.buildActivity(NewCompanyInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewCompanyInfoActivity.class).putExtra("userId", "10002")).setup();
        app.settle();
        RecycleRefreshLayout list = page.get().findViewById(com.torrerel.zcqapp.R.id.hot_job_pullRefresh);
        int shown = list.getRecyclerView().getAdapter().getItemCount();
        page.recreate();
        app.settle();
        // The list is looked up again, since the old view belongs to the destroyed instance.
        list = page.get().findViewById(com.torrerel.zcqapp.R.id.hot_job_pullRefresh);
        assertEquals(shown, list.getRecyclerView().getAdapter().getItemCount());
    }

    /** The album and the videos answered with a code other than 200 (here: no user named) take their loading box away. */
    @Test
    public void theAlbumAndVideosEndTheirLoadingWhenTheServerRefuses() {
        AppDriver app = new AppDriver();
        app.signIn();
        for (Class<? extends Activity> screen : List.of(NewPhotoActivity.class, NewVideosActivity.class)) {
            // Each screen is launched without a userId and checked right after launch, with no
            // settle.
            app.launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
            assertFalse(screen + ": " + app.texts(), app.texts().toString().contains("数据请求中"));
        }
    }

    /** A company's album lays out its photo rows. */
    @Test
    public void aCompanysAlbumShowsItsPhotos() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.launch(NewPhotoActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewPhotoActivity.class).putExtra("userId", "10002"));
        assertTrue(app.texts().toString(), app.texts().contains("公司年会合影"));
    }

    /**
     * Builds the intent for the older company page of the given user id; callers add further
     * extras to it.
     */
    private static Intent companyPage(String userId) {
        return new Intent(RuntimeEnvironment.getApplication(), CompayInfoActivity.class).putExtra("userId", userId);
    }

    @Test
    public void aCompanysPageShowsItsVerificationAndGoesOnToTheMainScreen() {
        AppDriver app = new AppDriver();
        app.signIn();
        CompayInfoActivity page = app.launch(CompayInfoActivity.class, companyPage("10004"));
        app.settle();
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("示例劳务服务有限公司"));
        assertTrue(texts.toString(), texts.contains("上海市浦东新区世纪大道100号"));
        assertTrue(texts.toString(), texts.contains("021-0000-0000"));
        assertTrue(texts.toString(), texts.contains("已认证"));
        assertTrue(texts.toString(), texts.contains("企业"));

        // The verify entry must open MainActivity with AUTH_TYPE 1 (the -1 default means the extra
        // is missing) and finish the company page.
        app.click("compay_shi_view");
        assertTrue(String.valueOf(app.top()), app.top() instanceof MainActivity);
        assertEquals(1, app.top().getIntent().getIntExtra("AUTH_TYPE", -1));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theUsersOwnPageListsTheirJobsAPageAtATime() {
        // Counts user 10002's open jobs, which is the length the list must reach after paging.
        int open = 0;
        for (JsonElement e : StubServer.store().list("jobs")) {
            JsonObject job = e.getAsJsonObject();
            if (job.get("status").getAsInt() == 0 && job.get("userId").getAsString().equals("10002")) {
                open++;
            }
        }
        AppDriver app = new AppDriver();
        app.signIn();
        app.launch(CompayInfoActivity.class, companyPage("10002").putExtra("MJOBWHETHER", true));
        app.settle();
        // With MJOBWHETHER set, the page lists the user's own jobs, and the verify entry is absent
        // from the view tree.
        assertEquals(null, app.find("compay_shi_view"));
        PullRefreshLayout list = (PullRefreshLayout) app.find("listview");
        // The adapter holds one item besides the jobs, so the first page counts 1 + 15 and the
        // full list 1 + open.
        assertEquals(1 + 15, list.getRecyclerView().getAdapter().getItemCount());
        app.scrollToEnd("listview");
        assertEquals(1 + open, list.getRecyclerView().getAdapter().getItemCount());

        app.click("main_item_layout");
        assertTrue(String.valueOf(app.top()), app.top() instanceof PostInfoActivity);
    }

    @Test
    public void theChatButtonOpensASessionWithTheCompany() {
        // The session count is taken first, so the new session is found at that index with the
        // company's user as friendId.
        int before = StubServer.store().list("chatSessions").size();
        AppDriver app = new AppDriver();
        app.signIn();
        CompayInfoActivity page = app.launch(CompayInfoActivity.class, companyPage("10004").putExtra("chat", true));
        app.settle();
        try {
            app.clickText("发消息");
            // Sending a message must finish the company page and create one session.
            assertTrue(page.isFinishing());
            assertEquals(before + 1, StubServer.store().list("chatSessions").size());
            JsonObject session = StubServer.store().list("chatSessions").get(before).getAsJsonObject();
            assertEquals("10004", session.get("friendId").getAsString());
        } finally {
            // the chat screen's session is static: the next test's starts with none
            ChatDetialActivity.needReload = false;
            ChatDetialActivity.friendId = 0;
            ChatDetialActivity.friendName = null;
        }
    }
}
