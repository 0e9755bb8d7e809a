package com.torrerel.zcqapp.postmanage;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.postmanage.ui.GoodChoosePostActivity;
import com.torrerel.zcqapp.postmanage.ui.StoryActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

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
    public void theStoriesToReadBeforeGoingAbroadAreListedNewestFirst() {
        app.clickText("岗位");
        app.clickText("出国必读");

        assertTrue(String.valueOf(app.top()), app.top() instanceof StoryActivity);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.indexOf("在日本做厨师的一天") < texts.indexOf("出国前要准备的五件事"));
        assertTrue(texts.toString(), texts.indexOf("在日本做厨师的一天") > 0);
    }
}
