/*
 * Lets the user type a server key, saves it as the service URL preference and asks RetrofitManager
 * to switch its base URL. The ok button saves the key and dismisses; cancel clears the input and
 * dismisses.
 */
package com.torrerel.zcqapp.users.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.popupWindow.DialogPopupWindow;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.utils.ClickUtils;

/**
 * @function 服务器环境自定义
 */
public class ServerUrlCustomPopuWindow extends DialogPopupWindow implements View.OnClickListener {

    private TextView cancelButton;
    private View background;

    public ServerUrlCustomPopuWindow(BaseActivity activity) {
        super(activity);
    }

    private TextView okButton;
    private EditText input;

    @Override
    protected void initViews() {
        // The background view is registered for clicks too, but onClick has no branch for it, so
        // tapping it leaves the popup open.
        background = contentView.findViewById(R.id.bg);
        input = contentView.findViewById(R.id.title);
        cancelButton = contentView.findViewById(R.id.cancel);
        okButton = contentView.findViewById(R.id.ok);
        okButton.setOnClickListener(this);
        background.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v == okButton) {
            // The input is trimmed, and blank input, such as spaces only, falls back to mistest.
            // The preference is written before changeBaseUrl is called.
            String url = TextUtils.isEmpty(getInputUrl()) ? "mistest" : getInputUrl();
            AppPreferences.getInstance().putString("KEY_SERVICE_URL", url);
            RetrofitManager.getInstance().changeBaseUrl();
            ToastUtils.getInstance().setText("修改成功").show();
            dismiss();
        } else if (v == cancelButton) {
            input.setText("");
            dismiss();
        }
    }

    private String getInputUrl() {
        return input.getText().toString().trim();
    }

    @Override
    public void release() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_server_url_customxml;
    }
}
