package com.torrerel.zcqapp.users;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.users.ui.NewHotJobFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        int open = 0;
        for (JsonElement e : StubServer.store().list("jobs")) {
            JsonObject job = e.getAsJsonObject();
            if (job.get("status").getAsInt() == 0 && job.get("name").getAsString().contains("日本")) {
                open++;
            }
        }
        AppDriver app = new AppDriver();
        app.signIn();
        FragmentActivity host = (FragmentActivity) app.top();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NewHotJobFragment.newInstance("日本")).commitNow();
        app.settle();
        PullRefreshLayout list = (PullRefreshLayout) app.find("hot_job_pullRefresh");
        assertEquals(15, list.getRecyclerView().getAdapter().getItemCount());
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("日本中餐厨师"));
        assertFalse(texts.toString(), texts.contains("新加坡木工"));
        assertFalse(texts.toString(), texts.contains("回到顶部"));

        app.scrollToEnd("hot_job_pullRefresh");
        assertEquals(open, list.getRecyclerView().getAdapter().getItemCount());
        assertTrue(app.texts().toString(), app.texts().contains("回到顶部"));

        app.click("post_relative");
        assertTrue(String.valueOf(app.top()), app.top() instanceof PostInfoActivity);
    }
}
