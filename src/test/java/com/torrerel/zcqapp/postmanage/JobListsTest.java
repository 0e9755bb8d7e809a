package com.torrerel.zcqapp.postmanage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.postmanage.ui.GoodChoosePostActivity;
import com.torrerel.zcqapp.postmanage.ui.StoryActivity;
import com.torrerel.zcqapp.postmanage.widget.WrapContentListView;
import com.torrerel.zcqapp.push.PushManager2;
import com.torrerel.zcqapp.push.model.PushMessageModel;
import com.torrerel.zcqapp.users.ui.CompanyAboardActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The job lists that the banners, the country grid and the assistant's messages open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class JobListsTest {
    private AppDriver app;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void signIn() {
        app = new AppDriver();
        app.signIn();
        AppPreferences.getInstance().putBoolean("isShowPostFilterGuide", false);
    }

    @Test
    public void theGlobalListCountsEachCountrysJobsAndOpensThem() {
        app.clickText("岗位");
        app.clickText("全球岗位");
        List<String> countries = app.texts();
        assertTrue(countries.toString(), countries.containsAll(java.util.Arrays.asList("德国", "4个职位")));
        app.clickText("德国");

        assertTrue(String.valueOf(app.top()), app.top() instanceof GoodChoosePostActivity);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("德国焊工"));
        assertFalse(texts.toString(), texts.contains("日本中餐厨师"));
    }

    @Test
    public void aListThatWrapsItsRowsIsAsTallAsTheRowsAndTheirDividers() {
        Context context = app.top();
        WrapContentListView list = new WrapContentListView(context, null);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(context);
                row.setMinimumHeight(100);
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        int divider = context.getResources().getDimensionPixelSize(R.dimen.divider);
        assertEquals(3 * 100 + 3 * divider, list.getRealHeight());
    }

    @Test
    public void theStoriesToReadBeforeGoingAbroadAreListedNewestFirst() {
        app.clickText("岗位");
        app.clickText("出国必读");

        assertTrue(String.valueOf(app.top()), app.top() instanceof StoryActivity);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.indexOf("在日本做厨师的一天") < texts.indexOf("出国前要准备的五件事"));
        assertTrue(texts.toString(), texts.indexOf("在日本做厨师的一天") > 0);
    }

    @Test
    public void aBusinessLineListFromTheAssistantShowsTheJobsOfEachLineAndARowOpensItsJob() {
        JsonObject message = new JsonObject();
        message.addProperty("id", "799");
        message.addProperty("title", "出国务工岗位");
        message.addProperty("image", "");
        message.addProperty("url", "");
        message.addProperty("publicStr", "{\"businessLine\":\"1\"}");
        message.addProperty("type", 3);
        // sent just after the fifth seed message: a row that shows in the first screenful
        message.addProperty("createAt", 1765857601000L);
        StubServer.store().list("assistantMessages").add(message);
        try {
            PushMessageModel push = new PushMessageModel();
            push.setExeartMessage(app.top(), "{\"mt\":\"xzs_msg\"}");
            PushManager2.getInstance().openPushTarget(app.top(), push);
            app.settle();
            app.clickText("出国务工岗位");
        } finally {
            StubServer.store().list("assistantMessages").remove(message);
        }
        assertTrue(String.valueOf(app.top()), app.top() instanceof CompanyAboardActivity);
        // The message's business line (1, going abroad to work, the second the server names) shows its
        // job categories and jobs, with the filter bar.
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("选择工种", "工作地点", "日本中餐厨师")));
        assertFalse(texts.toString(), texts.contains("日本留学生便利店兼职"));
        // a finger's tap on a row opens its job: the card's own view there takes it
        app.finger = true;
        app.clickItem("recyclerview", 1);
        assertTrue(app.texts().toString(), app.texts().contains("jobDetails?jobId=30001&isDetails=0&viewChannelId=recommend"));
        app.back();

        // The other line's tab (work and study): its jobs, in four orders.
        app.clickText("留学勤工");
        texts = app.texts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("默认顺序", "高薪优先", "日本留学生便利店兼职")));
        assertEquals("each row shows its salary once: " + texts,
                java.util.Collections.frequency(texts, "日本留学生便利店兼职"), java.util.Collections.frequency(texts, "4.8万-6.4万/年"));
        assertFalse(texts.toString(), texts.contains("日本中餐厨师"));
    }

    @Test
    public void theOverseasListsFiltersOpenOverItsJobs() {
        overseasLists();

        // the job types' filter: its categories and buttons over the list
        app.clickText("选择工种");
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("制造", "清空", "确定")));

        app.clickText("收入范围");
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("6000-8000", "确定")));
        // the picked range closes the filter and stands on its tab
        app.clickText("8000-10000");
        app.click("post_selected_view");
        assertTrue(app.texts().toString(), app.texts().contains("8000-10000"));
        assertFalse(app.texts().toString(), app.texts().contains("收入范围"));
    }

    @Test
    public void aCountryPickedInTheOverseasPanelNarrowsTheList() {
        overseasLists();

        app.clickText("工作地点");
        // 不限 clears a tick, 确定 applies the ticked country
        app.clickText("日本");
        app.clickText("不限");
        app.clickText("德国");
        app.clickText("确定");
        shows("德国", "德国焊工", "日本中餐厨师");
        assertFalse(app.texts().toString(), app.texts().contains("工作地点"));
    }

    @Test
    public void aCountryAndProvinceWithoutJobsSaySoInTheOverseasList() {
        overseasLists();

        // Germany's jobs are all with companies in Beijing, none in Henan
        app.clickText("工作地点");
        app.clickText("德国");
        app.clickText("确定");
        app.clickText("办理省份");
        app.clickText("河南");
        app.clickText("确定");
        assertTrue(app.texts().toString(), app.texts().contains("没有找到相关岗位"));
    }

    /** From the assistant's message to the overseas lists, on their tab of going abroad to work. */
    private void overseasLists() {
        app.tapPush("{\"_mt\":\"xzs_msg\"}");
        app.scrollToEnd("recyclerView");
        app.clickText("留学勤工岗位");
        app.clickText("出国务工");
    }

    @Test
    public void aProvincePickedInTheOverseasPanelListsTheJobsOfCompaniesThere() {
        overseasLists();
        app.clickText("办理省份");
        app.clickText("北京");
        app.clickText("确定");
        shows("北京", "德国焊工", "日本中餐厨师");
    }

    /** The filter's tab reads what was picked, and the list keeps one job and leaves another out. */
    private void shows(String picked, String kept, String left) {
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(picked, kept)));
        assertFalse(texts.toString(), texts.contains(left));
    }
}
