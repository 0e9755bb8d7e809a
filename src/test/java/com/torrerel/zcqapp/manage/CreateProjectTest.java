/*
 * Fills the new-project form after sign-in, picks its country from the list, sends it through the
 * "sumbmit" view and expects the success toast with the screen finishing.
 */
package com.torrerel.zcqapp.manage;

import android.content.Intent;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.manage.ui.CreateProjectActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The company's new recruiting project, opened by its intent: its country picked from the list, then sent. */
@RunWith(RobolectricTestRunner.class)
public class CreateProjectTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void aProjectWithItsCountryIsCreated() {
        AppDriver app = new AppDriver();
        app.signIn();
        CreateProjectActivity screen = app.launch(CreateProjectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateProjectActivity.class));
        app.type("project_name", "大阪焊工项目");
        app.click("project_state");
        app.clickText("日本");
        // The picked country must be shown back on the form before sending.
        assertTrue(app.texts().toString(), app.texts().contains("日本"));
        app.type("project_address", "日本大阪");
        app.type("project_desc_content", "招聘焊工二十名");
        app.click("sumbmit");
        // The toast and isFinishing are checked together: the success text and the form closing.
        assertEquals("您的项目创建成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
    }
}
