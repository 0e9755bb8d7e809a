/*
 * Starts job-detail screens by their intents and checks they open and keep their data. The first
 * test opens eight screens one after another on one signed-in driver, each with jobId 39001, and
 * checks that none is finishing. The second test builds a job model holding only one training
 * entry, opens the flow screen with it, turns the device, and checks that the training tab still
 * shows that entry.
 */
package com.torrerel.zcqapp.communal;

import android.app.Activity;
import android.content.Intent;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.communal.ui.AllStateActivity;
import com.torrerel.zcqapp.communal.ui.EvaluateActivity;
import com.torrerel.zcqapp.communal.ui.RedPacketActivity;
import com.torrerel.zcqapp.communal.ui.RedStatisticsActivity;
import com.torrerel.zcqapp.job.JobListActivity;
import com.torrerel.zcqapp.jobdetails.ui.PostApplyRequestActivity;
import com.torrerel.zcqapp.jobdetails.ui.PostFlowPathActivity;
import com.torrerel.zcqapp.jobdetails.ui.PostSalaryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The job-detail part's screens that only old code starts: each opens by its intent. */
@RunWith(RobolectricTestRunner.class)
public class DormantScreensTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void eachOpensByItsIntent() {
        AppDriver app = new AppDriver();
        app.signIn();
        // The screen's simple name is in the failure message, so a failure tells which of the
        // eight screens closed.
        for (Class<? extends Activity> screen : java.util.Arrays.<Class<? extends Activity>>asList(AllStateActivity.class,
                EvaluateActivity.class, RedPacketActivity.class, RedStatisticsActivity.class, JobListActivity.class,
                PostFlowPathActivity.class, PostSalaryActivity.class, PostApplyRequestActivity.class)) {
            // Each screen gets the same jobId extra, whether or not it reads it.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("jobId", "39001");
            Activity opened = app.launch(screen, intent);
            // A screen that finishes itself while starting, for example on missing data, fails
            // here.
            assertFalse(screen.getSimpleName() + " stays open", opened.isFinishing());
        }
    }

    /** Turned, the recruiting flow's pages made anew from the saved state still show the job's training. */
    @Test
    public void theFlowStillShowsTheTrainingWhenTurned() {
        AppDriver app = new AppDriver();
        app.signIn();
        // Gson fills only the training path from this JSON, and every other field of the model
        // stays unset.
        com.torrerel.zcqapp.gsonmodel.JobDetailModel job = new com.google.gson.Gson().fromJson(
                "{\"supplierJobProcess\":{\"supplierJobTrains\":[{\"content\":\"日语会话培训\"}]}}", com.torrerel.zcqapp.gsonmodel.JobDetailModel.class);
        app.launch(PostFlowPathActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostFlowPathActivity.class).putExtra("more", job));
        app.turn();
        // The training tab is chosen after turning, so it is the recreated pages that must show
        // the entry.
        app.clickText("培训信息");
        assertTrue(app.texts().toString(), app.texts().contains("日语会话培训"));
    }
}
