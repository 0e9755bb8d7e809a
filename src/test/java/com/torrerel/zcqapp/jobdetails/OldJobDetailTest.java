package com.torrerel.zcqapp.jobdetails;

import android.content.Intent;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.jobdetails.ui.MoreEvaluateActivity;
import com.torrerel.zcqapp.jobdetails.ui.NewPostInfoActivity;
import com.torrerel.zcqapp.jobdetails.ui.PostMessageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The old native job detail, a screen that only old code starts: the job the server holds, its more-info screen, and the comments screen. */
@RunWith(RobolectricTestRunner.class)
public class OldJobDetailTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void theJobShowsWithItsInfoAndComments() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.launch(NewPostInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewPostInfoActivity.class).putExtra("wid", "39001"));
        assertTrue(app.texts().toString(), app.texts().contains("日本食品加工"));
        assertTrue(app.texts().toString(), app.texts().contains("评论(1)"));

        app.click("job_message_more");
        assertTrue(String.valueOf(app.top()), app.top() instanceof PostMessageActivity);

        app.launch(MoreEvaluateActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoreEvaluateActivity.class).putExtra("code", "39001"));
        assertTrue(app.texts().toString(), app.texts().contains("面试很顺利，工厂环境不错。"));
    }
}
