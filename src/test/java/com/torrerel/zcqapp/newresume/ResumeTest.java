/*
 * Tests for editing the signed-in user's resume, each driving the app through AppDriver and then
 * checking both the screen and the resume record with id 20001 in the server's store. Each test
 * reaches the resume screen through openMyResume, acts on it, and then reads the record again
 * through resume(). The server is started once per class, so the store is shared by all the tests
 * here. Tests that change fields the app does not change back restore them in a finally block, so
 * later tests see the seeded record.
 */
package com.torrerel.zcqapp.newresume;

import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.newresume.ui.NewResumeActivity;
import com.torrerel.zcqapp.newresume.ui.ResumeInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Editing my resume from the "mine" tab: what is saved goes to the server and shows again. */
@RunWith(RobolectricTestRunner.class)
public class ResumeTest {
    /**
     * Set anew by each test from openMyResume; no teardown uses it.
     */
    private AppDriver app;

    /**
     * Runs once before any test of the class, so every test talks to the same server and the same
     * store.
     */
    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** Signs in and opens my resume from the "mine" tab, as the user does. */
    static AppDriver openMyResume() {
        // Static so that VoiceVideoResumeTest can reach the same screen the same way.
        AppDriver app = new AppDriver();
        app.signIn();
        app.clickText("我的");
        app.click("tv_editresume");
        // The failure message carries the top activity and the visible texts, so a failed
        // navigation shows where it ended.
        assertTrue(app.top() + " " + app.texts(), app.top() instanceof NewResumeActivity);
        return app;
    }

    static JsonObject resume() {
        // Looked up on each call, so a check made after saving reads whatever the store holds at
        // that moment.
        return StubServer.store().find("resumes", "id", "20001");
    }

    @Test
    public void theBasicInfoSavedUnchangedKeepsTheAgeAndTheCompletion() {
        app = openMyResume();
        java.util.List<String> shown = app.texts();
        // A deep copy taken before saving, so the checks below compare against the values held
        // before the save.
        JsonObject before = resume().deepCopy();
        app.click("edit_resume_message_view");
        // Saves the basic info screen without any edit.
        app.click("title_bar_right");

        // The resume screen must show exactly the texts it showed before the save.
        assertEquals(shown, app.texts());
        assertEquals(before.get("age"), resume().get("age"));
        assertEquals(before.get("completePercent"), resume().get("completePercent"));
    }

    @Test
    public void aChangedNameIsSavedAndShowsOnTheResume() {
        app = openMyResume();
        app.click("edit_resume_message_view");
        app.click("rl_resume_info_name");
        // Types the new name into the popup, and the next click confirms it before the whole form
        // is saved.
        app.type("et_resume_popup_input", "李四");
        app.click("tv_resume_popup_input_finish");
        app.click("title_bar_right");

        // The name is checked in the store and on the resume screen the app returns to.
        assertEquals("李四", resume().get("name").getAsString());
        assertTrue(app.top() instanceof NewResumeActivity);
        assertTrue(app.texts().toString(), app.texts().contains("李四"));
    }

    @Test
    public void aPickedAvatarIsCroppedUploadedAndSaved() {
        // Kept before the test changes anything, so the finally block can put back the seeded
        // photo whether the test passes or fails.
        com.google.gson.JsonElement photo = resume().get("profilePhoto");
        try {
            app = openMyResume();
            app.click("edit_resume_message_view");
            // Permissions are granted before the avatar row is tapped and a picture is picked.
            app.allowPermissions();
            app.click("rl_resume_info_head");
            app.pickPicture();
            // After the picture is picked the user is still on the info screen, and only the next
            // click saves.
            assertTrue(app.top() instanceof ResumeInfoActivity);
            app.click("title_bar_right");

            String saved = resume().get("profilePhoto").getAsString();
            // The saved value is the failure message, and it must start with http.
            assertTrue(saved, saved.startsWith("http"));
        } finally {
            resume().add("profilePhoto", photo);
        }
    }

    @Test
    public void aRequiredFieldLeftEmptyIsRefusedAndNothingIsSaved() {
        JsonObject stored = resume();
        // Removing the address leaves a required field empty when the form opens; getAsString
        // needs the seeded record to hold this field.
        String address = stored.remove("residenceAddress").getAsString();
        try {
            app = openMyResume();
            app.click("edit_resume_message_view");
            app.click("rl_resume_info_name");
            app.type("et_resume_popup_input", "王五");
            app.click("tv_resume_popup_input_finish");
            app.click("title_bar_right");

            assertTrue(app.top() instanceof ResumeInfoActivity);
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).length() > 0);
            // The name typed before the refused save must not have reached the store.
            assertTrue(!"王五".equals(resume().get("name").getAsString()));
        } finally {
            // Puts the removed address back, so the other tests find the record complete.
            stored.addProperty("residenceAddress", address);
        }
    }

    @Test
    public void theBackArrowGoesBackWhileThePreviewStandsAtTheRight() {
        app = openMyResume();
        android.view.View back = app.find("backImageView");
        android.view.View preview = app.find("showResumeTextView");
        // with 分享 gone, 预览 lay at the left over the back arrow and took its tap
        assertTrue(preview.getLeft() + " < " + back.getRight(), preview.getLeft() >= back.getRight());
        // The back arrow is clicked only after the check above that the preview no longer lies
        // over it.
        app.finger = true;
        app.click("backImageView");

        // Going back leaves the resume screen and returns to MainActivity.
        assertTrue(app.top() + " " + app.texts(), app.top() instanceof MainActivity);
    }

    @Test
    public void hidingTheResumeTellsTheServer() {
        app = openMyResume();
        app.click("showTypeSwitch");

        // The first toggle sets the status to 2 in the store and the screen shows 已隐藏.
        assertEquals(2, resume().get("status").getAsInt());
        assertTrue(app.texts().contains("已隐藏"));
        // Toggling again sets the status back to 1, which leaves the record as the test found it.
        app.click("showTypeSwitch");
        assertEquals(1, resume().get("status").getAsInt());
    }
}
