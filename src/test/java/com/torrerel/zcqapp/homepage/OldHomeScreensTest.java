package com.torrerel.zcqapp.homepage;

import android.app.Activity;
import android.content.Intent;

import com.torrerel.flutter.FlutterActivity;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.homepage.ui.ChooseResultActivity;
import com.torrerel.zcqapp.homepage.ui.HomePageMoreActivity;
import com.torrerel.zcqapp.homepage.ui.HomePageWorkerActivity;
import com.torrerel.zcqapp.homepage.ui.SearchResultActivity;
import com.torrerel.zcqapp.jobpreferences.ui.MySubscibeActivity;
import com.torrerel.zcqapp.jobpreferences.ui.ResumePerfectActivity;
import com.torrerel.zcqapp.newresume.ui.ResumeJobIntentionActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The old home and search screens that only old code starts open by intent and show the jobs the server holds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class OldHomeScreensTest {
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

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = app.launch(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls));
        app.settle();
        assertFalse(cls.getSimpleName(), activity.isFinishing());
        return activity;
    }

    @Test
    public void theHomesMoreListShowsTheBestPaidJobsFirst() {
        open(HomePageMoreActivity.class, new Intent().putExtra("type", "salaryHigh").putExtra("sort", "薪资最高"));
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("薪资最高"));
        assertTrue(texts.toString(), texts.contains("日本食品加工"));
        assertTrue(texts.toString(), texts.indexOf("日本汽车配件") < texts.indexOf("日本食品加工"));
    }

    @Test
    public void theSubscriptionShowsTheJobsThatFollowTheJobPreferencesAndOpensThem() {
        open(MySubscibeActivity.class, new Intent());
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("日本中餐厨师"));
        assertFalse(texts.toString(), texts.contains("德国焊工"));
        app.click("index_include_layout");
        assertTrue(String.valueOf(app.top()), app.top() instanceof FlutterActivity);
    }

    @Test
    public void theResumeToCompleteLeadsToTheJobIntention() {
        open(ResumePerfectActivity.class, new Intent());
        app.click("ok_btn");
        assertTrue(String.valueOf(app.top()), app.top() instanceof ResumeJobIntentionActivity);
    }

    @Test
    public void theJobFilterCountsTheJobsItFindsAndListsThem() {
        open(ChooseResultActivity.class, new Intent());
        app.type("search_edittext", "厨师");
        String count = app.texts().stream().filter(t -> t.startsWith("查看共")).findFirst().orElse("");
        assertTrue(app.texts().toString(), count.matches("查看共[1-9][0-9]*个职位"));

        app.click("post_number_btn");
        assertTrue(String.valueOf(app.top()), app.top() instanceof SearchResultActivity);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains(count.substring(2)));
        assertTrue(texts.toString(), texts.contains("日本中餐厨师"));
        assertFalse(texts.toString(), texts.contains("德国焊工"));
    }

    @Test
    public void theWorkersNewsShowsWhoAppliedForWhichJob() {
        open(HomePageWorkerActivity.class, new Intent().putExtra("AUTH_TYPE", true).putExtra("status", true));
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("工友动态"));
        assertTrue(texts.toString(), texts.contains("日本食品加工厂厨师"));
    }
}
