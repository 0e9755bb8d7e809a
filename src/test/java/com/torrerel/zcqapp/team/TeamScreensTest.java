/*
 * Exercises the team screens by launching each one with an Intent and the extras its callers pass,
 * then drives it through AppDriver. Each test checks both what the screen shows and what the
 * server's store holds afterwards. openTeam signs in the seed adviser, launches TeamActivity and
 * reads its private teamModel by reflection, so that the admin screen can receive the same team as
 * a Parcelable extra. All tests share one store, started once for the class, and several of them
 * change it: the team code, members, invites, follow-up records and a new team. Where other tests
 * may add entries, the checks compare sizes before and after.
 */
package com.torrerel.zcqapp.team;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.team.ui.CommunicationEditActivity;
import com.torrerel.zcqapp.team.ui.CommunicationListActivity;
import com.torrerel.zcqapp.team.ui.InviteActivity;
import com.torrerel.zcqapp.team.ui.MineTeamCodeActivity;
import com.torrerel.zcqapp.team.ui.TeamActivity;
import com.torrerel.zcqapp.team.ui.TeamAddUserActivity;
import com.torrerel.zcqapp.team.ui.TeamActionActivity;
import com.torrerel.zcqapp.team.ui.TeamAdminActivity;
import com.torrerel.zcqapp.team.ui.TeamAdminNextActivity;
import com.torrerel.zcqapp.team.ui.TeamChargeActivity;
import com.torrerel.zcqapp.team.ui.TeamContentActivity;
import com.torrerel.zcqapp.team.ui.TeamHelpActivity;
import com.torrerel.zcqapp.team.ui.TeamCreateActivity;
import com.torrerel.zcqapp.team.ui.TeamCreateOtherActivity;
import com.torrerel.zcqapp.team.ui.TeamHotJobActivity;
import com.torrerel.zcqapp.team.ui.TeamResumeActivity;
import com.torrerel.zcqapp.team.ui.TeamUserCheckActivity;
import com.torrerel.zcqapp.users.OldAccountScreensTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The team's screens, opened from the team screen or by their intents with the extras their callers give. */
@RunWith(RobolectricTestRunner.class)
public class TeamScreensTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * Builds an explicit intent on the Robolectric application context, which every launch in this
     * class uses.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The team screen of the seed adviser, and the team it loaded (what its menu hands on). */
    private static Object openTeam(AppDriver app) throws Exception {
        app.signIn();
        TeamActivity team = app.launch(TeamActivity.class, intent(TeamActivity.class));
        // Reading the field by name fails with NoSuchFieldException if it is renamed, which is why
        // openTeam and its callers declare throws Exception.
        java.lang.reflect.Field model = TeamActivity.class.getDeclaredField("teamModel");
        model.setAccessible(true);
        return model.get(team);
    }

    @Test
    public void theTeamScreenOpensItsEntriesAndSavesTheAssociationCode() throws Exception {
        AppDriver app = new AppDriver();
        app.finger = true; // each entry is tapped on its name
        openTeam(app);
        // Each entry is opened by its name, and onBackPressed returns to TeamActivity before the
        // next entry is tapped, so every clickText looks on the team screen.
        app.clickText("待办事项");
        assertTrue(String.valueOf(app.top()), app.top() instanceof TeamChargeActivity);
        app.top().onBackPressed();
        app.clickText("团队公海");
        assertTrue(String.valueOf(app.top()), app.top() instanceof TeamResumeActivity);
        assertTrue(app.texts().toString(), app.texts().contains("男 | 28 | 高中 | 河南郑州"));
        app.top().onBackPressed();
        app.clickText("热招职位");
        assertTrue(String.valueOf(app.top()), app.top() instanceof TeamHotJobActivity);
        assertTrue(app.texts().toString(), app.texts().contains("浏览 141")); // the most browsed first
        app.top().onBackPressed();
        app.clickText("团队动态");
        assertTrue(String.valueOf(app.top()), app.top() instanceof TeamActionActivity);
        assertTrue(app.texts().toString(), app.texts().contains("团队动态"));
        app.top().onBackPressed();

        // Opens the code editor; its "text" field takes the new code, and title_bar_right saves it
        // and returns to TeamActivity.
        app.click("user_zuzhi_number");
        app.type("text", "HX2026");
        app.click("title_bar_right");
        assertTrue(String.valueOf(app.top()), app.top() instanceof TeamActivity);
        assertTrue(app.texts().toString(), app.texts().contains("HX2026"));
        // Checks that the code reached the store on team 70001, the seed team. Other tests in this
        // JVM see the new code afterwards.
        assertEquals("HX2026", StubServer.store().find("teams", "teamId", "70001").get("depCode").getAsString());
    }

    @Test
    public void theAdminSeesTheSubTeamsAcceptsARequestAndInvitesAUserByPhone() throws Exception {
        AppDriver app = new AppDriver();
        Object team = openTeam(app);
        // The object read by reflection is passed as "TEAM_MODEL" through a Parcelable cast, which
        // throws ClassCastException if the team model stops being Parcelable.
        app.launch(TeamAdminActivity.class, intent(TeamAdminActivity.class).putExtra("TEAM_MODEL", (android.os.Parcelable) team));
        // the sub-team shows below the team's header, as the user scrolls
        RecyclerView list = ((PullRefreshLayout) app.find("admin_listview")).getRecyclerView();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list is scrolled and settled before the row is looked up.
        list.scrollToPosition(1);
        app.settle();
        assertTrue(app.texts().toString(), app.texts().contains("李明"));
        // The click goes to the row's admin_next_view, not to the row itself.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.torrerel.zcqapp.R.id.admin_next_view).performClick();
        app.settle();
        assertTrue(String.valueOf(app.top()), app.top() instanceof TeamAdminNextActivity);
        assertTrue(app.texts().toString(), app.texts().contains("李明"));
        app.top().onBackPressed();
        // Settling after the back press lets the admin screen resume before its audit entry is
        // clicked.
        app.settle();

        app.click("team_admin_relative_audit");
        assertTrue(String.valueOf(app.top()), app.top() instanceof TeamUserCheckActivity);
        // Accepting request 74001 should set its status to 1 and add user 10004 to team 70001's
        // members.
        app.click("check_yes");
        JsonObject request = StubServer.store().find("teamJoinRequests", "id", "74001");
        assertEquals(1, request.get("status").getAsInt());
        assertTrue(StubServer.store().find("teams", "teamId", "70001").getAsJsonArray("members").toString().contains("10004"));

        app.launch(TeamAddUserActivity.class, intent(TeamAddUserActivity.class));
        app.type("add_user_search", "13800000009");
        app.pressEnter("add_user_search");
        assertTrue(app.texts().toString(), app.texts().contains("赵强"));
        // The invites are counted before the click, so the check expects exactly one more whatever
        // earlier tests left.
        int invites = StubServer.store().list("teamInvites").size();
        app.click("action_add");
        assertEquals(invites + 1, StubServer.store().list("teamInvites").size());

        // no user has this phone: the one who has it is invited by phone and name
        app.launch(TeamAddUserActivity.class, intent(TeamAddUserActivity.class));
        app.type("add_user_search", "13911112222");
        app.pressEnter("add_user_search");
        app.type("add_user_edit_name", "孙悦");
        // add_user_help_he sends the invite with the typed phone and name, and the check looks for
        // the phone in "teamMemberInvites".
        app.click("add_user_help_he");
        assertTrue(StubServer.store().list("teamMemberInvites").toString().contains("13911112222"));
    }

    @Test
    public void aSecondSearchThatFindsNoUserShowsNotFoundInsteadOfTheFirstUser() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.launch(TeamAddUserActivity.class, intent(TeamAddUserActivity.class));
        app.type("add_user_search", "13800000009");
        app.pressEnter("add_user_search");
        assertTrue(app.texts().toString(), app.texts().contains("赵强"));
        // The second search finds no user, so the row from the first search must go and
        // add_user_no_search must be visible.
        app.type("add_user_search", "13911112222");
        app.pressEnter("add_user_search");
        assertFalse(app.texts().toString(), app.texts().contains("赵强"));
        assertTrue(app.find("add_user_no_search").isShown());
    }

    @Test
    public void theTeamCodeShowsTheCardAndTheServersQrCode() {
        AppDriver app = new AppDriver();
        app.signIn();
        // TEAM_MENTID is a long here, unlike the String the invitation-code screen receives.
        app.launch(MineTeamCodeActivity.class, intent(MineTeamCodeActivity.class).putExtra("TEAM_MENTID", 70001L));
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("张三"));
        // A BitmapDrawable in image_code shows that the server's QR code was loaded into the view.
        assertTrue(((android.widget.ImageView) app.find("image_code")).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    @Test
    public void aUserWithoutATeamCreatesOneAndEditsItsInfo() {
        AppDriver app = new AppDriver();
        app.signIn("13800000009");
        app.launch(TeamCreateActivity.class, intent(TeamCreateActivity.class));
        app.click("create_one_btn");
        app.typeHint("请输入团队名称", "赵强的团队");
        app.typeHint("请输入团队公海数额", "20");
        app.typeHint("请输入团队加入条例", "守时守信");
        // the first two pickers moved off their first entries; each next picker opens on its own first entry
        String[] moves = {"管理员添加", "不审核"};
        String[] pickers = {"team_add_right", "team_add_shen_right", "team_add_job_right",
                "team_add_job_shen_right", "team_add_resume_right", "team_add_time_right"};
        // For i = 0 and 1 the wheel is moved to moves[i] before confirming, and for i = 2 to 5 the
        // picker is confirmed on its first entry. That is why team_add_job_right reads "可以"
        // afterwards.
        for (int i = 0; i < pickers.length; i++) {
            app.click(pickers[i]);
            if (i < moves.length) {
                app.pickOnWheel(moves[i]);
            }
            app.clickText("确定");
        }
        assertEquals("可以", ((android.widget.TextView) app.find("team_add_job_right")).getText().toString());
        app.click("team_oneself_btn");
        assertTrue(String.valueOf(app.top()), app.top() instanceof TeamActivity);
        assertTrue(app.texts().toString(), app.texts().contains("赵强的团队"));

        JsonObject team = StubServer.store().find("teams", "adminUserId", "10009");
        // These stored values are what the test expects from the two choices made on the pickers
        // above.
        assertEquals(4, team.get("joinType").getAsInt());
        assertEquals(false, team.get("auth").getAsBoolean());
        // The id is read as a string and parsed to a long for the TEAM_ID extra. An id that is not
        // numeric would throw NumberFormatException here.
        String teamId = team.get("teamId").getAsString();
        app.launch(TeamCreateOtherActivity.class, intent(TeamCreateOtherActivity.class)
                .putExtra("TEAM_ID", Long.parseLong(teamId)).putExtra("TEAM_NAME", "团队信息").putExtra("TEAM_ADMIN", true));
        assertTrue(app.texts().toString(), app.texts().contains("守时守信"));
        app.click("title_bar_right");
        app.type("team_card_view_right", "赵强的新团队");
        app.click("team_oneself_btn");
        assertTrue(String.valueOf(app.top()), app.top() instanceof TeamCreateOtherActivity);
        assertTrue(app.texts().toString(), app.texts().contains("赵强的新团队"));
    }

    @Test
    public void aCommunicationRecordIsAddedToAResume() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.launch(CommunicationListActivity.class, intent(CommunicationListActivity.class)
                .putExtra("ResumeId", "20001").putExtra("userId", "10001"));
        assertTrue(app.texts().toString(), app.texts().contains("有意向赴日"));
        assertTrue(app.texts().toString(), app.texts().contains("意向强"));
        // The follow-up records are counted first, so one more is expected after saving.
        int records = StubServer.store().list("teamCharges").size();
        app.click("title_bar_right");
        assertTrue(String.valueOf(app.top()), app.top() instanceof CommunicationEditActivity);
        app.typeHint("请填写沟通记录", "已电话沟通，下周面试");
        app.typeHint("请填写回访重点提示", "确认护照");
        // The time picker is confirmed on whatever it opens with.
        app.click("time");
        app.clickText("确定");
        app.click("title_bar_right");
        assertEquals(records + 1, StubServer.store().list("teamCharges").size());
        assertTrue(String.valueOf(app.top()), app.top() instanceof CommunicationListActivity);
        assertTrue(app.texts().toString(), app.texts().contains("已电话沟通，下周面试"));
    }

    @Test
    public void theFollowUpsAgreementAndHelpScreensOpenByTheirIntents() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.launch(TeamChargeActivity.class, intent(TeamChargeActivity.class).putExtra("userId", "10001"));
        // The due date lies far in the future, so this follow-up counts as not expired on any run
        // date, while the "已过期" tab then shows the overdue one.
        assertTrue(app.texts().toString(), app.texts().contains("请于 2100-01-01 日前  跟进用户:王五"));
        app.clickText("已过期");
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.endsWith("跟进用户:赵六")));

        app.launch(TeamContentActivity.class, intent(TeamContentActivity.class)
                .putExtra("TEAM_NAME", "团队加入协议").putExtra("TEAM_MODEL", "加入团队后，请遵守团队的服务规范。"));
        assertTrue(app.texts().toString(), app.texts().contains("加入团队后，请遵守团队的服务规范。"));
        app.launch(TeamHelpActivity.class, intent(TeamHelpActivity.class));
        assertTrue(app.texts().toString(), app.texts().contains("帮助"));
    }

    @Test
    public void anInvitedUserVerifiesAsACompanyAndSoJoinsTheTeam() {
        AppDriver app = new AppDriver();
        app.signIn("13800000003");
        app.launch(InviteActivity.class, intent(InviteActivity.class)
                .putExtra("TEAM_MENTID", 81001L).putExtra("TEAM_ID", 70002L).putExtra("TEAM_STYPE", InviteActivity.INDEX_STYPE));
        app.click("invite_xieyi");
        app.click("invite_ok");
        // The company verification is driven by OldAccountScreensTest's helper, and finishing it
        // is what completes the join.
        OldAccountScreensTest.verifyAsCompany(app, "王芳", "青岛海鸥人力资源有限公司", "海鸥人力");

        assertTrue(StubServer.store().find("teams", "teamId", "70002").getAsJsonArray("members").toString().contains("10003"));
        // find returns null when nothing matches, so this checks that the invite for department
        // 81001 is gone once the user has joined.
        assertEquals(null, StubServer.store().find("teamInvites", "departmentId", "81001"));
        assertEquals(1, StubServer.store().find("users", "id", "10003").get("authType").getAsInt());
    }
}
