package com.torrerel.zcqapp.resume;

import android.content.Intent;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.resume.ui.ResumeRecommendedActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The recruiter's résumé search, opened by its intent: the recommended résumés, then filtered. */
@RunWith(RobolectricTestRunner.class)
public class ResumeSearchTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void recommendedResumesShowAndTheFilterKeepsTheUnbrowsedOnes() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.launch(ResumeRecommendedActivity.class, new Intent(RuntimeEnvironment.getApplication(), ResumeRecommendedActivity.class));
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("李明") && texts.contains("王芳"));

        app.click("tv_resume_recommend_filter");
        app.click("rb_filter_unlook");
        app.click("tv_filter_confirm");
        texts = app.texts();
        assertTrue(texts.toString(), texts.contains("李明") && texts.contains("赵强"));
        assertFalse(texts.toString(), texts.contains("王芳"));
    }
}
