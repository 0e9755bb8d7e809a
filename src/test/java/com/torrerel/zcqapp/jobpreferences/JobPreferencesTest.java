package com.torrerel.zcqapp.jobpreferences;

import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.jobpreferences.ui.HopePostActivity;
import com.torrerel.zcqapp.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Wanted job types and job preferences: what the user picks is sent, kept by the server and shown again. */
@RunWith(RobolectricTestRunner.class)
public class JobPreferencesTest {
    private AppDriver app;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void openTheJobsTab() {
        app = new AppDriver();
        app.signIn();
        AppPreferences.getInstance().putBoolean("isShowPostFilterGuide", false);
        app.clickText("岗位");
    }

    /** The seed résumé as it was, for the other tests that share the server. */
    private final JsonObject seedResume = StubServer.store().find("resumes", "userId", "10001").deepCopy();

    @After
    public void putTheSeedResumeBack() {
        JsonObject resume = StubServer.store().find("resumes", "userId", "10001");
        seedResume.entrySet().forEach(e -> resume.add(e.getKey(), e.getValue()));
    }

    @Test
    public void aWantedJobTypePickedOnTheJobsTabBecomesATabOfItsOwn() {
        app.click("iv_seekjob_edit_post");
        assertTrue(app.top() instanceof HopePostActivity);
        app.clickText("制造");
        app.clickText("焊工");
        app.clickText("确定");
        app.clickText("保存");

        assertTrue(app.top() instanceof MainActivity);
        JsonObject resume = StubServer.store().find("resumes", "userId", "10001");
        assertEquals("[厨师, 焊工]", names(resume));
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("焊工"));
    }

    private static String names(JsonObject resume) {
        List<String> names = new java.util.ArrayList<>();
        resume.getAsJsonArray("post").forEach(p -> names.add(p.getAsJsonObject().get("name").getAsString()));
        return names.toString();
    }
}
