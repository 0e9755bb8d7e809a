/*
 * Lets a user reset or set the password of a phone or email account by requesting a verification
 * code and then submitting the new password twice. getBundle and the current user decide which
 * account and area code initView shows. Tapping the get-code or voice-code view first asks the
 * server whether a picture captcha is needed. If it is not, the code request goes straight out; if
 * it is, the captcha popup collects the input and requestVerifyCode sends it. A successful
 * text-code send starts CountDownTask, which ticks countdownSeconds once a second on the UI thread
 * and blocks further get-code taps until the counter is back at 59. Submitting posts the form and,
 * on success, broadcasts a FlagEvent and closes the page.
 */
package com.torrerel.zcqapp.users.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.net.BackgroundTask;
import com.torrerel.zcqapp.base.net.GuardedHandler;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.base.net.RequestParams;
import com.torrerel.zcqapp.users.request.LinkRequest;
import com.torrerel.zcqapp.users.request.TypedLinkRequest;
import com.torrerel.zcqapp.users.event.FlagEvent;
import com.torrerel.zcqapp.users.model.LoginType;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.users.widget.LoginPicturePopupWindow;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 修改密码(忘记密码)
 */
public class ModifyPassWordActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Shows the formatted area code for phone accounts or an email label for email accounts; its
     * trimmed text is also sent as the areaCode parameter on submit.
     */
    private TextView areaCodeView;
    /**
     * 手机号: readonly
     */
    private TextView phoneView;
    /**
     * The code input and both password inputs register this activity as their TextWatcher, so
     * every edit refreshes the submit button look.
     */
    private EditText verifyCodeInput;
    private TextView getVerifyButton;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    /**
     * Voice-code trigger; setVoiceCodeVisible shows it only for a phone account in area 86, once a
     * text code has been requested.
     */
    private TextView voiceCodeView;
    private Button submitButton;
    /**
     * 重置密码 or 设置密码
     */
    private String pageTitle;

    /**
     * At most one countdown runs at a time: each successful send cancels the previous task before
     * starting a new one, and onStop and onDestroy cancel it too.
     */
    private CountDownTask countDownTask;
    /**
     * 显示防刷图片的弹出窗
     */
    private LoginPicturePopupWindow picturePopup;
    /**
     * 页面来源类型, 对应 LoginType 中的常量
     */
    private int codeType;
    /**
     * Seconds left in the resend countdown. 59 also serves as the idle value, which onClick checks
     * before it allows a new text-code request; CountDownTask lowers the value to 0 and then
     * resets it to 59.
     */
    private int countdownSeconds = 59;

    /**
     * Raw extras: in the forgot-password flow, index holds the account and type holds its area
     * code.
     */
    private String type;
    private String index;
    private UserModel userModel;
    private String account;
    /**
     * Set from the extras or from the user in initView. For non-email accounts it is then
     * rewritten to the "+code" display form, which getAreaCodeDigits strips again.
     */
    private String areaCode;

    /**
     * Reads the launch extras, with missing keys defaulting to empty strings and code 0; initView
     * relies on these values to pick the account.
     */
    @Override
    protected void getBundle() {
        super.getBundle();

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type", "");
            index = bundle.getString("index", "");
            codeType = bundle.getInt("code", 0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_modify_password_layout);

        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        // passwordFlag chooses between the reset and set titles. Without a user, only the title
        // bar is set, and pageTitle (used for page analytics) stays null.
        userModel = getCurrentUser();
        if (userModel != null) {
            if (userModel.passwordFlag) {
                titleBar.setTitle("重置密码");
                pageTitle = "重置密码";
            } else {
                titleBar.setTitle("设置密码");
                pageTitle = "设置密码";
            }
        } else {
            titleBar.setTitle("重置密码");
        }

        // Forgot-password uses the account passed in, and modify-password uses the logged-in
        // user's mobile and area code. Any other code, or modify without a user, leaves account
        // and areaCode null.
        if (codeType == LoginType.CODE_FORGET_PASSWORD) {
            account = index;
            areaCode = type;
        } else if (codeType == LoginType.CODE_MODIFY_PASSWORD && userModel != null) {
            account = userModel.mobile;
            areaCode = String.valueOf(userModel.areaCode);
        }

        areaCodeView = (TextView) findViewById(R.id.text_verify_text_phone);
        phoneView = (TextView) findViewById(R.id.user_name_verify_phone);
        verifyCodeInput = (EditText) findViewById(R.id.user_name_verify);
        verifyCodeInput.addTextChangedListener(this);
        getVerifyButton = (TextView) findViewById(R.id.user_get_verify);
        getVerifyButton.setOnClickListener(this);
        passwordInput = (EditText) findViewById(R.id.user_name_verify_password);
        passwordInput.addTextChangedListener(this);
        confirmPasswordInput = (EditText) findViewById(R.id.user_name_verify_confirm_password);
        confirmPasswordInput.addTextChangedListener(this);
        voiceCodeView = (TextView) findViewById(R.id.modify_code);
        voiceCodeView.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.mine_submit_password);
        submitButton.setOnClickListener(this);

        picturePopup = new LoginPicturePopupWindow(this);
        // Email accounts skip area-code formatting, so areaCode keeps its raw value for them.
        if(LoginType.isEmail(account)){
            areaCodeView.setText("邮       箱");
        }else {
            // Example: areaCode "852" becomes "+852" followed by spaces, and getAreaCodeDigits
            // later turns that back into "852".
            areaCode = String.format("+%s      ", areaCode);
            areaCodeView.setText(!TextUtils.isEmpty(areaCode) ? areaCode : "+86       ");
        }
        phoneView.setText(!TextUtils.isEmpty(account) ? account : "");
    }

    /**
     * Returns the logged-in user model, or null when UserManager has none.
     */
    @Nullable
    private UserModel getCurrentUser() {
        return UserManager.getInstance().getUserModel();
    }

    /**
     * 携带图片验证码请求发送验证码.
     * 请求成功时关闭图片验证码弹窗, 失败时清空并刷新图片验证码.
     */
    public void requestVerifyCode(String urlFormat, String phone, final boolean noCountdown) {
        // The captcha text is read from the popup; an empty entry only shows a prompt and sends
        // nothing.
        String verifyCode = picturePopup.getInputText();
        if (!TextUtils.isEmpty(verifyCode)) {
            String url = String.format(urlFormat, phone);
            RequestParams request = new RequestParams(url);
            // Email accounts send no areaCode; phone accounts send the bare digits, e.g. "852".
            if (!LoginType.isEmail(phone)) {
                request.addParam("areaCode", getAreaCodeDigits());
            }
            request.addParam("picVericode", verifyCode);

            netUtil.request(request, new JsonResponseCallback(false) {
                @Override
                public void parseJson(JSONObject t, boolean fromCache) throws Exception {
                    super.parseJson(t, fromCache);
                }

                @Override
                public void updateUI(String msg, boolean fromCache) {
                    super.updateUI(msg, fromCache);
                    if (mCode == 200) {
                        ToastHelper.getInstance().setText("发送成功,请稍后").show();
                        // Voice-code requests pass noCountdown true, so only text-code sends
                        // restart the countdown and grey out the get-code button.
                        if (!noCountdown) {
                            if (countDownTask != null) countDownTask.cancel();
                            countDownTask = new CountDownTask(netUtil.getHandler());
                            countDownTask.start();
                        }
                        picturePopup.setInputText("");
                        picturePopup.dismiss();
                    } else {
                        // On failure the old captcha is spent, so the input is cleared and a new
                        // image is loaded for the next attempt.
                        picturePopup.setInputText("");
                        picturePopup.loadCaptcha();
                        ToastHelper.getInstance().setText(message).show();
                    }
                }
            });
        } else ToastHelper.getInstance().setText("请输入验证码").show();
    }

    /**
     * 发送邮箱或手机号码验证码, 需要时先显示图片验证码
     */
    private void checkAccountAndSendCode(final String urlFormat, final boolean noCountdown) {
        // The account is read from the read-only phone view, so it is whatever initView displayed;
        // an empty one aborts before the loading indicator appears.
        final String phone = phoneView.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.getInstance().setText("请输入手机号/邮箱").show();
            return;
        }

        onStartLoading("");
        String url = String.format(urlFormat, phone);
        // The send request is built up front so it can be posted directly when no captcha is
        // required.
        final RequestParams verifyRequest = new RequestParams(url);
        if (!LoginType.isEmail(phone)) {
            verifyRequest.addParam("areaCode", getAreaCodeDigits());
        }
        // First asks whether a picture captcha is required; the answer arrives as the boolean
        // "data" field.
        LinkRequest request = new LinkRequest(ApiUrls.CHECK_PICTURE_CODE);
        netUtil.request(request, new JsonResponseCallback(false) {
            // Set in parseJson only when the code is 200; otherwise it stays false and updateUI
            // shows the server message instead.
            boolean exists = false;

            @Override
            public void parseJson(JSONObject t, boolean fromCache) throws Exception {
                super.parseJson(t, fromCache);
                if (mCode == 200) {
                    exists = t.optBoolean("data");
                }
            }

            @Override
            public void updateUI(String msg, boolean fromCache) {
                super.updateUI(msg, fromCache);
                if (mCode == 200) {
                    // If no captcha is needed, the code request is sent now. Otherwise loading is
                    // hidden, the popup is shown, and its OK button is pointed at
                    // requestVerifyCode with the same URL format and countdown choice.
                    if (!exists) {
                        postVerifyRequest(verifyRequest, noCountdown);
                    } else {
                        onEndLoading();
                        picturePopup.show();

                        try {
                            // The account is URL-encoded for the captcha image URL; for phones the
                            // area digits come first, e.g. "86" followed by the number.
                            String encodedPhone = URLEncoder.encode(phone, "UTF-8");
                            if (!LoginType.isEmail(phone)) {
                                picturePopup.setPicture(ApiUrls.PICTURE_CODE_IMAGE + getAreaCodeDigits() + encodedPhone, phone);
                            } else {
                                picturePopup.setPicture(ApiUrls.PICTURE_CODE_IMAGE + encodedPhone, phone);
                            }

                            picturePopup.setOkListener2(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    requestVerifyCode(urlFormat, phone, noCountdown);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                } else ToastHelper.getInstance().setText(message).show();

                // Runs for every non-error response, including after the direct send has been
                // posted and after the popup is shown.
                onEndLoading();
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                ToastHelper.getInstance().setText("网络错误").show();
                onEndLoading();
            }
        });
    }

    /**
     * Posts the prepared code request. The server message is toasted whatever the code, and the
     * countdown starts only on 200 when noCountdown is false.
     */
    public void postVerifyRequest(RequestParams verifyRequest, final boolean noCountdown) {
        netUtil.request(verifyRequest, new JsonResponseCallback(false) {
            @Override
            public void parseJson(JSONObject t, boolean fromCache) throws Exception {
                super.parseJson(t, fromCache);
            }

            @Override
            public void updateUI(String msg, boolean fromCache) {
                super.updateUI(msg, fromCache);
                if (mCode == 200) {
                    if (!noCountdown) {
                        if (countDownTask != null) countDownTask.cancel();
                        countDownTask = new CountDownTask(netUtil.getHandler());
                        countDownTask.start();
                    }
                }
                ToastHelper.getInstance().setText(message).show();
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
            }
        });
    }

    private void submitPasswordChange() {
        // The area code sent is the displayed text trimmed, so a phone account in area 852 sends
        // "+852".
        String areaCodeText = areaCodeView.getText().toString().trim();
        String verifyCode = verifyCodeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        // An incomplete form is dropped here with no message; the inactive button background is
        // the only cue.
        if (isFormFilled()) {
            // LoginType.refreshInviduatext receives both passwords before the equality check; a
            // mismatch shows a toast and sends nothing.
            LoginType.refreshInviduatext(password, confirmPassword);
            if (password.equals(confirmPassword)) {
                TypedLinkRequest request = new TypedLinkRequest(ApiUrls.RESET_PASSWORD);
                request.addParam("vericode", verifyCode);
                request.addParam("username", account);
                request.addParam("password", password);
                request.addParam("confirmPassword", confirmPassword);
                request.addParam("areaCode", areaCodeText);

                onStartLoading("提交中,请稍后...");
                netUtil.request(request, new JsonResponseCallback() {
                    @Override
                    public void parseJson(JSONObject t, boolean fromCache) throws Exception {
                        super.parseJson(t, fromCache);
                    }

                    @Override
                    public void updateUI(String msg, boolean fromCache) {
                        super.updateUI(msg, fromCache);
                        if (mCode == 200) {
                            ToastHelper.getInstance().setText("修改成功").show();
                            // Success posts FlagEvent(true) on the default EventBus before the
                            // page closes.
                            EventBus.getDefault().post(new FlagEvent(true));
                            finish();
                        } else {
                            ToastHelper.getInstance().setText(message).show();
                        }
                        onEndLoading();
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        super.onError(volleyError);
                        // On a network error only the loading indicator is cleared; no toast is
                        // shown.
                        onEndLoading();
                    }
                });
            } else {
                ToastHelper.getInstance().setText("两次输入密码不一致，请重新填写").show();
            }
        }
    }

    public void updateSubmitButton() {
        // Only the background changes; the button stays clickable, and submitPasswordChange checks
        // the form again.
        submitButton.setBackgroundResource(isFormFilled() ? R.drawable.card_main_shape_bg_ : R.drawable.deposite_back_shape);
    }

    private boolean isFormFilled() {
        String phone = phoneView.getText().toString().trim();
        String verifyCode = verifyCodeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();

        // True only when the account and all three inputs are non-empty after trimming, so
        // whitespace-only input counts as empty.
        return !TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(verifyCode)
                && !TextUtils.isEmpty(password)
                && !TextUtils.isEmpty(confirmPassword);
    }

    /**
     * 如果是国内, 则显示[接收语音验证码]
     */
    private void setVoiceCodeVisible(boolean isEmail) {
        voiceCodeView.setVisibility((!isEmail && isDomesticArea()) ? View.VISIBLE : View.GONE);
    }

    /**
     * 是不是中国地区
     */
    private boolean isDomesticArea() {
        // Only the exact digits "86" count. An unset areaCode, or one without a "+", also yields
        // "86" from getAreaCodeDigits and therefore counts as domestic.
        final String areaCode = getAreaCodeDigits().trim();
        return !TextUtils.isEmpty(areaCode) && "86".equals(areaCode);
    }

    private String getAreaCodeDigits() {
        // Strips a leading "+" and the surrounding spaces, so "+852      " gives "852"; a null,
        // empty or unprefixed value falls back to "86".
        return !TextUtils.isEmpty(areaCode) ? areaCode.startsWith("+") ? areaCode.substring(1, areaCode.length()).trim() : "86" : "86";
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A fast repeat tap is still reported to click tracking but otherwise ignored.
        if(ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // A text code can be requested only while countdownSeconds sits at 59, i.e. between
        // countdowns; taps during a countdown fall through to tracking only.
        if (view == getVerifyButton && countdownSeconds == 59) {
            setVoiceCodeVisible(LoginType.isEmail(account));
            checkAccountAndSendCode(ApiUrls.SEND_VERIFY_CODE, false);
            hideKeyBoard();
        } else if (view == voiceCodeView) {
            // Voice codes are offered only for area 86, and noCountdown true leaves the text-code
            // countdown untouched.
            if (isDomesticArea()) {
                checkAccountAndSendCode(ApiUrls.SEND_VOICE_CODE, true);
            } else {
                ToastHelper.getInstance().setText("This function is not supported").show();
            }
        } else if (view == submitButton) {
            submitPasswordChange();
        }
        // Every click is reported to click tracking, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pageTitle names this page for the analytics start event; onPause closes it under the
        // same name.
        TCAgent.onPageStart(ZcqApplication.instance(), pageTitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), pageTitle);
    }

    @Override
    protected void onStop() {
        // Stopping resets the button and counter to idle and cancels the task, so on return the
        // page can request a new code at once.
        if (countDownTask != null) {
            getVerifyButton.setText("获取");
            getVerifyButton.setBackgroundResource(R.drawable.card_main_shape_bg_);
            countdownSeconds = 59;
            countDownTask.cancel();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Repeats the onStop reset before destruction, so no countdown outlives the page.
        if (countDownTask != null) {
            getVerifyButton.setText("获取");
            getVerifyButton.setBackgroundResource(R.drawable.card_main_shape_bg_);
            countdownSeconds = 59;
            countDownTask.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires for the code input and both password inputs, keeping the submit button look in
        // step with isFormFilled.
        updateSubmitButton();
    }

    /**
     * Runs the resend countdown off the UI thread through BackgroundTask, posting each one-second
     * tick back to the UI thread.
     */
    private class CountDownTask extends BackgroundTask {
        @Override
        protected Object doInBackground() {
            return runCountdown();
        }

        public CountDownTask(GuardedHandler handler) {
            super(handler);
        }

        protected Void runCountdown() {
            boolean continueLoop = true;
            // The loop leaves only through an InterruptedException thrown by sleep.
            while (continueLoop) {
                try {
                    Thread.sleep(1000);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // From a fresh start the ticks show 58, 57 … 0. The tick after 0
                            // resets the counter to 59, shows the retry text, restores the active
                            // background and cancels the task, so a full run takes about 60
                            // seconds.
                            if (countdownSeconds == 0) {
                                countdownSeconds = 59;
                                getVerifyButton.setText("重新获取");
                                getVerifyButton.setBackgroundResource(R.drawable.card_main_shape_bg_);
                                countDownTask.cancel();
                            } else {
                                if (countdownSeconds > 0) {
                                    countdownSeconds--;
                                }
                                getVerifyButton.setText(String.format("%ss后重新获取", countdownSeconds));
                                getVerifyButton.setBackgroundResource(R.drawable.grey_card_main_shape_bg_);
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    continueLoop = false;
                }
            }
            return null;
        }
    }
}
