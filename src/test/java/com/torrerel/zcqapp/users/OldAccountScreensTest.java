/*
 * Drives old account, company-verification, wallet, login and Mine-tab screens under Robolectric
 * through AppDriver, checking both what each screen shows and what the stub server's store holds
 * afterwards. Tests sign in, open a screen by intent (through open, launch or host), click and
 * type by view id, hint or text, and assert on the top activity and on store records found by
 * field. All tests share the store started once in server(), so the store is read for expected
 * values where seed data decides them. Some tests add their own records or write back what they
 * change in finally blocks, and the @After hook copies the seed résumé of user 10001 back after
 * each test. Fragments attached with host are removed in finally.
 */
package com.torrerel.zcqapp.users;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.applyjob.ui.ApplyGuaranteeInfoActivity;
import com.torrerel.zcqapp.applyjob.widget.ApplyFriendCache;
import com.torrerel.zcqapp.communal.ApplyTest;
import com.torrerel.zcqapp.communal.ui.EmployActivity;
import com.torrerel.zcqapp.users.ui.CompayActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.newresume.ui.ResumeJobIntentionActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.event.SignalEvent;
import com.torrerel.zcqapp.users.model.FriendModel;
import com.torrerel.zcqapp.users.model.AuthCompanyDetailInfoModel;
import com.torrerel.zcqapp.users.model.LoginType;
import com.torrerel.zcqapp.users.ui.AuthApplyEmployeeActivity;
import com.torrerel.zcqapp.users.ui.AuthCompanyInfoActivity;
import com.torrerel.zcqapp.users.ui.AuthEmployeeSuccessActivity;
import com.torrerel.zcqapp.users.ui.AuthFailedActivity;
import com.torrerel.zcqapp.users.ui.DepositActivity;
import com.torrerel.zcqapp.users.ui.HelpApplyActivity;
import com.torrerel.zcqapp.users.ui.LevelCompanyActivity;
import com.torrerel.zcqapp.users.ui.LoginActivity;
import com.torrerel.zcqapp.users.ui.MineFragment;
import com.torrerel.zcqapp.users.ui.MineMoneyActivity;
import com.torrerel.zcqapp.users.ui.ModifyAvatarActivity;
import com.torrerel.zcqapp.users.ui.ModifyPassWordActivity;
import com.torrerel.zcqapp.users.ui.MoneyDetailActivity;
import com.torrerel.zcqapp.users.ui.NativeStatePlaceActivity;
import com.torrerel.zcqapp.users.ui.NewCompanyInfoActivity;
import com.torrerel.zcqapp.users.ui.OperateActivity;
import com.torrerel.zcqapp.users.ui.PersonPostMessageActivity;
import com.torrerel.zcqapp.users.ui.PersonageMessageActivity;
import com.torrerel.zcqapp.users.ui.SystemInfoActivity;
import com.torrerel.zcqapp.users.ui.UserApproveActivity;
import com.torrerel.zcqapp.wallet.WalletSuccessActivity;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The old account screens that only old code starts open by intent and show their titles. */
@RunWith(RobolectricTestRunner.class)
public class OldAccountScreensTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * Launches the screen with a bare intent carrying no extras, so it only suits screens that
     * need none; a screen that finishes during start-up fails the test with its simple class name
     * as the message.
     */
    private static <T extends Activity> T open(AppDriver app, Class<T> cls) {
        T activity = app.launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
        // settle runs before the finishing check so that work the screen starts on creation has
        // answered, and any finish() it triggers is seen.
        app.settle();
        assertFalse(cls.getSimpleName(), activity.isFinishing());
        return activity;
    }

    @Test
    public void theOldAccountScreensOpen() {
        AppDriver app = new AppDriver();
        app.signIn();
        // Only the system-message screen has its title checked; the other two screens must merely
        // stay open.
        open(app, SystemInfoActivity.class);
        assertTrue(app.texts().toString(), app.texts().contains("系统消息"));
        open(app, CompayActivity.class);
        open(app, DepositActivity.class);
    }

    @Test
    public void aNewUserVerifiesAsACompanyAndSeesItsCompanyPageInReview() {
        AppDriver app = new AppDriver();
        app.signIn("13800000066");
        open(app, UserApproveActivity.class);
        app.click("card_check_text");
        verifyAsCompany(app, "刘洋", "远航劳务派遣有限公司", "远航劳务");
        assertTrue(app.texts().toString(), app.texts().contains("远航劳务派遣有限公司"));
        // The user is found by the mobile number signed in with, and the verification record by
        // that user's id, since the test knows no id beforehand.
        JsonObject user = StubServer.store().find("users", "mobile", "13800000066");
        assertEquals(1, user.get("authType").getAsInt());
        JsonObject auth = StubServer.store().find("companyAuths", "userId", user.get("id").getAsString());
        assertEquals("远航劳务", auth.get("shortName").getAsString());
        assertEquals(0, auth.get("status").getAsInt());
    }

    /** Fills the company verification form (photos, name, company) and submits it, which leads to the company page. */
    public static void verifyAsCompany(AppDriver app, String name, String company, String shortName) {
        // Precondition: the caller must already have CompayActivity on top; being public and
        // static, the method needs only the caller's AppDriver.
        assertTrue(String.valueOf(app.top()), app.top() instanceof CompayActivity);
        // Permissions are granted before the photo buttons, so each click below reaches the
        // picture picker.
        app.allowPermissions();
        // Each of the three photo fields gets a picked picture in turn: click the field, then
        // pick.
        for (String image : new String[]{"photo_image", "compay_photo", "compay_yin_photo"}) {
            app.click(image);
            app.pickPicture();
        }
        app.type("name_info", name);
        app.type("compayname_info", company);
        app.type("compayname_info_jian", shortName);
        // The address is fixed; the name, company and short name come from the caller.
        app.type("compayname_info_address", "青岛市市南区香港中路8号");
        app.click("button_submit");
        // The latest toast text is put in the failure message, so a refused submission shows why
        // it stayed on the form.
        assertTrue(app.top() + " " + ShadowToast.getTextOfLatestToast(), app.top() instanceof NewCompanyInfoActivity);
    }

    @Test
    public void theCompanyLevelShowsTheRightsTheServerHolds() {
        AppDriver app = new AppDriver();
        app.signIn();
        open(app, LevelCompanyActivity.class);
        // The level page must show the seed company's rights from the server: level 2, also shown
        // as L2, and 12 open positions.
        assertTrue(app.texts().toString(), app.texts().contains("企业等级：2"));
        assertTrue(app.texts().toString(), app.texts().contains("L2"));
        assertTrue(app.texts().toString(), app.texts().contains("在招职位：12个"));
    }

    @Test
    public void theJobBackgroundGoesOnTheResumeAndLeadsToTheIntention() {
        AppDriver app = new AppDriver();
        app.signIn();
        open(app, PersonPostMessageActivity.class);
        app.click("user_passport_verify");
        // Confirming the passport choice in the dialog and pressing complete stores passport 1 on
        // user 10001's résumé and moves on to the job intention.
        app.clickText("确定");
        app.click("person_complete");
        assertEquals(1, StubServer.store().find("resumes", "userId", "10001").get("passport").getAsInt());
        assertTrue(String.valueOf(app.top()), app.top() instanceof ResumeJobIntentionActivity);
    }

    @Test
    public void theOldWalletShowsTheBalanceAndOpensTheDeposits() {
        AppDriver app = new AppDriver();
        app.signIn();
        open(app, MineMoneyActivity.class);
        // The expected text is built from the store's own balance and concatenated as Java prints
        // a double, so a balance of 100 must appear as "金额 100.0".
        double balance = StubServer.store().find("wallets", "userId", "10001").get("balance").getAsDouble();
        assertTrue(app.texts().toString(), app.texts().contains("金额 " + balance));
        app.click("wallet_deposite_view");
        assertTrue(String.valueOf(app.top()), app.top() instanceof MoneyDetailActivity);
    }

    @Test
    public void theOldWalletWithdrawsTheBalanceToAlipayWithTheKeptIdentity() {
        AppDriver app = new AppDriver();
        app.signIn();
        open(app, MineMoneyActivity.class);
        app.click("mine_submit_money");
        // the user agrees in the Alipay app (its stand-in answers so)
        app.clickText("支付宝提现");
        // The screen change after choosing the withdrawal is not immediate, so the test waits
        // before checking the top activity.
        app.waitFor(1);
        assertTrue(String.valueOf(app.top()), app.top() instanceof DepositActivity);
        // The identity already kept for this user shows masked with asterisks, only its last
        // character visible.
        assertTrue(app.texts().toString(), app.texts().contains("**三"));

        // A second press on the deposit screen withdraws everything: the store's balance must be
        // exactly 0 (delta 0).
        app.click("mine_submit_money");
        assertTrue(String.valueOf(app.top()), app.top() instanceof WalletSuccessActivity);
        assertEquals(0, StubServer.store().find("wallets", "userId", "10001").get("balance").getAsDouble(), 0);
    }

    @Test
    public void theOldWalletsFormKeepsOnlyAValidIdentityAndThenWithdraws() {
        AppDriver app = new AppDriver();
        app.signIn("13800000002");
        // The new wallet of 50 is added straight into the store's list, and the same object is
        // kept so its balance can be read back at the end without a lookup.
        JsonObject wallet = new JsonObject();
        wallet.addProperty("userId", "10002");
        wallet.addProperty("balance", 50);
        StubServer.store().list("wallets").add(wallet);
        open(app, MineMoneyActivity.class);
        app.click("mine_submit_money");
        app.clickText("支付宝提现");
        app.waitFor(1);
        app.type("real_edit_name", "李四");
        // This ID number and the one accepted below differ only in the last character, the check
        // character of the 18-digit ID format; this one must be refused with a toast while
        // DepositActivity stays on top.
        app.type("real_edit_shenfen", "110101199501011234");
        app.click("mine_submit_money");
        assertEquals("身份证号不正确", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(String.valueOf(app.top()), app.top() instanceof DepositActivity);

        app.type("real_edit_shenfen", "110101199501011233");
        app.click("mine_submit_money");
        assertTrue(String.valueOf(app.top()), app.top() instanceof WalletSuccessActivity);
        // The accepted number is saved on the user record as idCard, and the wallet is drained to
        // 0.
        assertEquals("110101199501011233", StubServer.store().find("users", "id", "10002").get("idCard").getAsString());
        assertEquals(0, wallet.get("balance").getAsDouble(), 0);
    }

    @Test
    public void theOldLoginSignsInByCode() {
        AppDriver app = new AppDriver();
        app.signIn();
        // The old login screen opens even while signed in.
        open(app, LoginActivity.class);
        app.type("user_name_nub", "13800000000");
        app.click("user_get_verify");
        // The store keys sent codes by the country code 86 followed by the mobile number, the same
        // form the login uses.
        app.type("user_name_verify", StubServer.store().codeOf("8613800000000"));
        app.click("user_login_btn");
        assertTrue(String.valueOf(app.top()), app.top() instanceof MainActivity);
    }

    @Test
    public void aCompanyWhoseVerificationWasRefusedSignsInToTheReason() {
        AppDriver app = new AppDriver();
        app.signIn();
        open(app, LoginActivity.class);
        app.type("user_name_nub", "13800000009");
        app.click("user_get_verify");
        app.type("user_name_verify", StubServer.store().codeOf("8613800000009"));
        app.click("user_login_btn");
        assertTrue(String.valueOf(app.top()), app.top() instanceof AuthFailedActivity);
        assertTrue(app.texts().toString(), app.texts().contains("企业认证未通过：营业执照不清晰"));
    }

    @Test
    public void theForgottenPasswordIsResetByCode() {
        AppDriver app = new AppDriver();
        AppDriver.startServer();
        JsonObject user = StubServer.store().find("users", "mobile", "13800000003");
        // The old password is kept so that finally writes it back whatever the outcome; when the
        // record has none, the restore adds the field with an empty value rather than leaving it
        // absent.
        String before = user.has("password") ? user.get("password").getAsString() : "";
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPassWordActivity.class);
            // The screen takes its mode, the country code and the mobile from these extras; this
            // test never signs in.
            intent.putExtra("code", LoginType.CODE_FORGET_PASSWORD);
            intent.putExtra("type", "86");
            intent.putExtra("index", "13800000003");
            ModifyPassWordActivity screen = app.launch(ModifyPassWordActivity.class, intent);
            app.settle();
            app.click("user_get_verify");
            app.type("user_name_verify", StubServer.store().codeOf("8613800000003"));
            app.type("user_name_verify_password", "newpass123");
            app.type("user_name_verify_confirm_password", "newpass123");
            app.click("mine_submit_password");
            // The check reads the object fetched before the reset, so it relies on find returning
            // the stored record itself rather than a copy; the screen must also close after
            // success.
            assertEquals("newpass123", user.get("password").getAsString());
            assertTrue(screen.isFinishing());
        } finally {
            user.addProperty("password", before);
        }
    }

    /** The seed résumé as it was: the first profile rewrites its education, birth year and kinds of work. */
    private final JsonObject seedResume = StubServer.store().find("resumes", "userId", "10001").deepCopy();

    @After
    public void putTheSeedResumeBack() {
        JsonObject resume = StubServer.store().find("resumes", "userId", "10001");
        // Every seed property is written back onto the live record; properties a test added that
        // the seed lacks stay in place.
        seedResume.entrySet().forEach(e -> resume.add(e.getKey(), e.getValue()));
    }

    @Test
    public void theFirstProfileMakesAJobSeekerWithTheKindsOfWorkPicked() {
        AppDriver app = new AppDriver();
        app.signIn();
        open(app, PersonageMessageActivity.class);
        // Picks male, confirms the picker's preset birth year, and picks the first kind of work in
        // the grid; that first item must be stored as incumbentWork.
        app.click("sex_boy");
        app.click("user_age_verify");
        app.clickText("确定");
        app.clickItem("biao_gridview", 0);
        app.click("person_next_message");
        assertTrue(String.valueOf(app.top()), app.top() instanceof MainActivity);
        assertEquals("厨师", StubServer.store().find("resumes", "userId", "10001").get("incumbentWork").getAsString());
    }

    @Test
    public void anEmployeeAsksToJoinTheCompanyAndWaitsForTheAdministrator() {
        AppDriver app = new AppDriver();
        app.signIn("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthApplyEmployeeActivity.class);
        // The screen takes the company's id, name and administrator from these extras; the
        // administrator's name comes back in the success text.
        intent.putExtra("type", 2);
        intent.putExtra("companyId", "301");
        intent.putExtra("name", "示例人力资源有限公司");
        intent.putExtra("adminname", "王经理");
        app.launch(AuthApplyEmployeeActivity.class, intent);
        app.settle();
        // Fields are found here by hint text; an email without @ must be refused with a toast
        // before anything is sent.
        app.typeHint("请填写真实姓名", "李四");
        app.typeHint("请填写电子邮箱", "lisi");
        app.click("auth_company_submit");
        assertEquals("请填写正确的电子邮箱", ShadowToast.getTextOfLatestToast());

        // The email is then retyped by view id.
        app.type("email_info", "lisi@example.com");
        app.allowPermissions();
        app.click("photo_image");
        app.pickPicture();
        // Picking the photo must return to the form, not submit it or leave it.
        assertTrue(String.valueOf(app.top()), app.top() instanceof AuthApplyEmployeeActivity);
        app.click("auth_company_submit");
        assertTrue(String.valueOf(app.top()), app.top() instanceof AuthEmployeeSuccessActivity);
        assertTrue(app.texts().toString(), app.texts().contains("加入企业的申请已提交，请等待管理员王经理审核"));
        // The join request links the user to company 301, with authUserStatus 1 in the store.
        JsonObject user = StubServer.store().find("users", "mobile", "13800000002");
        assertEquals("301", user.get("companyId").getAsString());
        assertEquals(1, user.get("authUserStatus").getAsInt());
    }

    @Test
    public void aRefusedCompanyVerificationIsCorrectedAndSentAgain() {
        AppDriver app = new AppDriver();
        app.signIn("13800000003");
        // type 3 opens the form filled from this user's earlier verification, so the stored
        // company name already shows and only the short name is changed.
        app.launch(AuthCompanyInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuthCompanyInfoActivity.class).putExtra("type", 3));
        app.settle();
        assertTrue(app.texts().toString(), app.texts().contains("大和派遣株式会社"));
        app.type("compayname_info_jian", "大和");
        app.click("auth_company_submit");
        // The company form leads on to the applicant form; after that is sent, the stored record
        // holds the new short name and status 0.
        assertTrue(String.valueOf(app.top()), app.top() instanceof AuthApplyEmployeeActivity);
        app.type("name_info", "王主播");
        app.type("email_info", "anchor@example.com");
        app.allowPermissions();
        app.click("photo_image");
        app.pickPicture();
        app.click("auth_company_submit");
        assertTrue(app.top() + " " + ShadowToast.getTextOfLatestToast(), app.top() instanceof AuthEmployeeSuccessActivity);
        JsonObject auth = StubServer.store().find("companyAuths", "userId", "10003");
        assertEquals("大和", auth.get("shortName").getAsString());
        assertEquals(0, auth.get("status").getAsInt());
    }

    @Test
    public void theCompanyFormsAreaIsPickedFromTheCountriesAndGoesOnWithTheForm() {
        AppDriver app = new AppDriver();
        app.signIn("13800000003");
        app.launch(AuthCompanyInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuthCompanyInfoActivity.class).putExtra("type", 3));
        // Tapping the address field opens the country list; choosing a country writes its name
        // into the field.
        app.click("compayname_info_address");
        assertTrue(String.valueOf(app.top()), app.top() instanceof NativeStatePlaceActivity);
        app.clickText("新加坡");
        assertEquals("新加坡", ((android.widget.TextView) app.find("compayname_info_address")).getText().toString());
        app.click("auth_company_submit");
        assertTrue(String.valueOf(app.top()), app.top() instanceof AuthApplyEmployeeActivity);
        // The company form passes the chosen country on as the countryId of its parcelable
        // "company" extra, which the test expects to be 65.
        assertEquals(65, app.top().getIntent().<AuthCompanyDetailInfoModel>getParcelableExtra("company").getCountryId());
    }

    @Test
    public void theOldMineTabsCollectionListsTheCollectedJobs() {
        AppDriver app = new AppDriver();
        app.signIn();
        // host attaches the fragment and returns it; the finally block removes it at once, even if
        // the host has already saved its state.
        Fragment mine = app.host(MineFragment.class.getName());
        try {
            app.click("mine_fav_layout");
            assertTrue(String.valueOf(app.top()), app.top() instanceof OperateActivity);
            // The collection screen must list the seed user's two collected jobs under its title.
            assertTrue(app.texts().toString(), app.texts().containsAll(List.of("我收藏的职位", "日本面点师", "日本中餐厨师")));
        } finally {
            mine.getParentFragmentManager().beginTransaction().remove(mine).commitNowAllowingStateLoss();
        }
    }

    @Test
    public void theOldMineTabShowsTheResumeAndEntriesAndOpensTheWallet() throws Exception {
        AppDriver app = new AppDriver();
        app.signIn();
        Fragment mine = app.host(MineFragment.class.getName());
        try {
            // the résumé card loads the user's own résumé when it changes, as the résumé form tells
            EventBus.getDefault().post(new SignalEvent());
            // settle lets the reload finish before the texts are read.
            app.settle();
            JsonObject resume = StubServer.store().find("resumes", "id", "20001");
            // The expected age is the current calendar year minus the stored birth year, so the
            // check keeps holding as years pass.
            int age = Calendar.getInstance().get(Calendar.YEAR) - resume.get("birthday").getAsInt();
            List<String> texts = app.texts();
            // FriendModel is built from the same stored résumé to give the sex label and present
            // address the card shows, joined with the age by " | ".
            FriendModel friend = new FriendModel(new JSONObject(resume.toString()));
            assertTrue(texts.toString(), texts.contains(age + "岁 | " + friend.setSex() + " | " + friend.presentAddress));
            // completePercent is shown as a whole number followed by %.
            assertTrue(texts.toString(), texts.contains(resume.get("completePercent").getAsInt() + "%"));
            assertTrue(texts.toString(), texts.contains("新手任务"));
            assertTrue(texts.toString(), texts.contains("出国务工意外保障"));
            app.click("mine_money");
            assertTrue(String.valueOf(app.top()), app.top() instanceof MineMoneyActivity);
        } finally {
            mine.getParentFragmentManager().beginTransaction().remove(mine).commitNowAllowingStateLoss();
        }
    }

    @Test
    public void theOldMineTabsIntentionOpensNothingBeforeTheResumeHasLoaded() {
        // Clearing the cached friend leaves no résumé loaded, so the intention entry must not open
        // the intention screen.
        ApplyFriendCache.getInstance().setFriend(null);
        AppDriver app = new AppDriver();
        app.signIn();
        Fragment mine = app.host(MineFragment.class.getName());
        try {
            app.click("mine_intention_view");
            assertFalse(String.valueOf(app.top()), app.top() instanceof ResumeJobIntentionActivity);
        } finally {
            mine.getParentFragmentManager().beginTransaction().remove(mine).commitNowAllowingStateLoss();
        }
    }

    @Test
    public void theOldWalletShowsTheCashBillAndTheWithdrawals() {
        AppDriver app = new AppDriver();
        app.signIn();
        open(app, MineMoneyActivity.class);
        app.click("wallet_cash_view");
        // the money that came in, shown as income; not the payments
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("面试保证金退款", "+ 1019.5元")));
        assertFalse(app.texts().toString(), app.texts().contains("1对1咨询服务"));
        // Going back returns to the wallet, and settle lets that finish before the deposit list is
        // opened.
        app.top().onBackPressed();
        app.settle();

        app.click("wallet_deposite_view");
        assertTrue(String.valueOf(app.top()), app.top() instanceof com.torrerel.zcqapp.users.ui.MoneyDetailActivity);
        // The loading text must be gone, i.e. the deposit list's request has answered.
        assertFalse(app.texts().toString(), app.texts().toString().contains("数据请求中"));
    }

    @Test
    public void aCompanySeesItsHeaderAndConsultantOnTheOldMineTabAndChangesItsAvatar() {
        AppDriver app = new AppDriver();
        // This account is a verified company, so the header shows the verified mark, and its
        // consultant's name and phone are separated by three spaces.
        app.signIn("13800000004");
        Fragment mine = app.host(MineFragment.class.getName());
        try {
            List<String> texts = app.texts();
            assertTrue(texts.toString(), texts.contains("已认证"));
            assertTrue(texts.toString(), texts.contains("李经理   13900000001"));
            app.click("photo_image_one");
            assertTrue(String.valueOf(app.top()), app.top() instanceof ModifyAvatarActivity);
            // After the pick, the new avatar must be non-empty, stored on the server record and
            // also copied into UserManager's signed-in user model.
            app.click("change_avatar");
            app.pickPicture();
            String avatar = StubServer.store().find("users", "id", "10004").get("avatar").getAsString();
            assertFalse(avatar.isEmpty());
            assertEquals(avatar, UserManager.getInstance().getUserModel().avatar);
        } finally {
            mine.getParentFragmentManager().beginTransaction().remove(mine).commitNow();
        }
    }

    @Test
    public void aCoWorkerAddedFromTheHelpApplyListIsListed() {
        AppDriver app = new AppDriver();
        app.signIn();
        // APPLY_TYPE 1 with wid opens the help-apply list for job 39001; the title opens the add
        // form, and saving returns to the list.
        app.launch(HelpApplyActivity.class, new Intent(RuntimeEnvironment.getApplication(), HelpApplyActivity.class)
                .putExtra("APPLY_TYPE", 1).putExtra("wid", "39001"));
        app.click("help_apply_title");
        app.type("resume_name_edit", "赵铁柱");
        app.type("resume_phone_edit", "13912345678");
        app.click("resume_save_view");

        assertTrue(String.valueOf(app.top()), app.top() instanceof HelpApplyActivity);
        // The new co-worker must be listed beside the seed co-worker.
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("李四", "赵铁柱")));
        // The added résumé is removed from the store by name, so the store keeps only the seed
        // co-workers.
        StubServer.store().list("resumes").remove(StubServer.store().find("resumes", "name", "赵铁柱"));
    }

    @Test
    public void aCoWorkerIsAppliedForFromTheOldHelpApplyList() {
        AppDriver app = new AppDriver();
        app.signIn();
        // The snapshot from ApplyTest.remember goes back to forgetSince in finally; the two counts
        // let the new records be found at the old list sizes.
        Map<String, List<JsonElement>> before = ApplyTest.remember();
        int guarantees = StubServer.store().list("guarantees").size();
        int receipts = StubServer.store().list("applyReceipts").size();
        try {
            app.launch(HelpApplyActivity.class, new Intent(RuntimeEnvironment.getApplication(), HelpApplyActivity.class)
                    .putExtra("APPLY_TYPE", 1).putExtra("wid", "39001"));
            assertTrue(app.texts().toString(), app.texts().contains("李四"));
            app.clickText("帮他报名");

            assertTrue(String.valueOf(app.top()), app.top() instanceof EmployActivity);
            // One application must add exactly one guarantee and one receipt; the guarantee at the
            // old size index is the new one and ties résumé 20011 to job 39001.
            assertTrue(app.texts().toString(), app.texts().contains("支付保证金500.0元"));
            assertEquals(guarantees + 1, StubServer.store().list("guarantees").size());
            assertEquals(receipts + 1, StubServer.store().list("applyReceipts").size());
            JsonObject applied = StubServer.store().list("guarantees").get(guarantees).getAsJsonObject();
            assertEquals("20011", applied.get("resumeId").getAsString());
            assertEquals("39001", applied.get("jobId").getAsString());

            // applying again with the same résumé opens the application that stands
            app.top().finish();
            app.settle();
            app.clickText("帮他报名");
            // The second click must open the standing application's guarantee info and add no
            // further guarantee.
            assertTrue(String.valueOf(app.top()), app.top() instanceof ApplyGuaranteeInfoActivity);
            assertEquals(guarantees + 1, StubServer.store().list("guarantees").size());
        } finally {
            ApplyTest.forgetSince(before);
        }
    }
}
