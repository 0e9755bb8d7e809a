/*
 * Drives the old résumé screens through AppDriver against the shared stub server. One test opens
 * ResumeActivity straight from its intent extras, edits the comment and native place on
 * PersonageResumeActivity, and checks that the résumé screen shows the saved values. The other
 * test walks from the identity choice of UserApproveActivity through PersonageActivity to the
 * résumé, and then on to MainActivity. The edit test changes the seed résumé record in the
 * server's store, so it copies that record first and puts the touched fields back in a finally
 * block.
 */
package com.torrerel.zcqapp.users;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.users.ui.PersonageActivity;
import com.torrerel.zcqapp.users.ui.PersonageResumeActivity;
import com.torrerel.zcqapp.users.ui.ResumeActivity;
import com.torrerel.zcqapp.users.ui.UserApproveActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * The user's own résumé on the old résumé screen, opened by its intent as the old mine tab opens
 * it, and from the identity choice of the old sign-up.
 */
@RunWith(RobolectricTestRunner.class)
public class OldResumeTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void theOwnResumeIsEditedOnTheOldForm() {
        AppDriver app = new AppDriver();
        app.signIn();
        // These extras copy the old mine tab's intent. The résumé id is empty, so the screen has
        // to show the signed-in user's own résumé, which is the seed record 20001 read below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResumeActivity.class);
        intent.putExtra("ResumeId", "");
        intent.putExtra("RESUMEID_TYPE", 3);
        intent.putExtra("RESUMEID_TYPE_ID", "master");
        intent.putExtra("RESUME_TYPE", 6);
        intent.putExtra("ONESELF", 1);
        app.launch(ResumeActivity.class, intent);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("我的简历") && texts.contains("张三") && texts.contains("厨师"));

        // The record is the store's own object, so edits saved through the app show up in it. The
        // deep copy is taken before any edit so the finally block has the old values.
        JsonObject stored = StubServer.store().find("resumes", "id", "20001");
        JsonObject before = stored.deepCopy();
        try {
            app.click("edit_resume_message_view");
            assertTrue(String.valueOf(app.top()), app.top() instanceof PersonageResumeActivity);
            app.type("resume_comment_edit", "会开叉车");
            app.click("resume_native_place_view");
            // The native place is picked as province, then city, then district. The résumé screen
            // shows the three names joined with no separator, which is the single string checked
            // after saving.
            app.clickText("北京");
            app.clickText("北京市");
            app.clickText("朝阳区");
            // Saving should return to ResumeActivity with the new values already on screen,
            // without any reload by the test.
            app.click("resume_save_view");

            assertTrue(String.valueOf(app.top()), app.top() instanceof ResumeActivity);
            texts = app.texts();
            assertTrue(texts.toString(), texts.contains("会开叉车") && texts.contains("北京北京市朝阳区"));
        } finally {
            // Only these five fields are restored. A field that was absent before is removed, so
            // one the save added does not linger. This runs even when an assertion above failed.
            for (String field : new String[]{"comment", "residenceAddress", "residenceId", "contactPhone", "name"}) {
                JsonElement value = before.get(field);
                if (value == null) {
                    stored.remove(field);
                } else {
                    stored.add(field, value);
                }
            }
        }
    }

    @Test
    public void aJobSeekerChoosesTheirIdentitySeesTheirResumeAndGoesOn() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.launch(UserApproveActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserApproveActivity.class));
        app.clickText("我是求职者");
        app.click("card_check_text");
        assertTrue(String.valueOf(app.top()), app.top() instanceof PersonageActivity);

        app.click("user_personage");
        assertTrue(String.valueOf(app.top()), app.top() instanceof ResumeActivity);
        assertTrue(app.texts().toString(), app.texts().contains("张三"));
        // Back and then settle bring PersonageActivity to the top again before its next button is
        // clicked.
        app.top().onBackPressed();
        app.settle();

        app.click("user_goto_select");
        assertTrue(String.valueOf(app.top()), app.top() instanceof MainActivity);
    }
}
