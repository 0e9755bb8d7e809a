/*
 * Shows a concluded-application screen whose one button either sends the user to set a password or
 * confirms the application with the server. The ID arrives through startActivity under
 * "extra_key". onResume re-reads the current UserModel and resets the button each time the screen
 * becomes visible, so returning from the password screen updates it. Clicks use the userModel
 * cached by that refresh to choose between NewModifyPasswordActivity and submitApply. On code 200,
 * submitApply clears the ID, posts ApplyDetailEvent and finishes.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.model.ApplyDetailEvent;
import com.torrerel.zcqapp.applyjob.net.ApplyToDoRequest;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.register.ui.NewModifyPasswordActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.UserModel;

import org.greenrobot.eventbus.EventBus;

public class YibanjieActivity extends BaseActivity implements View.OnClickListener {
    BaseWhiteTitleBar titleBar;
    TextView okView;
    TextView hintView;

    private String applyId;
    private UserModel userModel;
    /**
     * The button's layout text, so refreshButtonState can restore it after showing the
     * set-password label.
     */
    private CharSequence okText;

    /**
     * applyState is stored under "extra_key" and read in initViews as applyId, which submitApply
     * sends in ApplyToDoRequest.
     */
    public static void startActivity(Context activity, String applyState) {
        Intent intent = new Intent(activity, YibanjieActivity.class);
        intent.putExtra("extra_key", applyState);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_activity_yibanjie);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshButtonState();
    }

    private void refreshButtonState(){
        userModel = UserManager.getInstance().getUserModel();
        // Priority: a user without a password sees the set-password prompt even when applyId is
        // present. Only after that check does an empty applyId disable the button. A null
        // userModel skips the first branch.
        if(userModel!=null&&!userModel.passwordFlag){
            okView.setText("去设置");
            hintView.setVisibility(View.VISIBLE);
        }else if(TextUtils.isEmpty(applyId)){
            okView.setEnabled(false);
            okView.setText("已确认");
            titleBar.setTitle("");
            hintView.setVisibility(View.INVISIBLE);
        }else{
            okView.setText(okText);
            hintView.setVisibility(View.INVISIBLE);
        }
    }
    private void initViews() {
        initTitleBar();
        applyId = getIntent().getStringExtra("extra_key");
        okView = (TextView) findViewById(R.id.okTextView);
        // Captured in onCreate, before onResume's first refresh changes the text, so it holds the
        // layout's value.
        okText = okView.getText();
        hintView = (TextView) findViewById(R.id.tv_pwd_hint);
        okView.setOnClickListener(this);

    }

    /**
     * 初始化标题栏及返回事件
     */
    private void initTitleBar() {
        titleBar = (BaseWhiteTitleBar) findViewById(R.id.baseTitleBar);
        titleBar.setBackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YibanjieActivity.this.finish();
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.okTextView:
                if(userModel!=null&&!userModel.passwordFlag){
                    // Phone and code come from AppPreferences, each defaulting to an empty string.
                    NewModifyPasswordActivity.startActivity(this, AppPreferences.getInstance().getString("KEY_PHONE", ""), AppPreferences.getInstance().getString("KEY_CODE", ""));
                    EventTracker.onEvent("已办结页面","去设置");
                }else{
                    // submitApply runs only when the password screen was not started.
                    submitApply();
                }
                break;
        }
    }
    private void submitApply(){
        onStartLoading();
        ApplyToDoRequest request = new ApplyToDoRequest(applyId);
        JsonResponseCallback callback = new JsonResponseCallback() {
            @Override
            public void updateUI(String jsonResult, boolean isCache) {
                super.updateUI(jsonResult, isCache);
                onEndLoading();
                if(mCode==200){
                    // Clearing applyId makes any later refreshButtonState show the disabled
                    // confirmed state.
                    applyId = "";
                    // 发送刷新当前流程的通知事件
                    EventBus.getDefault().post(new ApplyDetailEvent());
                    finish();
                }else{
                    ToastUtils.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError o) {
                super.onError(o);
                onEndLoading();
            }
        };
        netUtil.request(request,callback);
    }
}
