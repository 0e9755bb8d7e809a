/*
 * Opens the business side's manage screens directly by their intents after a fresh sign-in, and
 * checks what they send to the stub server or hand on. The post form is checked for refusing a
 * missing field and for the codes of the job it stores. The category pickers post their picks as
 * ValueHolder events on the default EventBus, where Picks catches them. The received applications
 * and the résumé tabs are checked through their texts. Each test gets a new AppDriver from signIn,
 * while the server and its store live for the whole class.
 */
package com.torrerel.zcqapp.manage;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.applyjob.ui.ApplyGuaranteeInfoActivity;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.manage.holder.ValueHolder;
import com.torrerel.zcqapp.manage.ui.CategoryTagActivity;
import com.torrerel.zcqapp.manage.ui.ReceiveApplyActivity;
import com.torrerel.zcqapp.manage.ui.ReleasePostActivity;
import com.torrerel.zcqapp.manage.ui.ResumeTagActivity;
import com.torrerel.zcqapp.resume.ui.NewResumeFragment;
import com.torrerel.zcqapp.users.ui.ResumeActivity;

import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The business side's manage screens and the business home's résumé tabs, opened by their intents. */
@RunWith(RobolectricTestRunner.class)
public class BusinessManageTest {

    /**
     * Set afresh before each test by signIn.
     */
    private AppDriver app;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void signIn() {
        app = new AppDriver();
        app.signIn();
    }

    @Test
    public void aPostFormWithoutItsContractYearsIsRefusedAndOnceFilledThePostIsStored() {
        JsonArray published = StubServer.store().list("publishedJobs");
        // The count before is compared after each post: unchanged after the refusal, and one more
        // after the success.
        int before = published.size();
        ReleasePostActivity form = app.launch(ReleasePostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReleasePostActivity.class));
        app.type("post_title", "大阪焊工");
        // 制造 then 焊工 in the name tag picker, confirmed and saved; the stored job's post is "502"
        // for this pick.
        app.click("name_tag_info");
        app.clickText("制造");
        app.clickText("焊工");
        app.clickText("确定");
        app.clickText("保存");
        app.click("post_state_info");
        // The pick of 日本 is stored as countryId "81", and the visa picker's first choice as
        // visaType "1".
        app.clickText("日本");
        app.click("qianzheng_info");
        app.clickText("确定");
        app.type("banli_low_info", "30");
        app.type("banli_high_info", "90");
        app.type("salary_low_edittext", "8000");
        app.type("salary_high_edittext", "12000");
        app.type("age_low_edittext", "20");
        app.type("age_high_edittext", "40");
        app.click("finish_time_info");
        app.clickText("确定");
        app.click("post_dec_info");
        app.type("desc_edit", "焊接汽车零件");
        app.click("desc_save");
        app.click("sex_info");
        app.clickText("确定");
        app.type("zhi_price_info", "3000");
        app.type("cash_info", "1000");

        // Every field but hetong_info is filled, so the refusal toast names the contract years,
        // nothing is stored and the form stays open.
        app.click("post_button");
        assertEquals("请填写合同年限", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, published.size());
        assertFalse(form.isFinishing());

        // With the contract years filled, the same button posts: success toast, form finishing,
        // one job more.
        app.type("hetong_info", "24");
        app.click("post_button");
        assertEquals("您的职位发布成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());
        assertEquals(before + 1, published.size());
        // The new job is the last one in the array.
        JsonObject job = published.get(published.size() - 1).getAsJsonObject();
        assertEquals("大阪焊工", job.get("name").getAsString());
        assertEquals("502", job.get("post").getAsString());
        assertEquals("81", job.get("countryId").getAsString());
        assertEquals("1", job.get("visaType").getAsString());
        assertEquals("焊接汽车零件", job.get("description").getAsString());
    }

    /** What the category pickers hand on. */
    public static class Picks {
        /**
         * Filled in the order the events arrive; the test reads the single pick first and the
         * capped pick second, by index.
         */
        final List<ValueHolder> handed = new ArrayList<>();

        @Subscribe
        public void on(ValueHolder picked) {
            // Called by EventBus for each posted ValueHolder while the listener is registered.
            handed.add(picked);
        }
    }

