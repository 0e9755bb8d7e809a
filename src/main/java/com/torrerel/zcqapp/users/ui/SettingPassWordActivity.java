/*
 * Screen that lets the user set a password for the phone number or email stored in preferences, or
 * skip that step. Both password fields drive refreshButton through the TextWatcher callbacks. A
 * tap on the submit button checks that the fields are filled and equal, then posts them with the
 * stored account and area code. After a 200 reply, after the title-bar skip and on the back key,
 * the screen stores true under the user id key, hands off to UserManager.navigateAfterLogin and
 * finishes.
 */
package com.torrerel.zcqapp.users.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.LoginType;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.users.request.ModeUrlRequest;
import com.torrerel.zcqapp.utils.ClickUtils;

import org.json.JSONObject;

public class SettingPassWordActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private TextView phoneText;
    private EditText passwordEdit, confirmEdit;
    private Button submitButton;
    /**
     * Account and area code read from preferences in initView; they are also the values posted
     * with the new password.
     */
    private String phone ;
    private String areaCode;
    /**
     * Written only after a successful submit, to flag the cached user model as having a password.
     */
    private UserModel userModel ;

    @Override
    protected void getBundle() {
        super.getBundle();

    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_setting_password_layout);

        BaseTitleBar titleBar = (BaseTitleBar)findViewById(R.id.title_bar);
        titleBar.setTitle("密码设置");
        titleBar.setSubmitButtonText("跳过");
        titleBar.hideBackImage();

        phoneText = (TextView) findViewById(R.id.text_verify_text_phone);
        passwordEdit = (EditText) findViewById(R.id.user_name_verify_password);
        passwordEdit.addTextChangedListener(this);

        confirmEdit = (EditText) findViewById(R.id.user_name_verify_confirm_password);
        confirmEdit.addTextChangedListener(this);

        submitButton = (Button) findViewById(R.id.mine_submit_password);
        submitButton.setOnClickListener(this);

        // The listener sits on the whole title bar and runs the same skip steps as the back key.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.getInstance().putBoolean(UserManager.getInstance().getUserId(),true);
                UserManager.getInstance().navigateAfterLogin(SettingPassWordActivity.this,null);
                SettingPassWordActivity.this.finish();
            }
        });


        // Both values default to empty when nothing was saved under these keys.
        areaCode = AppPreferences.getInstance().getString("KEY_CODE","");
        phone = AppPreferences.getInstance().getString("KEY_PHONE","");

        // An email account is shown with an email label and no area code.
        if(LoginType.isEmail(phone)) {
            String str = String.format("邮箱     %s", phone);
            phoneText.setText(str);
        }else {
            // The stored code gets a leading plus here, and submitPassword sends that prefixed
            // form.
            if (!TextUtils.isEmpty(areaCode)) {
                areaCode = String.format("+%s",areaCode);
            }
            // With code 86 and account 5550100 the label reads "+86    5550100"; with no stored
            // code it shows only "+86".
            phoneText.setText(TextUtils.isEmpty(areaCode) ? "+86" : String.format("%s    %s", areaCode, phone));
        }

    }

    private UserModel getUserModel() {
        return UserManager.getInstance().getUserModel();
    }


    private void submitPassword() {
        String password = passwordEdit.getText().toString().trim();
        String confirmPassword = confirmEdit.getText().toString().trim();

        // Nothing is sent unless the account label and both password fields are non-empty after
        // trimming.
        if (!isInputFilled())
            return;

        LoginType.refreshInviduatext(password,confirmPassword);

        // The values were trimmed when read, so leading or trailing spaces are dropped from both
        // the comparison and the password that is sent.
        if (!password.equals(confirmPassword)) {
            ToastUtils.getInstance().setText("填写密码不一致").show();
            return;
        }

        ModeUrlRequest request = new ModeUrlRequest(ApiConstants.SET_PASSWORD_URL);
        request.addParam("username", phone);
        request.addParam("password", password);
        request.addParam("confirmPassword", confirmPassword);
        request.addParam("areaCode", areaCode);

        // The loading indicator is closed in updateUI on any reply and in onError when the request
        // fails.
        onStartLoading("提交中,请稍后...");
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jsonObject, boolean success) throws Exception {
                super.parseJson(jsonObject, success);

            }

            @Override
            public void updateUI(String result, boolean success) {
                super.updateUI(result, success);
                // mCode and message belong to the callback base class and are read after its
                // updateUI has run; any code other than 200 only shows the message and leaves the
                // screen open.
                if (mCode == 200) {

                    AppPreferences.getInstance().putBoolean(UserManager.getInstance().getUserId(), true);
                    UserManager.getInstance().navigateAfterLogin(SettingPassWordActivity.this, null);

                    // The cached user model, when present, is marked as having a password; a null
                    // model is skipped.
                    userModel = getUserModel();
                    if(null != userModel) {
                        userModel.passwordFlag = true;
                    }

                    ToastUtils.getInstance().setText(message).show();
                    SettingPassWordActivity.this.finish();
                }else {
                    ToastUtils.getInstance().setText(message).show();
                }

                onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                onEndLoading();
            }
        });
    }


    /**
     * Switches the submit button background between two drawables according to isInputFilled; the
     * button itself stays clickable.
     */
    public void refreshButton() {
        int resId = R.drawable.deposite_back_shape;
        if (isInputFilled()) {
            resId = R.drawable.card_main_shape_bg_;
        }
        submitButton.setBackgroundResource(resId);
    }

    private boolean isInputFilled() {
        String phoneStr = phoneText.getText().toString().trim();
        String passwordStr = passwordEdit.getText().toString().trim();
        String confirmPasswordStr = confirmEdit.getText().toString().trim();

        return !(TextUtils.isEmpty(phoneStr) || TextUtils.isEmpty(passwordStr) || TextUtils.isEmpty(confirmPasswordStr));
    }

    @Override
    public void onClick(View v) {

        // Taps that ClickUtils reports as a fast double click are ignored.
        if (ClickUtils.isFastDoubleClick())
            return;

        if (v == submitButton) {
            submitPassword();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end are reported to TCAgent under the same page name, so the two
        // calls pair up.
        TCAgent.onPageStart(ZcqApplication.instance(),"设置密码页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(),"设置密码页");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Called for both password fields, so the button state follows every edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        refreshButton();

    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Keys that the base activity handles are consumed first; the back key then runs the skip
        // steps instead of only closing the screen.
        if(checkBaseActivity(keyCode,event)) {
            return true;
        }
        if(keyCode == KeyEvent.KEYCODE_BACK){
            AppPreferences.getInstance().putBoolean(UserManager.getInstance().getUserId(),true);
            UserManager.getInstance().navigateAfterLogin(SettingPassWordActivity.this,null);
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
