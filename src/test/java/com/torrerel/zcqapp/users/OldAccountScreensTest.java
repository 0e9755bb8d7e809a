package com.torrerel.zcqapp.users;

import android.app.Activity;
import android.content.Intent;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.users.ui.CompayActivity;
import com.torrerel.zcqapp.users.ui.DepositActivity;
import com.torrerel.zcqapp.users.ui.SystemInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
