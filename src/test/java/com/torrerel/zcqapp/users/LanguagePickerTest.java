/*
 * Signs in, goes from the Mine tab through the résumé editor to the language picker, picks a
 * language and a level, and checks that saving returns to the conditions screen showing the two
 * joined as "language | level".
 */
package com.torrerel.zcqapp.users;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.newresume.ui.ResumeConditionActivity;
import com.torrerel.zcqapp.users.ui.SelectedViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The resume's basic conditions pick a foreign language and its level on the language picker. */
@RunWith(RobolectricTestRunner.class)
public class LanguagePickerTest {

    /**
     * Starts the stub server once for the class, before any test's AppDriver signs in against it.
     */
    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void aPickedLanguageAndLevelGoBackToTheConditions() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.clickText("我的");
        app.click("tv_editresume");
        app.click("edit_resume_condition_view");
        app.click("user_language_verify");
        app.clickText("会");
        // Answering that the user speaks a language must first open the picker; the language and
        // level entries below are only clickable there.
        assertTrue(app.top() instanceof SelectedViewActivity);
        app.clickText("英语");
        app.clickText("熟练");
        app.clickText("保存");
        assertTrue(app.top() instanceof ResumeConditionActivity);
        assertTrue(app.texts().toString(), app.texts().contains("英语 | 熟练"));
    }
}
