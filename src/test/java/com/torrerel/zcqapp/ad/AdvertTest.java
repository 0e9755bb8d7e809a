/*
 * Drives the signed-in app through three advert taps against the stub server and checks where each
 * one lands: the launch advert over the main screen, a job-list advert into a web view, and a
 * search-result advert into a job's detail. The server is started once for the class. Before each
 * test a new driver is made and signed in, so each test starts from the signed-in screens.
 */
package com.torrerel.zcqapp.ad;

import android.content.Intent;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.base.ui.WelcomeActivity;
import com.torrerel.zcqapp.base.ui.WelcomeTwoActivity;
import com.torrerel.zcqapp.postmanage.ui.PostSearchActivity;
import com.torrerel.zcqapp.webview.WebViewActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the server's adverts, at the start and in the job list, open their targets when tapped. */
@RunWith(RobolectricTestRunner.class)
public class AdvertTest {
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
    public void theSplashAdvertOpensItsJob() {
        // Finishing the top screen one at a time until none is left empties the stack, so the
        // launch below goes through the entry screen with nothing under it.
        while (app.top() != null) { // the user left the app, and opens it again
            app.top().finish();
            app.settle();
        }
        app.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        // The entry screen hands straight on to the second welcome screen, and its welcome view is
        // the one tapped next.
        assertTrue(app.top() instanceof WelcomeTwoActivity);
        app.click("welcome");
        // the main screen opens, and over it the advert's job
        assertTrue(app.texts().toString(), app.texts().toString().contains("jobDetails?jobId=30001"));
        // under it, the main screen
        app.top().onBackPressed();
        app.settle();
        assertTrue(String.valueOf(app.top()), app.top() instanceof com.torrerel.zcqapp.main.MainActivity);
    }

    @Test
    public void theJobListsAdvertOpensItsPage() {
        // The preference is written before the job tab is opened, so the tab sees it from its
        // first display.
        com.torrerel.zcqapp.base.AppPreferences.getInstance().putBoolean("isShowPostFilterGuide", false);
        app.clickText("岗位");
        assertTrue(app.texts().toString(), app.texts().contains("[icon] 新加坡建筑工"));
        app.clickText("[icon] 新加坡建筑工");
        assertTrue(app.top() instanceof WebViewActivity);
        // The web view is checked by the url extra it was started with, not by the page it loads.
        assertEquals("https://www.company.example/h5/ad/502.html", app.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void theSearchAdvertLeadsTheJobSearchResultsAndOpensItsJob() {
        // The search is started from an announcement, and the result screen must list the advert's
        // text before that text is tapped.
        app.searchFromAnAnnouncement("焊工");
        assertTrue(app.top() instanceof PostSearchActivity);
        assertTrue(app.texts().toString(), app.texts().contains("[icon] 德国焊工高薪直招"));

        app.clickText("[icon] 德国焊工高薪直招");
        assertTrue(app.texts().toString(), app.texts().toString().contains("jobDetails?jobId=30005"));
    }
}
