package com.torrerel.zcqapp.team;

import android.content.Intent;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.base.ui.BaseSubmitActivity;
import com.torrerel.zcqapp.team.ui.TeamActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The adviser's team screen, opened by its intent: the team, its numbers and the next follow-up. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void myTeamShowsItsInfoAndTheFollowUpDueNext() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.launch(TeamActivity.class, new Intent(RuntimeEnvironment.getApplication(), TeamActivity.class));
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("张三的顾问团队"));
        assertTrue(texts.toString(), texts.contains("下级  1"));
        assertTrue(texts.toString(), texts.contains("客户  2"));
        // the overdue follow-up (赵六) is left out of the not-expired list
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("请于") && t.endsWith("跟进用户:王五")));
        assertNull("the screen hides its menu, and the menu's icon with it", app.find("title_bar_menu_icon"));
    }

    /** The system brings back the code editor in a new process, where what its team screen handed it is gone. */
    @Test
    public void theCodeEditorRestoredWithoutItsTeamScreenClosesInsteadOfCrashing() {
        AppDriver app = new AppDriver();
        BaseSubmitActivity editor = app.launch(BaseSubmitActivity.class, new Intent(RuntimeEnvironment.getApplication(), BaseSubmitActivity.class));
        assertTrue(editor.isFinishing());
    }
}
