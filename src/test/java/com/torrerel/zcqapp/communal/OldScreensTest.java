/*
 * Opens screens by explicit intents through AppDriver.launch, against the stub server started once
 * for the class. JUnit creates a new instance for each test, so every test gets a new driver and a
 * null snapshot. A test that creates applications, orders or guarantees first stores
 * ApplyTest.remember() in before, and the @After hook rolls the store back to it. Tests that
 * change other records undo them in finally blocks. Some tests sign in as other seeded accounts by
 * phone number, and the search tests run without signing in.
 */
package com.torrerel.zcqapp.communal;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.chitchat.model.ChitChatModel;
import com.torrerel.zcqapp.chitchat.ui.ChatDetialActivity;
import com.torrerel.zcqapp.communal.ui.ApplyJobActivity;
import com.torrerel.zcqapp.communal.ui.EmployActivity;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.communal.ui.PostJobListActivity;
import com.torrerel.zcqapp.communal.ui.RedPacketActivity;
import com.torrerel.zcqapp.communal.ui.RedStatisticsActivity;
import com.torrerel.zcqapp.communal.ui.SearchActivity;
import com.torrerel.zcqapp.egent.ui.MyServiceListActivity;
import com.torrerel.zcqapp.egent.ui.ServiceFragment;
import com.torrerel.zcqapp.orders.ui.OrderAlipayActivity;
import com.torrerel.zcqapp.paylibrary.ui.WayPayActivity;
import com.torrerel.zcqapp.users.ui.HelpApplyActivity;
import com.torrerel.zcqapp.users.ui.PersonageResumeActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Old screens that nothing in the app starts now: each opens by its intent with what the server holds. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * Built with each test instance, so each test starts with an unsigned driver.
     */
    private final AppDriver app = new AppDriver();
    /**
     * Set only by tests that call ApplyTest.remember(); it stays null otherwise, and forget then
     * has nothing to undo.
     */
    private Map<String, List<JsonElement>> before;

    @After
    public void forget() {
        // Skips the rollback for tests that took no snapshot.
        if (before != null) {
            ApplyTest.forgetSince(before);
        }
    }

    /** The order pay screen takes an order of the deposit; the balance covers it, but the server leaves it unpaid. */
    @Test
    public void theOrderPayScreenShowsTheBalancePartAndTheServerLeavesTheOrderUnpaid() {
        app.signIn();
        before = ApplyTest.remember();
        // Placing an order from the native job screen creates the order this test then pays for.
        JobDetailTest.openJobScreen(app, "39001");
        app.click("post_info_order");
        app.click("goto_pay");
        app.click("tv_confirm_pay_button");
        assertTrue("the pay screen: " + app.top(), app.top() instanceof WayPayActivity);
        // asList gives a view backed by the stored array, so order is the stored object itself,
        // and its status read at the end is the server's state after the payment attempt.
        List<JsonElement> orders = StubServer.store().list("unionOrders").asList();
        // The newest order is taken as the last element, which relies on the store appending
        // orders.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        // The price goes into the PRICE extra as a double; for a total of 500 the screen text
        // checked below is "500.0 元".
        double price = order.get("totalAmount").getAsDouble();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderAlipayActivity.class)
                .putExtra("id", order.get("id").getAsString()).putExtra("PRICE", price);
        app.launch(OrderAlipayActivity.class, intent);
        assertTrue(app.texts().toString(), app.texts().contains(price + " 元"));
        // When the balance covers the price, the screen offers no payment app.
        assertFalse("the balance covers it: no pay app to choose", app.texts().contains("微信支付"));

        app.click("btn_alipay_text");
        assertEquals("余额支付失败", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The order keeps the status unpaid even though the balance covered it.
        assertEquals("unpaid", order.get("status").getAsString());
    }

    /** The posts a recruiter has published are listed; one whose account is not approved may not publish more. */
    @Test
    public void theRecruitersPostsAreListedAndAnUnapprovedAccountMayNotPublish() {
        // Signs in as the seeded recruiter account that owns the listed posts.
        app.signIn("13800000002");
        app.launch(PostJobListActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostJobListActivity.class));
        assertTrue(app.texts().toString(), app.texts().contains("日本中餐厨师"));
        assertFalse(app.texts().toString(), app.texts().contains("您还没有发布职位"));

        // Waits before tapping the publish button, which then shows the not-approved toast.
        app.waitFor(1);
        app.click("post_layout");
        assertEquals("您的认证信息未审核，暂时没有权限", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** The older copy of the agent service, in the screen that hosts the built one: its hot tasks, and taking one on. */
    @Test
    public void theOlderAgentServiceListsTheHotTasksAndTakingOneOnMovesIt() {
        app.signIn();
        MyServiceListActivity host = app.launch(MyServiceListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyServiceListActivity.class));
        // Creates the older fragment in doing mode through its Kotlin companion, bound to the host
        // activity.
        ServiceFragment older = ServiceFragment.Companion.newInstance(host, ServiceFragment.Companion.getDoingMode());
        // the built copy and its tabs leave the host first: the older copy's tabs take the same places
        androidx.fragment.app.FragmentTransaction swap = host.getSupportFragmentManager().beginTransaction();
        for (androidx.fragment.app.Fragment built : host.getSupportFragmentManager().getFragments()) {
            swap.remove(built);
        }
        swap.add(R.id.fragment_service, older).commitNow();
        app.settle();
        assertTrue(app.texts().toString(), app.texts().contains("日本中餐厨师"));

        app.click("agent_submit_btn");
        // The tap records the signed-in user's id 10001 in the task's doingBy array.
        JsonObject task = StubServer.store().find("agentJobs", "id", "81001");
        try {
            assertTrue(task.getAsJsonArray("doingBy").contains(new JsonPrimitive("10001")));
            assertFalse(app.texts().toString(), app.texts().contains("日本中餐厨师"));
        } finally {
            // The finally block takes the id out again so the task shows as hot for later tests.
            task.getAsJsonArray("doingBy").remove(new JsonPrimitive("10001"));
        }
    }

    /** After applying: the deposit to pay, and consulting the job's poster opens a chat with them. */
    @Test
    public void theApplicationsNextStepsOfferTheDepositAndAChatWithThePoster() {
        app.signIn();
        // The extras give the application id, a deposit of 500.0, the job as wid and the poster as
        // userId; the double prints as "500.0" in the deposit text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmployActivity.class).putExtra("id", "1")
                .putExtra("PRICE", 500.0).putExtra("wid", "30001").putExtra("userId", "10002");
        app.launch(EmployActivity.class, intent);
        assertTrue(app.texts().toString(), app.texts().contains("支付保证金500.0元"));

        app.waitFor(1);
        app.click("mtell_text_view");
        // sessions is a view of the stored array, so its size grows as the tap below adds a chat
        // session.
        List<JsonElement> sessions = StubServer.store().list("oldChatSessions").asList();
        int kept = sessions.size();
        try {
            app.clickText("立即沟通");
            assertTrue("the chat: " + app.top(), app.top() instanceof ChatDetialActivity);
            // The chat screen gets its partner from the chatModel extra, whose friend id must be
            // the poster passed as userId.
            ChitChatModel chat = app.top().getIntent().getParcelableExtra("chatModel");
            assertEquals("10002", chat.getFriendId());
        } finally {
            // Removes every session beyond the count kept before, from the end, even when an
            // assertion fails.
            while (sessions.size() > kept) {
                sessions.remove(sessions.size() - 1);
            }
        }
    }

    /** Consulting by phone, with the call permission given: the poster's number from the server, to call. */
    @Test
    public void consultingByPhoneShowsThePostersNumber() {
        app.signIn();
        // The call permission is allowed before the screen starts, so the phone choice leads to
        // the call dialog.
        app.allowPermissions();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmployActivity.class).putExtra("id", "1")
                .putExtra("PRICE", 500.0).putExtra("wid", "39001").putExtra("userId", "20001");
        app.launch(EmployActivity.class, intent);
        app.waitFor(1);
        app.click("mtell_text_view");
        app.clickText("电话咨询");
        assertTrue(app.texts().toString(), app.texts().contains("拨打电话"));
        assertTrue(app.texts().toString(), app.texts().contains("13900000001"));
    }

    /** The old apply screen: applying for oneself sends one's own résumé, and the job's deposit is then to pay; a co-worker's application goes through the co-workers' list. */
    @Test
    public void theOldApplyScreenAppliesWithOnesOwnResumeOrOpensTheCoWorkers() {
        app.signIn();
        // The snapshot makes @After roll back the guarantee that applying creates; the separate
        // count locates that new record.
        before = ApplyTest.remember();
        int guarantees = StubServer.store().list("guarantees").size();
        app.launch(ApplyJobActivity.class, new Intent(RuntimeEnvironment.getApplication(), ApplyJobActivity.class).putExtra("wid", "39003"));
        app.click("help_apply_friend");
        assertTrue(String.valueOf(app.top()), app.top() instanceof HelpApplyActivity);
        // Closing the co-workers' screen and settling brings the apply screen back to the top for
        // the next tap.
        app.top().finish();
        app.settle();

        app.click("apply_job_oneself");
        assertTrue(String.valueOf(app.top()), app.top() instanceof EmployActivity);
        assertTrue(app.texts().toString(), app.texts().contains("支付保证金300.0元"));
        assertEquals(guarantees + 1, StubServer.store().list("guarantees").size());
        // The new guarantee sits at the index equal to the earlier count, since it is appended,
        // and it names the signed-in user's résumé 20001 and job 39003.
        JsonObject applied = StubServer.store().list("guarantees").get(guarantees).getAsJsonObject();
        assertEquals("20001", applied.get("resumeId").getAsString());
        assertEquals("39003", applied.get("jobId").getAsString());
    }

    /** With no résumé of one's own the server refuses (1005), and the screen offers to fill one in. */
    @Test
    public void applyingForOneselfWithNoResumeOpensTheResumeForm() {
        // Signs in as a seeded account with no résumé of its own.
        app.signIn("13800000004");
        before = ApplyTest.remember();
        app.launch(ApplyJobActivity.class, new Intent(RuntimeEnvironment.getApplication(), ApplyJobActivity.class).putExtra("wid", "39003"));
        app.click("apply_job_oneself");
        app.click("ok");
        assertTrue(String.valueOf(app.top()), app.top() instanceof PersonageResumeActivity);
        // The size of the list in the snapshot equals the current size, so the refused application
        // stored no guarantee.
        assertEquals(before.get("guarantees").size(), StubServer.store().list("guarantees").size());
    }

    /** The old job search: a keyword's jobs, 15 a page and the next page as the list reaches its end; a row opens its job. */
    @Test
    public void theOldSearchFindsTheKeywordsJobsPageByPageAndOpensOne() {
        app.launch(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        app.type("title_bar_search", "日本");
        app.click("title_bar_search_right");
        assertTrue(app.texts().toString(), app.texts().contains("日本中餐厨师"));
        PullRefreshLayout list = (PullRefreshLayout) app.find("listview");
        // The first page of results holds 15 jobs.
        assertEquals(15, list.getRecyclerView().getAdapter().getItemCount());

        // Scrolling to row 14, the last of the first page, makes the list load the next page, so
        // the count grows past 15.
        list.getRecyclerView().smoothScrollToPosition(14);
        app.settle();
        assertTrue(list.getRecyclerView().getAdapter().getItemCount() > 15);

        // Returns to the top before a row is tapped.
        list.getRecyclerView().scrollToPosition(0);
        app.settle();
        app.click("main_item_layout");
        assertTrue("the job: " + app.top(), app.top() instanceof PostInfoActivity);
    }
    /** A searched keyword is kept, newest first: picking it searches again, and clearing the history forgets it. */
    @Test
    public void theOldSearchKeepsItsKeywordsToSearchAgainUntilCleared() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        app.launch(SearchActivity.class, intent);
        app.type("title_bar_search", "德国焊工");
        app.click("title_bar_search_right");
        app.type("title_bar_search", "没有这样的职位");
        app.click("title_bar_search_right");
        assertTrue(app.texts().toString(), app.texts().contains("没有找到相关岗位"));

        // Relaunching reloads the history. The later search is at index 0 and the earlier one at
        // index 1, so tapping row 1 searches the earlier keyword again.
        app.launch(SearchActivity.class, intent);
        assertEquals("没有这样的职位", ((ListView) app.find("search_history_lv")).getAdapter().getItem(0));
        app.clickItem("search_history_lv", 1);
        assertTrue(app.texts().toString(), app.texts().contains("德国焊工"));

        app.launch(SearchActivity.class, intent);
        app.click("clear_history_btn");
        // Relaunching after clearing shows that the empty history persists and is not only cleared
        // on screen.
        app.launch(SearchActivity.class, intent);
        assertEquals(0, ((ListView) app.find("search_history_lv")).getAdapter().getCount());
    }

    @Test
    public void aJobsRedPacketStatisticsCountItsSharesAndPackets() {
        // Statistics for job 30001 are viewed as its recruiter account; each figure checked comes
        // from the seeded red packet data.
        app.signIn("13800000002");
        app.launch(RedPacketActivity.class, new Intent(RuntimeEnvironment.getApplication(), RedPacketActivity.class).putExtra("jobId", "30001"));
        app.click("title_bar_right");
        assertTrue(String.valueOf(app.top()), app.top() instanceof RedStatisticsActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("12次", "9次", "3次", "2个", "20个", "15次")));
    }
}
