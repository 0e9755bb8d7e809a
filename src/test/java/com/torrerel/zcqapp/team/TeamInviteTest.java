/*
 * Signs in as a user without a team and opens TeamCreateActivity, whose title bar menu lists the
 * invitation waiting for that user. Tapping the invitation shows its details. The first confirm is
 * held back until the agreement is ticked, and only the second confirm opens TeamActivity showing
 * the invited team's name.
 */
package com.torrerel.zcqapp.team;

import android.content.Intent;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.team.ui.TeamActivity;
import com.torrerel.zcqapp.team.ui.TeamCreateActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** A user without a team, on the create-or-join screen: the invitation waiting, opened and accepted. */
@RunWith(RobolectricTestRunner.class)
public class TeamInviteTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void anInvitationIsAcceptedAndTheTeamShows() {
        AppDriver app = new AppDriver();
        app.signIn("13800000003");
        app.launch(TeamCreateActivity.class, new Intent(RuntimeEnvironment.getApplication(), TeamCreateActivity.class));
        // The menu lists the pending invitations, so the invitation's line must appear in the
        // texts it brings up.
        app.click("title_bar_menu");
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("李四邀请您加入李四的顾问团队"));

        app.clickText("李四邀请您加入李四的顾问团队");
        assertTrue(app.texts().toString(), app.texts().contains("李四想邀请您加入李四的顾问团队"));
        // This confirm comes before the agreement is ticked.
        app.click("invite_ok");
        // the agreement comes first
        assertTrue(app.top().getClass().getSimpleName(), !(app.top() instanceof TeamActivity));
        // The agreement is ticked before confirming again, and only then does TeamActivity open.
        app.click("invite_xieyi");
        app.click("invite_ok");
        assertTrue(String.valueOf(app.top()), app.top() instanceof TeamActivity);
        assertTrue(app.texts().toString(), app.texts().contains("李四的顾问团队"));
    }
}
