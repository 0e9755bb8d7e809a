/*
 * Help centre hub. initView points nine rows at this activity's click handler, and onClick drops
 * double taps. A tap then opens a rules page in WebViewActivity, the feedback screen, a phone call
 * or a chat. Web pages get a fixed URL and a title from string resources. A phone call needs call
 * permission; results for request code 33 arrive in onRequestPermissionsResult, which places the
 * call when permission is granted.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.sobot.SobotChatHelper;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.PhoneCallHelper;
import com.torrerel.zcqapp.webview.WebViewActivity;

/**
 * 帮助中心
 */
public class HelpCenterActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void getBundle() {
        super.getBundle();

    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_help_center_layout);
        BaseWhiteTitleBar titleBar = (BaseWhiteTitleBar) findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        findViewById(R.id.kefu).setOnClickListener(this);
        findViewById(R.id.zhanghao).setOnClickListener(this);
        findViewById(R.id.yingpin).setOnClickListener(this);
        findViewById(R.id.zhifu).setOnClickListener(this);
        findViewById(R.id.tuikuan).setOnClickListener(this);
        findViewById(R.id.tousu).setOnClickListener(this);
        findViewById(R.id.tv_feed).setOnClickListener(this);
        findViewById(R.id.re_call_phone).setOnClickListener(this);
        findViewById(R.id.re_chat).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // One Intent is shared by the web cases, which only set class and extras; the feedback
        // case replaces it.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.zhanghao:
                // WebViewActivity reads the page address from "h5_url" and its title from
                // "h5_TITLE"; the other rule cases below follow the same pattern.
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("h5_url", "https://www.jobapp.example/h5/rule/safe.html");
                intent.putExtra("h5_TITLE",getResources().getString(R.string.zhanghao));
                startActivity(intent);
                break;
            case R.id.zhifu:
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("h5_url", "https://www.jobapp.example/h5/rule/payment.html");
                intent.putExtra("h5_TITLE",getResources().getString(R.string.zhifu));
                startActivity(intent);
                break;
            case R.id.yingpin:
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("h5_url", "https://www.jobapp.example/h5/rule/application.html");
                intent.putExtra("h5_TITLE",getResources().getString(R.string.yingpin));
                startActivity(intent);
                break;
            case R.id.tuikuan:
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("h5_url", "https://www.jobapp.example/h5/rule/refund.html");
                intent.putExtra("h5_TITLE",getResources().getString(R.string.tuikuan));
                startActivity(intent);
                break;
            case R.id.tousu:
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("h5_url", "https://www.jobapp.example/h5/rule/report.html");
                intent.putExtra("h5_TITLE",getResources().getString(R.string.tousu));
                startActivity(intent);
                break;
            case R.id.tv_feed:
                intent= new Intent(this,UserIdeaActivity.class);
                startActivity(intent);
                break;
            case R.id.re_call_phone:
                //拨打电话
                if(PhoneCallHelper.getInstance().checkCallPermission(this)){
                    PhoneCallHelper.getInstance().callPhone(this,getResources().getString(R.string.master_about_tell_num));
                }
                break;
            case R.id.re_chat:
                SobotChatHelper.startChat(this,false);
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant places the same call as the click would, and a denial shows a toast. An empty
        // result array, as when the request is cancelled, does neither. Other request codes go to
        // the base class.
        if (requestCode == 33) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PhoneCallHelper.getInstance().callPhone(this,getResources().getString(R.string.master_about_tell_num));

            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                //用户禁止了该权限
                ToastHelper.getInstance().setText("请允许示例APP电话权限").show();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }
}