    /** The orphan category pickers: saving no pick is refused, a pick is handed on, more than the most is refused. */
    @Test
    public void theCategoryPickersHandOnWhatIsPickedUpToTheMost() {
        Picks listener = new Picks();
        List<ValueHolder> handed = listener.handed;
        // Registered before any picker opens so that no pick is missed, and unregistered in
        // finally because the default bus outlives the test.
        EventBus.getDefault().register(listener);
        try {
            CategoryTagActivity one = app.launch(CategoryTagActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CategoryTagActivity.class).putExtra("CATEGORY_TYPE", 1));
            app.clickText("保存");
            // Saving with nothing picked shows the toast and leaves the picker open.
            assertTrue(ShadowToast.showedToast("请选择职位种类"));
            assertFalse(one.isFinishing());
            app.clickText("制造");
            app.clickText("工厂");
            app.clickText("焊工");
            app.clickText("保存");
            assertTrue(one.isFinishing());
            // The single pick is handed on as its code followed by a comma, "502,".
            assertEquals("502,", handed.get(0).label);

            app.launch(ResumeTagActivity.class, new Intent(RuntimeEnvironment.getApplication(), ResumeTagActivity.class)
                    .putExtra("CATEGORY_TYPE", 2).putExtra("CATEGORY_TYPE_MAX", 2));
            for (String pick : new String[]{"餐饮", "厨房", "厨师", "面点师", "建筑", "施工", "木工"}) {
                app.clickText(pick);
            }
            assertTrue(app.texts().toString(), app.texts().contains("最多只能选择2个职位种类"));
            app.clickText("知道了");
            app.clickText("保存");
            assertEquals(2, handed.get(1).code);
            // split drops trailing empty strings, so a label of two codes, each followed by a
            // comma, splits into two; 402 must be missing because the last job clicked was
            // refused.
            assertEquals(2, handed.get(1).label.split(",").length);
            assertFalse(handed.get(1).label, handed.get(1).label.contains("402"));
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void theApplicationsForTheUsersJobsShowAndOneOpensItsDetail() {
        // Launched with TYPE 7, the list must show an application for the user's own jobs and
        // leave out one that the user sent.
        app.launch(ReceiveApplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReceiveApplyActivity.class).putExtra("TYPE", 7));
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("东京物流仓库分拣员"));
        assertFalse("an application the user sent", texts.contains("日本食品加工厂厨师"));

        app.clickText("东京物流仓库分拣员");
        assertTrue(app.top() instanceof ApplyGuaranteeInfoActivity);
        // The detail is opened with the application's id as APPLY_ID, 30901 here, and
        // apply_job_relative leads on to the job, whose address shows.
        assertEquals("30901", app.top().getIntent().getStringExtra("APPLY_ID"));
        app.click("apply_job_relative");
        assertTrue(String.valueOf(app.top()), app.top() instanceof PostInfoActivity);
        assertTrue(app.texts().toString(), app.texts().contains("日本东京都大田区"));
    }

    @Test
    public void theBusinessHomesResumeTabsShowTheApplicationsAndTheResumesByTag() {
        // The fragment is hosted on whatever activity is on top after sign-in, added over
        // android.R.id.content and committed at once, before settle.
        FragmentActivity host = (FragmentActivity) app.top();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NewResumeFragment.newInstance(host)).commitNow();
        app.settle();
        assertTrue(app.texts().toString(), app.texts().contains("大阪酒店客房服务员"));

        // view_resume switches to the résumés: the daily view count and other users' résumés,
        // without the user's own.
        app.click("view_resume");
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("今日可查看简历数：38"));
        assertTrue(texts.contains("刘强"));
        assertFalse("the user's own résumé", texts.contains("吴军"));

        // The "可急聘" tag narrows the list, dropping a résumé that the unfiltered list showed.
        app.clickText("可急聘");
        texts = app.texts();
        assertTrue(texts.toString(), texts.contains("陈丽"));
        assertFalse(texts.contains("刘强"));

        // checkbox3 with radio_mine_view turns to the user's own résumé, which the other lists
        // left out; tapping it opens ResumeActivity.
        app.click("checkbox3");
        app.click("radio_mine_view");
        texts = app.texts();
        assertTrue(texts.toString(), texts.contains("吴军"));
        assertFalse(texts.contains("刘强"));

        app.clickText("吴军");
        assertTrue(app.top() instanceof ResumeActivity);
        assertTrue(app.texts().toString(), app.texts().contains("吴军"));
    }
}
