/*
 * Contact screen whose rows each perform one action on click. A row can dial the number from a
 * string resource after PhoneCallHelper's permission check, or copy a fixed account, address or
 * group number to the clipboard with a toast. Another row opens a customer chat through
 * SobotChatHelper. onRequestPermissionsResult dials the same number when a grant arrives for
 * request code 33.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.sobot.SobotChatHelper;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.PhoneCallHelper;

/**
 * 客服平台
 */
public class ServicePlatformActivity extends BaseActivity implements View.OnClickListener {

    private TextView aboutPhoneText;
    private View chatLayout;
    private TextView qqText;
    private TextView wechatText;
    private TextView emailText;
    private ConfirmPopupWindow contactPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        // Views are looked up after setContentView, and each clickable one uses this activity as
        // its shared listener.
        super.initView();
        setContentView(R.layout.activity_service_platform);

        BaseWhiteTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        titleBar.setTitle("联系客服");

        chatLayout = findViewById(R.id.chat_layout);
        chatLayout.setOnClickListener(this);

        aboutPhoneText = findViewById(R.id.about_tell_numm);
        aboutPhoneText.setOnClickListener(this);

        qqText = findViewById(R.id.click_qq_copy);
        qqText.setOnClickListener(this);

        wechatText = findViewById(R.id.click_copy_wechat);
        wechatText.setOnClickListener(this);

        emailText = findViewById(R.id.click_copy_email);
        emailText.setOnClickListener(this);
        contactPopup = new ConfirmPopupWindow(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "平台客服页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "平台客服页面");
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick flags as too quick are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v == aboutPhoneText) {
            // When the check returns false no call is made here. A later grant for request code 33
            // dials from onRequestPermissionsResult.
            if (PhoneCallHelper.getInstance().checkCallPermission(this)) {
                PhoneCallHelper.getInstance().callPhone(this, getResources().getString(R.string.master_about_tell_num));
            }
        } else if (v == wechatText) {
            copy("sample_account");
            ToastUtils.getInstance().setText("您已成功复制公众号ID").show();
        } else if (v == emailText) {
            copy("service@support.example");
            ToastUtils.getInstance().setText("您已成功复制邮箱地址").show();
        } else if (v == qqText) {
            // This branch shows the toast before copying; the other copy branches copy first.
            ToastUtils.getInstance().setText("您已成功复制官方QQ群号").show();
            copy("123456789");
        } else if (v == chatLayout) {
            SobotChatHelper.startChat(this, false);
        }
    }

    /**
     * The text is trimmed, then set on the clipboard, replacing whatever it held.
     */
    public void copy(String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, such as from a cancelled request, leads to neither branch. A
        // denial asks the user to allow it.
        if (requestCode == 33) {
            // Only the first grant result is inspected, and the same resource number is dialled as
            // in onClick.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PhoneCallHelper.getInstance().callPhone(this, getResources().getString(R.string.master_about_tell_num));
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ToastUtils.getInstance().setText("请允许示例APP电话权限").show();
            }
        } else {
            // Other request codes are left to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
}
