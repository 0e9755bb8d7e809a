/*
 * Runs the launch gate. On first use an agreement dialog must be accepted, and that choice is
 * saved before anything else loads; rejecting ends the process. Announcements are fetched next,
 * and if any exist the first is shown in a popup. Otherwise, a user with a token gets tasks,
 * strategy and header loaded, then a splash ad, a launch picture or a user-info check decides the
 * next screen; without a token, one-key login starts. A received push intent is passed on to
 * WelcomeTwoActivity or to the post-login navigation.
 */
package com.torrerel.zcqapp.base.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.JsonElement;
import com.taobao.sophix.SophixManager;
import com.torrerel.commonbase.ActivityStack;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.ad.AdvertUtils;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.widget.AgreementDialog;
import com.torrerel.zcqapp.integral.IntegralHelper;
import com.torrerel.zcqapp.other.StrategyHelper;
import com.torrerel.zcqapp.push.register.PushDeviceUploader;
import com.torrerel.zcqapp.register.account.OneKeyLoginHelper;
import com.torrerel.zcqapp.update.SpalashModel;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.users.model.WelcomeNoticeModel;
import com.torrerel.zcqapp.users.widget.OperatePopup;
import com.torrerel.zcqapp.utils.LogUtils2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomeActivity extends BaseActivity {
    private OperatePopup noticeDialog;
    private AgreementDialog agreementDialog;

    @Override
    protected void getBundle() {
        super.getBundle();
        // Deep-link data: the "param" and "ID" query values are copied into UserSession, and a
        // missing key gives null for that value.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String type = uri.getQueryParameter("param");
            String id = uri.getQueryParameter("ID");
            UserSession session = UserSession.getInstance();
            session.setToken(type);
            session.setUserId(id);

            LogUtils2.log("WelcomeActivity", "接收跳转参数-----------跳转类型：" + type + "   id：" + id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StateHolder.getInstance().setValue(2);
        // Removes the window background drawable, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_welcome);
        // The flag stays false until the user agrees, so a fresh install always shows the
        // agreement first and loadAnnouncement waits for the confirm click.
        if (!AppPreferences.getInstance().getBoolean("isConfirmAgreement", false)) {
            agreementDialog = new AgreementDialog(mContext);
            agreementDialog.show();
            agreementDialog.setConfirmListener(this::onAgreeClick);
            agreementDialog.setDenyListener(this::onRejectClick);
        } else {
            loadAnnouncement();
        }
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }


    private void onAgreeClick(View view) {
        EventTracker.onEvent("启动页","同意");
        // The flag is saved before continuing, so later launches skip the dialog.
        AppPreferences.getInstance().putBoolean("isConfirmAgreement", true);
        agreementDialog.dismiss();
        loadAnnouncement();
    }

    private void onRejectClick(View view) {
        EventTracker.onEvent("启动页","拒绝");
        AppPreferences.getInstance().putBoolean("isConfirmAgreement",false);
        agreementDialog.dismiss();
        finish();
        // System.exit(0) ends the whole process after finish, not just this screen.
        System.exit(0);
    }

    public void queryAndLoadNewPatch() {
        RetrofitManager.getInstance().queryAndLoadNewPatch()
                .subscribe(new CustomerObserver(this) {
                    @Override
                    protected void onSafeNext(Object o) {
                        onResult((JsonElement) o);
                    }

                    protected void onResult(JsonElement jsonElement) {
                        super.onSafeNext(jsonElement);
                        // Expects a JSON object with a boolean "update"; only true triggers the
                        // Sophix patch query.
                        boolean update = jsonElement.getAsJsonObject().get("update").getAsBoolean();
                        if (update) {
                            SophixManager.getInstance().queryAndLoadNewPatch();
                        }
                    }
                });
    }


    private void loadAnnouncement() {
        RetrofitManager.getInstance().getAnnouncement()
                .subscribe(new CustomerObserver(this, true) {
                    // Carries the list from onSafeNext to onFinish; when no list arrives it stays
                    // null, and onFinish takes the no-notice path.
                    List<WelcomeNoticeModel> models;

                    @Override
                    protected void onSafeNext(Object o) {
                        onResult((List) o);
                    }

                    protected void onResult(List<WelcomeNoticeModel> list) {
                        super.onSafeNext(list);
                        models = list;
                    }

                    @Override
                    protected void onFinish(boolean isOK) {
                        super.onFinish(isOK);
                        if (models != null && models.size() > 0) {
                            // Only the first notice is shown, and none of the steps in the else
                            // branch run while it is.
                            showNoticeDialog(models.get(0));
                        } else {
                            // A non-empty token selects the signed-in path, which ends in
                            // loadAdvert; an empty or null token goes to login.
                            if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                                IntegralHelper.getInstance().loadTasks();
                                StrategyHelper.loadHomeStrategy(WelcomeActivity.this);
                                RetrofitManager.addUserHeader();
                                loadAdvert();
                            } else {
                                goToMainOrLogin();
                            }
                            // Push upload and the page-view event run for users with and without a
                            // token, but not when a notice is shown.
                            PushDeviceUploader.uploadPushInfo("");
                            Map<String, Object> customProperties = new HashMap<>();
                            customProperties.put("zcqPageName", "引导页");
                            EventTracker.track("appPageView", customProperties);
                        }
                    }
                });
    }


    private void showNoticeDialog(WelcomeNoticeModel model) {
        noticeDialog = new OperatePopup(this);
        noticeDialog.show();
        noticeDialog.setNotice(model);
        noticeDialog.hideCloseButton();

        noticeDialog.showImage(model.image, model.showStyle);
        noticeDialog.setBgClickListener(WelcomeActivity::onDialogClick);
    }


    private void loadAdvert() {
        AdvertUtils.loadSplashAd(mContext, this::handleAdverts);
    }


    private void handleAdverts(List list) {
        // Only the first advert is passed on, and it must be Serializable to go into the Intent; a
        // null or empty list falls back to the launch-picture check.
        if (list != null && list.size() > 0) {
            Intent intent = new Intent(this, WelcomeTwoActivity.class);
            intent.putExtra("advert", (Serializable) list.get(0));
            intent.putExtra("BUNDLE_PUSH_INTENT", getPushIntent());
            startActivity(intent);
            finish();
        } else {
            getdata();
        }
    }

    /**
     * 检查动态图片
     */
    public void getdata() {
        RetrofitManager.getInstance().getLaunchPic().subscribe(new CustomerObserver(this) {

            private SpalashModel advertModel;

            @Override
            protected void onSafeNext(Object o) {
                onResult((JsonElement) o);
            }

            protected void onResult(JsonElement jsonObject) {
                super.onSafeNext(jsonObject);
                // A parse failure goes to onError and leaves advertModel null, so onFinish then
                // runs the user check.
                try {
                    advertModel = new SpalashModel(jsonObject.getAsJsonObject());
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            protected void onFinish(boolean isOK) {
                super.onFinish(isOK);
                // A model with an empty picture also falls through to getcheckUserCard.
                if (advertModel != null && !StringUtils2.isEmpty(advertModel.getPicture())){
                    Intent intent = new Intent(WelcomeActivity.this, WelcomeTwoActivity.class);
                    intent.putExtra("MODEL", advertModel);
                    intent.putExtra("BUNDLE_PUSH_INTENT", getPushIntent());
                    startActivity(intent);
                    finish();
                }else{
                    getcheckUserCard();
                }
            }


        });
    }
    public Intent getPushIntent() {
        // Any failure while reading the extra returns null, the same as when no push intent was
        // passed.
        try {
            return getIntent().getParcelableExtra("BUNDLE_PUSH_INTENT");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void overrideStartPendingTransition(int flag, int flags) {
        // Both transitions use the fade pair, whatever flags are passed.
        overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_fade_out);
    }

    @Override
    public void overrideEndPendingTransition(int flag, int flags) {
        overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_fade_out);
    }

    private void goToMainOrLogin() {
        // Marks the first launch only once; later calls find it already set.
        if (!UserManager.getInstance().hasLaunchedBefore()) {
            UserManager.getInstance().markLaunched();
        }
        StrategyHelper.loadHomeStrategy(ActivityStack.appContext);
        OneKeyLoginHelper.getInstance().startOneKeyLoginDefault(this);
    }


    public void getcheckUserCard() {
        UserManager.getInstance().refreshUserInfo(this, this::onUserCardChecked);
    }

    private void onUserCardChecked(UserModel userModel, int status) {
        // Status 0 continues into the app with the push intent; any other status logs the user
        // out.
        if (status == 0) {
            UserManager.getInstance().navigateAfterLogin(this, getPushIntent());
        } else {
            UserManager.getInstance().logout(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracked on every resume, not only the first.
        EventTracker.track("欢迎页", "启动APP", 104001);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While either dialog is showing, any key finishes the screen and reports the event as not
        // handled.
        if (agreementDialog != null && agreementDialog.isShowing()) {
            finish();
            return false;
        }
        if (noticeDialog != null && noticeDialog.isShowing()) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }



    private static void onDialogClick(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
