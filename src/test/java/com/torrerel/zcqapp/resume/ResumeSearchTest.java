/*
 * Drives the recruiter's recommended-résumé screen against the stub server's seeded bResumes.
 * openSearch signs in as one recruiter and launches the screen by intent; the job-filter test
 * signs in another recruiter whose posts include the job it picks. The tests go through the filter
 * panel, the city list, the job picker, the résumé detail with its contact buttons and the close
 * form. They then check the list's texts and the stored résumé entries. Tests that change a stored
 * entry either assert the change or put it back in finally.
 */
package com.torrerel.zcqapp.resume;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.resume.ui.CitySelectActivity;
import com.torrerel.zcqapp.resume.ui.ResumeRecommendedActivity;
import com.torrerel.zcqapp.rongyun.activity.ConversationActivity;
import com.torrerel.zcqapp.users.ui.ResumeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The recruiter's résumé search, opened by its intent: the recommended résumés, filtered by their
 * state, by a city of all cities and by one of the recruiter's jobs; a résumé opened, its owner
 * contacted; an unsuitable one closed.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumeSearchTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    private static AppDriver openSearch() {
        AppDriver app = new AppDriver();
        // This seeded recruiter sees the résumés the list and filter checks name.
        app.signIn("13800000004");
        app.launch(ResumeRecommendedActivity.class, new Intent(RuntimeEnvironment.getApplication(), ResumeRecommendedActivity.class));
        return app;
    }

    @Test
    public void recommendedResumesShowAndTheFilterKeepsTheUnbrowsedOnes() {
        AppDriver app = openSearch();
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("李明") && texts.contains("王芳"));

        app.click("tv_resume_recommend_filter");
        // Keeps only résumés not yet browsed: after confirming, one browsed entry must drop out
        // while an unbrowsed one stays.
        app.click("rb_filter_unlook");
        app.click("tv_filter_confirm");
        texts = app.texts();
        assertTrue(texts.toString(), texts.contains("赵强"));
        assertFalse(texts.toString(), texts.contains("王芳"));
    }

    @Test
    public void aCityPickedFromAllCitiesKeepsItsResumesOnly() {
        AppDriver app = openSearch();
        app.click("tv_resume_recommend_filter");
        app.click("tv_filter_more_city");
        assertTrue(String.valueOf(app.top()), app.top() instanceof CitySelectActivity);
        // The city picked on the full list returns to the filter panel, which still needs its
        // confirm.
        app.clickText("济南");
        app.click("tv_filter_confirm");

        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("王芳"));
        assertFalse(texts.toString(), texts.contains("李明"));
    }

    @Test
    public void aJobPickedFromTheRecruitersPostsKeepsTheResumesOfItsPostType() {
        AppDriver app = new AppDriver();
        app.signIn("13800000002");
        app.launch(ResumeRecommendedActivity.class, new Intent(RuntimeEnvironment.getApplication(), ResumeRecommendedActivity.class));
        app.click("tv_resume_recommend_post");
        // The job tag picker goes three levels deep, and after post_selected_view a job of another
        // type must no longer be offered.
        app.click("post_tag_view");
        app.clickText("制造");
        app.clickText("工厂");
        app.clickText("焊工");
        app.click("post_selected_view");
        assertFalse(app.texts().toString(), app.texts().contains("日本中餐厨师"));
        app.clickText("德国焊工（二期）");

        // Picking the job returns to the list with its title shown and only the résumés of its
        // post type.
        assertTrue(String.valueOf(app.top()), app.top() instanceof ResumeRecommendedActivity);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("德国焊工（二期）") && texts.contains("李明"));
        assertFalse(texts.toString(), texts.contains("王芳"));
    }

    @Test
    public void aResumeShowsInFullAndItsOwnerIsContacted() {
        AppDriver app = openSearch();
        app.clickText("李明");
        assertTrue(String.valueOf(app.top()), app.top() instanceof ResumeActivity);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("李明") && texts.contains("河北") && texts.contains("焊工")
                && texts.contains("五年焊工经验") && texts.contains("高中/职高/中专"));

        // After this button the stored entry must be flagged as browsed, which the check reads
        // straight from the store.
        app.click("button_submit_one");
        JsonObject resume = StubServer.store().find("bResumes", "resumeId", "r101");
        assertTrue(resume.get("isBrowse").getAsBoolean());
        app.clickText("立即沟通");
        assertTrue(String.valueOf(app.top()), app.top() instanceof ConversationActivity);
    }

    @Test
    public void aResumeGoneFromTheServerSaysSoWhenOpened() {
        AppDriver app = openSearch();
        JsonObject resume = StubServer.store().find("bResumes", "resumeId", "r102");
        // Renaming the id in the store makes the server's lookup of the listed résumé fail while
        // the list still shows it; finally restores the id for later tests.
        resume.addProperty("resumeId", "r102-gone");
        try {
            app.clickText("王芳");
            assertTrue(String.valueOf(app.top()), app.top() instanceof ResumeActivity);
            assertEquals("简历不存在", ShadowToast.getTextOfLatestToast());
        } finally {
            resume.addProperty("resumeId", "r102");
        }
    }

    /** On a tall screen, as the list shows all four. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void anUnsuitableResumeIsClosedAndLeavesTheList() {
        AppDriver app = openSearch();
        app.clickText("孙伟");
        app.click("b_contact_view");
        // This reason is stored as the array [1], and the note typed below goes to closeContent.
        app.click("no_aboard_view");
        // The note field is found by its hint text.
        app.typeHint("请填写描述，最多可输入30字", "没有出国经历");
        app.click("submit_view");

        assertTrue(String.valueOf(app.top()), app.top() instanceof ResumeRecommendedActivity);
        assertFalse(app.texts().toString(), app.texts().contains("孙伟"));
        JsonObject resume = StubServer.store().find("bResumes", "resumeId", "r104");
        assertEquals("[1]", resume.get("closeReasons").toString());
        assertEquals("没有出国经历", resume.get("closeContent").getAsString());
    }
}
