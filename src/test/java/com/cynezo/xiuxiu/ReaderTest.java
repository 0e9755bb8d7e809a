package com.cynezo.xiuxiu;

import android.content.Intent;

import com.cynezo.xiuxiu.home.HomeActivity;
import com.torrerel.zcqapp.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * The novel reader's jobs, each from its launcher (home.HomeActivity, with the reader's
 * Application) against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XXApplication.class)
public class ReaderTest {

    /** Starts the replacement server and points the reader's server setting at it. */
    static void pointAtServer() {
        AppDriver.startServer();
        System.setProperty("xiuxiu.server", System.getProperty("zcq.server"));
    }

    private static AppDriver launch() {
        pointAtServer();
        AppDriver app = new AppDriver();
        app.launch(HomeActivity.class, new Intent(Intent.ACTION_MAIN));
        return app;
    }

    @Test
    public void launcherOpensTheShelf() {
        AppDriver app = launch();
        app.click("radioBookShelf");
        assertTrue(app.texts().toString(), app.texts().contains("书架空空如也"));
    }
}
