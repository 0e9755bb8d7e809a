/*
 * Shows that a signup is under review and lets the user cancel it. The application id comes from
 * the intent; tapping the cancel view opens a confirmation popup, and only its OK button sends the
 * cancel request. A 200 response posts ApplyDetailEvent, shows a success toast and closes the
 * screen. Any other code shows the server message and keeps the screen open.
 */
package com.torrerel.zcqapp.applyjob.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.model.ApplyDetailEvent;
import com.torrerel.zcqapp.applyjob.net.ApplyJobTypedRequest;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.users.widget.SaveMessagePopupWindow;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe: 报名审核中界面，可取消报名
 */

public class SignStateActivity extends BaseActivity implements View.OnClickListener {
    private String applyId;
    BaseWhiteTitleBar titleBar;
    public static void startActivity(Context context, String applyId) {
        Intent intent = new Intent(context, SignStateActivity.class);
        intent.putExtra("extra_key", applyId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_state);

        initViews();
        // applyId is read after the views are set up; it is used only when the cancel request is
        // built, so this order doesn't affect what is displayed.
        readApplyId();
    }

    private void readApplyId(){
        applyId = getIntent().getStringExtra("extra_key");
    }

    private void initViews() {
        initTitleBar();
    }

    private void initTitleBar() {
        titleBar = (BaseWhiteTitleBar) findViewById(R.id.baseTitleBar);
        titleBar.setTitle("我的应聘");
        titleBar.bindActivity(this);
        titleBar.setBackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignStateActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sign_state_cancel) {
            showCancelDialog();
        }
    }

    private void showCancelDialog() {
        final SaveMessagePopupWindow window = new SaveMessagePopupWindow(this);
        window.show();
        // Background taps don't close the popup, and its cancel button only dismisses it without
        // sending anything.
        window.setDismissOnBackgroundClick(false);
        window.setTitle("商家正在审核中");
        window.setCancelText("取消");
        window.setOkText("确定");
        window.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        window.setMessage("您确定要取消报名吗");
        window.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed first, then the request starts and shows its own loading
                // state.
                window.dismiss();
                doCancelSignup();
            }
        });
    }

    public void doCancelSignup() {
        onStartLoading();
        ApplyJobTypedRequest apiRequest = new ApplyJobTypedRequest(ApiConstants.CANCEL_SIGN_UP_URL);
        // applyId is sent as the "applyId" parameter; this screen never checks it for empty before
        // sending.
        apiRequest.addParam("applyId", applyId);
        netUtil.request(apiRequest, new JsonResponseCallback() {
            @Override
            public void updateUI(String responseCode, boolean isSub) {
                super.updateUI(responseCode, isSub);
                SignStateActivity.this.onEndLoading();

                // mCode and message are read after super.updateUI has run; the early return keeps
                // the screen open on failure.
                if (mCode != 200) {
                    ToastUtils.getInstance().setText(message).show();
                    return;
                }

                EventBus.getDefault().post(new ApplyDetailEvent());
                ToastUtils.getInstance().setText("取消报名成功").show();
                SignStateActivity.this.finish();
            }

            @Override
            public void onError(VolleyError error) {
                // Network errors only end the loading state, and the screen stays open so the
                // cancel can be tried again.
                super.onError(error);
                SignStateActivity.this.onEndLoading();
            }
        });
    }
}
