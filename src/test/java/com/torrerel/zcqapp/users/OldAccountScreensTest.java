package com.torrerel.zcqapp.users;

import android.app.Activity;
import android.content.Intent;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.users.ui.CompayActivity;
import com.torrerel.zcqapp.newresume.ui.ResumeJobIntentionActivity;
import com.torrerel.zcqapp.users.ui.DepositActivity;
import com.torrerel.zcqapp.users.ui.LevelCompanyActivity;
import com.torrerel.zcqapp.users.ui.PersonPostMessageActivity;
import com.torrerel.zcqapp.users.ui.SystemInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The old account screens that only old code starts open by intent and show their titles. */
@RunWith(RobolectricTestRunner.class)
public class OldAccountScreensTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    private static <T extends Activity> T open(AppDriver app, Class<T> cls) {
        T activity = app.launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
        app.settle();
        assertFalse(cls.getSimpleName(), activity.isFinishing());
        return activity;
    }

    @Test
    public void theOldAccountScreensOpen() {
        AppDriver app = new AppDriver();
        app.signIn();
        open(app, SystemInfoActivity.class);
        assertTrue(app.texts().toString(), app.texts().contains("系统消息"));
        open(app, CompayActivity.class);
        open(app, DepositActivity.class);
    }

    @Test
    public void theCompanyLevelShowsTheRightsTheServerHolds() {
        AppDriver app = new AppDriver();
        app.signIn();
        open(app, LevelCompanyActivity.class);
        assertTrue(app.texts().toString(), app.texts().contains("企业等级：2"));
        assertTrue(app.texts().toString(), app.texts().contains("L2"));
        assertTrue(app.texts().toString(), app.texts().contains("在招职位：12个"));
    }

    @Test
    public void theJobBackgroundGoesOnTheResumeAndLeadsToTheIntention() {
        AppDriver app = new AppDriver();
        app.signIn();
        open(app, PersonPostMessageActivity.class);
        app.click("user_passport_verify");
        app.clickText("确定");
        app.click("person_complete");
        assertEquals(1, StubServer.store().find("resumes", "userId", "10001").get("passport").getAsInt());
        assertTrue(String.valueOf(app.top()), app.top() instanceof ResumeJobIntentionActivity);
    }
}
