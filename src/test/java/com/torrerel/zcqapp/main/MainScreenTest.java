/*
 * Drives the signed-in main screen through AppDriver against the stub server, checking its tab
 * switches, the index popups, the change of service company and the live-list link. The server is
 * started once for the class, while each test builds its own AppDriver and signs in. Tests that
 * add or change store data put it back in a finally block, so later tests see the seed. Tab checks
 * read MainActivity.getTabPosition and, through visible, which fragment of the activity's fragment
 * manager is showing.
 */
package com.torrerel.zcqapp.main;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.applyjob.list.ApplyListActivity;
import com.torrerel.zcqapp.article.ui.ArticleLiveFragment;
import com.torrerel.zcqapp.base.ui.WelcomeActivity;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.mine.ui.MineBrowsingHistoryActivity;
import com.torrerel.zcqapp.mine.ui.NewMineFragment;
import com.torrerel.zcqapp.seekjob.SeekJobFragment;
import com.torrerel.zcqapp.sendorders.ui.SendOrderChangeMerchantActivity;
import com.torrerel.zcqapp.users.ui.MainCompanyFragment;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main screen: its tabs, and the prompts it runs from the server's data. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @BeforeClass
    public static void server() {
        // One server serves every test of the class, so store changes made by one test stay
        // visible to the next unless that test undoes them.
        AppDriver.startServer();
    }

    @Test
    public void theTabsSwitchAndThePendingToDoLeadsToTheApplications() {
        AppDriver app = new AppDriver();
        MainActivity main = (MainActivity) app.signIn();

        // Right after sign-in the seed's index popup must be on screen, and its text must be among
        // all the texts joined with "|".
        assertNotNull("the index popup of the server shows", app.find("image_view_operate"));
        assertTrue(String.join("|", app.texts()).contains("【德国养老院护工】"));
        app.clickText("岗位");
        // The "岗位" tab is position 2; the checks after it show that switching to "我的" hides the
        // job fragment rather than showing both.
        assertEquals(2, main.getTabPosition());
        assertTrue(visible(main, SeekJobFragment.class));
        app.clickText("我的");
        assertTrue(visible(main, NewMineFragment.class));
        assertTrue(!visible(main, SeekJobFragment.class));

        // The to-do on the "我的" tab leads to ApplyListActivity.
        app.clickText("去处理");
        assertTrue("the to-do opens the applications: " + app.top(), app.top() instanceof ApplyListActivity);
    }

    @Test
    public void theJobRecommendPopupShowsTheJobsAndAppliesForThemAll() {
        // A popup of type 3 at the "index" position with startAt 0 is added to the store before
        // sign-in, so the main screen's first load can fetch it.
        JsonObject popup = new JsonObject();
        popup.addProperty("id", 13);
        popup.addProperty("position", "index");
        popup.addProperty("type", 3);
        popup.addProperty("startAt", 0);
        StubServer.store().list("popups").add(popup);
        // The applications held before the test are remembered, so forgetSince can be handed that
        // snapshot in finally once the one-tap apply has added to them.
        java.util.Map<String, List<com.google.gson.JsonElement>> before = com.torrerel.zcqapp.communal.ApplyTest.remember();
        AppDriver app = new AppDriver();
        try {
            app.signIn();
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) app.find("rv_job_recommend_list");
            int jobs = list.getAdapter().getItemCount();
            // At least one job must be listed, and its first row must really be on screen, not
            // just in the adapter.
            assertTrue(jobs > 0 && list.getChildAt(0).getGlobalVisibleRect(new android.graphics.Rect()));
            assertTrue(app.texts().toString(), app.texts().contains("一键报名"));
            app.clickItem("rv_job_recommend_list", 0);
            assertTrue("a row opens its job: " + app.top(), app.top() instanceof com.torrerel.flutter.FlutterActivity);
            // Back from the job's detail, settle lets the main screen return before counting; the
            // count is taken just before the one-tap apply so that the difference comes from that
            // tap alone.
            app.top().onBackPressed();
            app.settle();
            int applications = StubServer.store().list("applications").size();

            app.clickText("一键报名");
            // One application per listed job: with 3 jobs in the adapter and 5 applications
            // before, the store must hold 8.
            assertEquals(applications + jobs, StubServer.store().list("applications").size());
            assertNull("the popup closes", app.find("rv_job_recommend_list"));
        } finally {
            // Removing the popup keeps it from showing in later tests of the class.
            StubServer.store().list("popups").remove(popup);
            com.torrerel.zcqapp.communal.ApplyTest.forgetSince(before);
        }
    }

    @Test
    public void aChangeOfTheServiceCompanyIsSentAndTheButtonGoes() {
        AppDriver app = new AppDriver();
        MainActivity main = (MainActivity) app.signIn();
        app.click("iv_main_change_enterprise");
        assertTrue(app.texts().contains("出国顾问：李经理"));
        app.clickText("申请换一家服务商");
        assertTrue(app.top() instanceof SendOrderChangeMerchantActivity);
        // The choices map to the codes checked below: rb_post_no gives noPositionsInterest "2",
        // rb_consult_yes gives noAnswers "1", and a rating of 2 gives evaluate 2.
        app.click("rb_post_no");
        app.click("rb_consult_yes");
        ((me.zhanghai.android.materialratingbar.MaterialRatingBar) app.find("rating")).setRating(2);
        app.type("edit_content", "顾问很久没有回复");
        app.click("next_view");

        // Sending returns to MainActivity with the button hidden at once.
        assertTrue(app.top() instanceof MainActivity);
        assertNull("the button is gone", app.find("iv_main_change_enterprise"));
        // The request is read from the dispatch record of the seed user 10001 in the store.
        JsonObject request = StubServer.store().find("dispatches", "userId", "10001").getAsJsonObject("replaceRequest");
        assertEquals("2", request.get("noPositionsInterest").getAsString());
        assertEquals("1", request.get("noAnswers").getAsString());
        assertEquals(2, request.get("evaluate").getAsInt());
        while (app.top() != null) { // the user leaves the app, and opens it again: a new main screen
            app.top().finish();
            app.settle();
        }
        app.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        if (app.find("jump") != null) { // the splash advert's countdown may have run out on a slow machine
            app.click("jump");
        }
        // A new MainActivity instance, not the one from sign-in, must show the button still gone,
        // so the hiding survives a fresh load of the main screen.
        assertTrue(app.top() instanceof MainActivity && app.top() != main);
        assertNull("and stays gone: " + app.top(), app.find("iv_main_change_enterprise"));
    }

    @Test
    public void anAdvertGroupsMorePageListsItsEntriesTwoARowAndOneOpensItsScreen() {
        AppDriver app = new AppDriver();
        app.signIn();
        // The screen is launched directly with the group type 603 and its title as TEAM_NAME; the
        // title and the group's entries come back as texts.
        app.launch(AdverMoreActivity.class, new Intent().putExtra("type", 603L).putExtra("TEAM_NAME", "我的菜单"));
        java.util.List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("我的菜单") && texts.contains("收藏") && texts.contains("赞过"));
        // The group's list holds four entries in its adapter.
        assertEquals(4, ((com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout) app.find("adver_listview")).getRecyclerView().getAdapter().getItemCount());
        app.clickText("浏览历史");
        assertTrue("the entry's screen: " + app.top(), app.top() instanceof MineBrowsingHistoryActivity);
    }

    @Test
    public void aLinkToTheLiveListOpensTheLiveTabOfTheMainScreen() {
        AppDriver app = new AppDriver();
        app.signIn();
        // openLink hands back the screen the link opened, here MainActivity on tab 1 with the live
        // fragment visible.
        MainActivity main = (MainActivity) app.openLink("zcq://open?param=livelist");
        assertEquals(1, main.getTabPosition());
        assertTrue(visible(main, ArticleLiveFragment.class));
    }

    @Test
    public void theLiveListLinkSwitchesTheTabOnceAndNotAgainWhenTheUserComesBack() {
        AppDriver app = new AppDriver();
        app.signIn();
        MainActivity main = (MainActivity) app.openLink("zcq://open?param=livelist");
        app.clickText("岗位");
        // The link moved the screen to tab 1 and the user then picked tab 2; leaving and coming
        // back through away must not apply the link's tab again.
        app.away();
        assertEquals(2, main.getTabPosition());
    }

    /** The business home (dormant: no screen of this version shows it), hosted as its old main screen did. */
    @Test
    public void theBusinessHomeShowsTheBannersNewsOperatingPositionsAndPostsAndAPostOpensItsDetail() {
        AppDriver app = new AppDriver();
        MainActivity host = (MainActivity) app.signIn();
        // The fragment is built with the signed-in MainActivity as host and added over
        // android.R.id.content; commitNow attaches it at once, so settle can let its loads finish.
        MainCompanyFragment home = MainCompanyFragment.newInstance(host, false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        try {
            app.settle();
            // The banner dots: two children in main_dot_layout.
            assertEquals(2, ((android.widget.LinearLayout) app.find("main_dot_layout")).getChildCount());
            List<String> texts = app.texts();
            assertTrue(texts.toString(), texts.contains("东京食品株式会社") && texts.contains("日本中餐厨师"));
            assertTrue("the operating position's link", texts.contains("更多"));

            app.clickText("年底双薪");
            assertTrue("the post's detail: " + app.top(), app.top() instanceof PostInfoActivity);
            // The post's detail is opened with the post's id as the "wid" extra, 30001 for this
            // post.
            assertEquals("30001", app.top().getIntent().getStringExtra("wid"));
        } finally {
            // commitNowAllowingStateLoss is used because the host may already have saved its state
            // while PostInfoActivity was on top, and there a plain commit would throw.
            host.getSupportFragmentManager().beginTransaction().remove(home).commitNowAllowingStateLoss();
        }
    }

    /**
     * True when a fragment of that class is in the activity's fragment manager and visible, so a
     * fragment that is added but hidden counts as not shown.
     */
    private static boolean visible(MainActivity main, Class<?> fragment) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }
}
