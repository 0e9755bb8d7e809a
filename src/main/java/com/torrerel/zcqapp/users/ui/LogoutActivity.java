/*
 * Deletes the signed-in account in steps that each start from the last one's callback: the confirm
 * button opens a ConfirmPopupWindow, its OK button dismisses the popup and calls removeAccount on
 * the server, and only when that call completes are the other screens closed and the user logged
 * out. Cancelling the popup changes nothing.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.torrerel.commonbase.ActivityStack;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.users.UserManager;

/**
 * 注销账号页面：确认后注销账号并退出登录
 */
public class LogoutActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LogoutActivity.class));
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_logout);

        BaseWhiteTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        titleBar.setTitle("注销账号");

        findViewById(R.id.tv_logout_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(int id) {
        // The base class handles the tap first; only the confirm button's id opens the popup here.
        super.onClick(id);
        if (id == R.id.tv_logout_confirm) {
            showConfirmDialog();
        }
    }

    private void showConfirmDialog() {
        ConfirmPopupWindow confirmPopup = new ConfirmPopupWindow(this);
        // show() comes before the setters, so the message and button texts are set on a popup that
        // is already showing.
        confirmPopup.show();
        confirmPopup.setMessage("注销后账号的信息将无法找回，确定注销吗？");
        confirmPopup.setCancelText("取消");
        confirmPopup.setOkText("确定注销");
        confirmPopup.setOkListener(view -> {
            // Dismissed before the request starts, so the popup is gone while the server call
            // runs.
            confirmPopup.dismiss();
            removeAccount();
        });
    }

    /**
     * Same order as signing out in SettingActivity: every screen but MainActivity closes, then the
     * user is logged out.
     */
    private void removeAccount() {
        RetrofitManager.getInstance().removeAccount()
                .subscribe(new CustomerObserver<JsonElement>(this, true) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        ToastUtils.show("账号已注销");
                        ActivityStack.finishAllExcept(MainActivity.class);
                        UserManager.getInstance().logout(LogoutActivity.this);
                    }
                });
    }
}
