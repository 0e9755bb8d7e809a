/*
 * Signs in as a user other than the seed adviser and launches InvitationCodeActivity by its
 * intent, with the invitation id as the "TEAM_MENTID" extra. The test checks that the screen shows
 * the inviting adviser, and that submitting does nothing until the agreement is ticked. After the
 * agreement is ticked, submitting reaches TeamJoinSuccessActivity.
 */
package com.torrerel.zcqapp.team;

import android.content.Intent;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.team.ui.InvitationCodeActivity;
import com.torrerel.zcqapp.team.ui.TeamJoinSuccessActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** Joining a team by its invitation code, opened by its intent: the team shows, the agreement, then the join. */
@RunWith(RobolectricTestRunner.class)
public class TeamCodeJoinTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void theTeamOfTheCodeIsJoinedOnceItsAgreementIsAccepted() {
        AppDriver app = new AppDriver();
        app.signIn("13800000002");
        // TEAM_MENTID goes in as a String here, while other screens take the same key as a long.
        app.launch(InvitationCodeActivity.class, new Intent(RuntimeEnvironment.getApplication(), InvitationCodeActivity.class)
                .putExtra("TEAM_MENTID", "81002"));
        assertTrue(app.texts().toString(), app.texts().contains("您的上级顾问是:张三"));
        app.click("submit_ok_btn");
        // This first submit comes before the agreement is ticked, so the screen must stay where it
        // is.
        assertTrue(String.valueOf(app.top()), app.top() instanceof InvitationCodeActivity);
        app.click("invite_xieyi");
        // The same button as before now goes through, because invite_xieyi has ticked the
        // agreement.
        app.click("submit_ok_btn");
        assertTrue(String.valueOf(app.top()), app.top() instanceof TeamJoinSuccessActivity);
    }
}
