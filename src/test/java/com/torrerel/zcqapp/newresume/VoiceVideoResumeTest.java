/*
 * Tests for recording a voice or a video on the resume screen and uploading it: each test records
 * through the app and then checks the screen, the resume record and the server's upload records.
 * Both tests reach the resume screen through ResumeTest.openMyResume and grant permissions before
 * they record. uploadOf links the URL stored on a record to the upload behind it. The voice test
 * removes the fields it added, while the video test counts on resumeVideos being empty when it
 * starts, since it expects exactly one record there.
 */
package com.torrerel.zcqapp.newresume;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.newresume.ui.NewResumeActivity;
import com.torrerel.zcqapp.newresume.videorecord.VideoPlayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A recorded voice or video resume is uploaded to the server and the resume shows it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceVideoResumeTest {
    private AppDriver app;

    @BeforeClass
    public static void server() {
        // Once per class, before any test; the store is shared by both tests.
        AppDriver.startServer();
    }

    private void openMyResume() {
        app = ResumeTest.openMyResume();
        // Granted before recording starts.
        app.allowPermissions();
    }

    /** The upload that a URL of the server names. */
    private static JsonObject uploadOf(String url) {
        // Scans every upload and takes the first one the URL ends with; for example a URL ending
        // in /files/a.amr matches an upload whose resName is a.amr.
        for (JsonElement e : StubServer.store().list("uploads")) {
            if (url.endsWith("/files/" + e.getAsJsonObject().get("resName").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // No match gives null, which the tests turn into a failed assertNotNull.
        return null;
    }

    @Test
    public void aRecordedVoiceIsUploadedAndItsLengthShows() {
        JsonObject resume = ResumeTest.resume();
        try {
            openMyResume();
            app.click("addAudioLayout");
            // The first tap starts the recording, and the second tap after waitFor(11) stops it;
            // the duration checked below must come to at least 10.
            app.click("tv_resume_recoding_button");
            app.waitFor(11);
            app.click("tv_resume_recoding_button");
            app.click("tv_resume_recoding_upload");

            assertTrue(app.top() instanceof NewResumeActivity);
            JsonObject upload = uploadOf(resume.get("voiceUrl").getAsString());
            assertNotNull("the voice file is on the server", upload);
            // The uploaded file must not be empty.
            assertTrue(upload.get("size").getAsInt() > 0);
            int seconds = resume.get("voiceDuration").getAsInt();
            assertTrue(seconds >= 10);
            // The length shows as the seconds followed by two single quotes, for example 12 shows
            // as 12''.
            assertTrue(app.texts().toString(), app.texts().contains(seconds + "''"));
        } finally {
            // Removes what the upload added, so other tests see the resume without a voice.
            resume.remove("voiceUrl");
            resume.remove("voiceDuration");
        }
    }

    @Test
    public void aRecordedVideoIsUploadedShownAndPlayed() {
        openMyResume();
        app.click("addVideoLayout");
        app.click("tv_video_record_button");
        app.waitFor(4);
        app.click("tv_video_record_button");
        // A further wait after stopping, before anything is checked.
        app.waitFor(1);

        assertTrue(app.top() instanceof NewResumeActivity);
        // Exactly one video record is expected, so this test counts on starting with none.
        assertEquals(1, StubServer.store().list("resumeVideos").size());
        JsonObject video = StubServer.store().list("resumeVideos").get(0).getAsJsonObject();
        assertEquals("20001", video.get("resumeId").getAsString());
        assertNotNull("the video file is on the server", uploadOf(video.get("videoUrl").getAsString()));
        int seconds = video.get("second").getAsInt();
        assertTrue(seconds >= 3);
        // The length shows as minutes, a colon and two-digit seconds: 65 seconds shows as 1:05,
        // and 4 shows as 0:04.
        assertTrue(app.texts().toString(), app.texts().contains(seconds / 60 + ":" + String.format("%02d", seconds % 60)));

        app.click("topVideoImageView");
        // Tapping the video's image opens the player.
        assertTrue(app.top() instanceof VideoPlayActivity);
    }
}
