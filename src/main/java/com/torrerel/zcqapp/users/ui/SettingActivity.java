/*
 * Settings screen that routes each row tap to another screen, a version check or a logout
 * confirmation. This activity is the single click listener and dispatches on the tapped view after
 * ClickUtils filters rapid taps. It is registered on the default EventBus from onCreate until
 * onDestroy, so FlagEvent posts can update the password-status label. The version check calls
 * RetrofitManager.versionUpdate, stores the returned update details on UserManager and hands off
 * to AppUpdater.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.ActivityStack;
import com.torrerel.commonbase.DeveloperActivity;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.commonbase.view.popup.LoadingPopup;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.jobpreferences.ui.SettingJobPushActivity;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.register.ui.NewModifyPasswordActivity;
import com.torrerel.zcqapp.update.AppUpdater;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.event.FlagEvent;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.users.widget.DeletePopupWindow;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView aboutText;
    private View jobPushLayout;
    private View userFuLayout;
    private View secretLayout;
    private View testLine;
    private TextView testView;
    private View updateLayout;
    private TextView signOutText;

    private UserModel userModel;
    private TextView pwdStatusText;
    private TextView logoutText;
    private RelativeLayout pwdLayout;

    /**
     * Static, so every instance shares it; it is reset to false in initView and in onDestroy.
     */
    public static boolean finishOnResume;

    @Override
    protected void getBundle() {
        super.getBundle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; without registration onRefreshPassWordEvent is
        // never delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_setting);

        // 标题栏
        BaseWhiteTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        titleBar.setTitle(getResources().getString(R.string.setting_title));

        pwdLayout = findViewById(R.id.setting_pwd_relative);
        pwdLayout.setOnClickListener(this);

        pwdStatusText = findViewById(R.id.text_pwd_setting);

        logoutText = findViewById(R.id.tv_logout);
        logoutText.setOnClickListener(this);

        jobPushLayout = findViewById(R.id.mine_job_layout);
        jobPushLayout.setOnClickListener(this);

        userFuLayout = findViewById(R.id.mine_uesr_fu_layout);
        userFuLayout.setOnClickListener(this);

        secretLayout = findViewById(R.id.mine_uesr_secret);
        secretLayout.setOnClickListener(this);

        aboutText = findViewById(R.id.mine_about);
        aboutText.setOnClickListener(this);

        testLine = findViewById(R.id.test_line);
        testView = findViewById(R.id.test_view);
        testView.setOnClickListener(this);
        // The developer entry and its divider start hidden, and nothing in this class makes them
        // visible.
        testView.setVisibility(View.GONE);
        testLine.setVisibility(View.GONE);

        signOutText = findViewById(R.id.mine_sing_out);
        signOutText.setOnClickListener(this);

        updateLayout = findViewById(R.id.mine_update_layout);
        updateLayout.setOnClickListener(this);

        // The label reflects passwordFlag at creation, and a missing user model counts as no
        // password set. Later changes arrive through onRefreshPassWordEvent.
        userModel = UserManager.getInstance().getUserModel();
        finishOnResume = false;
        if (userModel == null || !userModel.passwordFlag) {
            pwdStatusText.setText("未设置");
        } else {
            pwdStatusText.setText("已设置");
        }
    }

    private void checkUpdate() {
        // onSafeNext casts the payload to a JsonElement, and handleUpdateResponse branches on its
        // "update" boolean. When it is true, four fields (full, versionCode, features, level) go
        // to UserManager before AppUpdater.checkAndShowUpdate runs; otherwise a toast says the app
        // is current.
        RetrofitManager.getInstance().versionUpdate()
                .subscribe(new CustomerObserver(SettingActivity.this) {
                    @Override
                    protected void onSafeNext(Object o) {
                        handleUpdateResponse((JsonElement) o);
                    }

                    protected void handleUpdateResponse(JsonElement o) {
                        super.onSafeNext(o);
                        JsonObject jsonObject = o.getAsJsonObject();
                        // A response without "update" makes get return null, and getAsBoolean then
                        // throws.
                        boolean update = jsonObject.get("update").getAsBoolean();
                        if (update) {
                            UserManager.getInstance().setUpdateUrl(GsonUtils.getString(jsonObject, "full"));
                            // versionCode arrives as a string and passes through Integer.parseInt.
                            // Non-numeric text throws NumberFormatException, so the remaining
                            // fields and the updater are skipped.
                            UserManager.getInstance().setStoredVersionCode(Integer.parseInt(GsonUtils.getString(jsonObject, "versionCode")));
                            UserManager.getInstance().setUpdateContent(GsonUtils.getString(jsonObject, "features"));
                            UserManager.getInstance().setUpdateLevel(jsonObject.get("level").getAsInt());
                            AppUpdater.checkAndShowUpdate(SettingActivity.this);
                        } else {
                            ToastUtils.show("已经是最新版本啦");
                        }
                    }
                });
    }


    /**
     * 退出登录也要求再次确认
     */
    private void showLogoutDialog() {
        // The dialog is shown before its listeners are attached; setOkListener returns the dialog,
        // so setCancelListener is chained onto it.
        DeletePopupWindow mDialog = new DeletePopupWindow(this);
        mDialog.show();
        mDialog.setOkListener(view ->
                        confirmLogout(mDialog, view))
                .setCancelListener(view -> dismissDialog(mDialog, view));
    }

    /**
     * Closes the dialog and any loading popup, finishes every activity except MainActivity, then
     * hands off to UserManager.logout with this activity as context.
     */
    private void confirmLogout(DeletePopupWindow mDialog, View view) {
        mDialog.dismiss();
        LoadingPopup.getInstance().dismiss();
        ActivityStack.finishAllExcept(MainActivity.class);
        UserManager.getInstance().logout(SettingActivity.this);
    }

    /**
     * Static because it needs nothing but its arguments.
     */
    private static void dismissDialog(DeletePopupWindow mDialog, View view) {
        mDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // One Intent per click; only the branches that set a class on it use it.
        Intent intent = new Intent();

        if (v == aboutText) {
            intent.setClass(SettingActivity.this, AboutActivity.class);
            startActivity(intent);

        } else if (v == signOutText) {
            //个人派  退出登录  需要弹出消息提示框
            showLogoutDialog();

        } else if (v == testView) {
            intent.setClass(this, DeveloperActivity.class);
            startActivity(intent);

        } else if (v == userFuLayout) {
            // Both web rows open WebViewActivity with the page address in h5_url and a title from
            // resources in h5_TITLE.
            intent.setClass(this, WebViewActivity.class);
            intent.putExtra("h5_url", "https://www.app.example/h5/rule/cRule.html");
            intent.putExtra("h5_TITLE", getResources().getString(R.string.master_user_fu_hint));
            startActivity(intent);
        } else if (v == secretLayout) {
            intent.setClass(this, WebViewActivity.class);
            intent.putExtra("h5_url", "http://www.app.example/faqs/protocol/PrivacyPolicy.html");
            intent.putExtra("h5_TITLE", getResources().getString(R.string.master_user_secret_hint));
            startActivity(intent);
        } else if (v == jobPushLayout) {
            intent.setClass(this, SettingJobPushActivity.class);
            startActivity(intent);
        } else if (v == pwdLayout) {
            // The stored phone and code are read with empty-string defaults and passed on to the
            // password screen.
            String phone = AppPreferences.getInstance().getString("KEY_PHONE", "");
            String msg = AppPreferences.getInstance().getString("KEY_CODE", "");
            NewModifyPasswordActivity.startActivity(this, phone, msg);

        } else if (v == updateLayout) {
            // This toast appears before the request starts; the result toast or update prompt
            // comes later from checkUpdate.
            ToastUtils.show("检测中，请稍后");
            checkUpdate();
        } else if (v == logoutText) {
            LogoutActivity.startActivity(this);
        }
    }

    @Subscribe
    public void onRefreshPassWordEvent(FlagEvent closeEvent) {
        if (userModel == null) {
            return;
        }
        if (closeEvent.flag) {
            userModel.passwordFlag = true;
            pwdStatusText.setText("已设置");
        } else {
            userModel.passwordFlag = false;
            pwdStatusText.setText("未设置");
        }
    }

    @Override
    protected void onResume() {
        // Page timing starts here and ends in onPause under the same page name.
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "设置页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "设置页面");
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no FlagEvent reaches a destroyed screen, and the
        // shared static flag is reset too.
        EventBus.getDefault().unregister(this);
        finishOnResume = false;
        super.onDestroy();
    }
}
