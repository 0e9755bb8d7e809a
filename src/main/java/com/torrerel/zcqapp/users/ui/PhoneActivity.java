/*
 * Runs a verification-code login screen that binds a phone number or an email to the openid passed
 * in the launching intent. Tapping the get-code button first asks the server whether a picture
 * captcha is needed, then sends the SMS or voice code either directly through getunSmsCode or,
 * after the captcha popup, through getpicSubmitLogin. A successful SMS send starts CountDownTask,
 * which shares countdownSeconds and getCodeButton with onClick and the lifecycle methods; 59 marks
 * the idle state. submitLogin posts the code and stores the returned user data in UserManager
 * before refreshing the profile and navigating on. The area-code text drives getAreaCode, and
 * picker results come back through EventBus.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.listener.CallBackListener;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.BackgroundTask;
import com.torrerel.zcqapp.base.net.GuardedHandler;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.push.register.PushDeviceUploader;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.event.ItemCountEvent;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.users.request.LinkRequest;
import com.torrerel.zcqapp.users.request.TypedLinkRequest;
import com.torrerel.zcqapp.users.request.TypedUrlRequest;
import com.torrerel.zcqapp.users.widget.LoginPicturePopupWindow;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 登录
 */
public class PhoneActivity extends BaseActivity implements View.OnClickListener {

    // 用户账号/手机号
    private EditText accountInput;
    // 验证码输入
    private EditText verifyCodeInput;
    // 获取验证码/重新获取
    private TextView getCodeButton;
    // 登录
    private TextView loginButton;
    // 视频语音登录
    private TextView videoLoginButton;
    // 邮箱登陆状态
    private TextView emailSwitchButton;
    /**
     * Toggled by the email switch button; when true, no areaCode is sent and the prefix view shows
     * the email label.
     */
    private boolean emailMode = false;
    /**
     * Set once in initView when the language string ends with "zh"; updateEmailSwitchVisibility
     * combines it with isChinaArea.
     */
    private boolean chineseLocale = false;

    //图形验证码弹框
    private LoginPicturePopupWindow pictureCodePopup;

    // 用户前缀
    private TextView areaCodeView;

    // 验证码倒计时
    private int countdownSeconds = 59;

    // 读取微信code
    private String openId;

    // 倒计时任务
    private CountDownTask countDownTask;

    /**
     * Reads the "openid" extra, defaulting to "" when that key is absent; with no extras at all
     * openId stays null, and submitLogin sends it as the "code" parameter.
     */
    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle params = getIntent().getExtras();
        if (params != null) {
            openId = params.getString("openid", "");
        }
    }

    /**
     * Registration lets onRefreshPhoneView receive area-code events; onDestroy unregisters before
     * super.onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZcqApplication.instance().addActivity(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_phone);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.user_login_phone));
        // 输入数据
        accountInput = (EditText) findViewById(R.id.user_name_nub);
        verifyCodeInput = (EditText) findViewById(R.id.user_name_verify);
        // 获取验证码
        getCodeButton = (TextView) findViewById(R.id.user_get_verify);
        // 登录按钮
        loginButton = (TextView) findViewById(R.id.user_login_btn);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // 视频登录按钮
        videoLoginButton = (TextView) findViewById(R.id.user_login_videos_btn);
        videoLoginButton.setOnClickListener(this);

        pictureCodePopup = new LoginPicturePopupWindow(PhoneActivity.this);

        // 用户前缀
        areaCodeView = (TextView) findViewById(R.id.text_phone_num);
        areaCodeView.setOnClickListener(this);

        //手机登陆-邮箱切换
        emailSwitchButton = (TextView) findViewById(R.id.user_email_btn);
        emailSwitchButton.setOnClickListener(this);

        // With a "zh" language and area 86, the email switch is hidden; in every other case it
        // shows.
        String local = DensityUtils.getLanguage();
        chineseLocale = !TextUtils.isEmpty(local) && local.endsWith("zh");
        updateEmailSwitchVisibility();

        // The screen starts in phone mode, so the prefix arrow icon is shown.
        setPrefixIcon(true);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any branch runs.
        if (ClickUtils.isFastClick()) return;
        //获取验证码
        if (v == getCodeButton) {
            // 59 is the idle value; once the countdown ticks, the value is below 59 and further
            // taps are ignored until it resets.
            if (countdownSeconds == 59) {
                // After a code request in phone mode with area 86, the voice-code button becomes
                // visible; in email mode it is hidden.
                setVideoLoginVisible(emailMode);
                requestVerifyCode(ApiConstants.SMS_CODE_URL, false);
                hideKeyBoard();
            }
        } else if (v == loginButton) {
            onLoginClick();
        } else if (v == areaCodeView) {
            // The picker is started with LOGIN_PHONE 2, and onRefreshPhoneView only accepts events
            // whose count is 2.
            Intent areaCode = new Intent(PhoneActivity.this, LoginStateActivity.class);
            areaCode.putExtra("LOGIN_PHONE", 2);
            startActivity(areaCode);
        } else if (v == emailSwitchButton) {
            // Both mode switches clear the account field, so a phone number never carries over as
            // an email or the reverse.
            emailMode = !emailMode;
            if (emailMode) {
                switchToEmailMode();
            } else {
                switchToPhoneMode();
            }
            setVideoLoginVisible(emailMode);
        } else if (v == videoLoginButton) {
            // Voice codes are offered only for area 86. The true flag means a successful send
            // starts no countdown.
            if (isChinaArea()) {
                requestVerifyCode(ApiConstants.VOICE_CODE_URL, true);
            } else {
                ToastUtils.getInstance().setText("This function is not supported").show();
            }
        }
    }

    private void setPrefixIcon(boolean isChinaPhone) {
        if (isChinaPhone) {
            areaCodeView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.icon_post_se_image, 0);
        } else {
            areaCodeView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    0, 0);
        }
    }

    /**
     * Disabling the prefix view stops the area picker from opening while the account is an email.
     */
    private void switchToEmailMode() {
        areaCodeView.setText(getResources().getString(R.string.user_login_foreign_email));
        accountInput.setText("");
        accountInput.setHint(getResources().getString(R.string.user_login_email_hint));
        setPrefixIcon(false);
        areaCodeView.setEnabled(false);
        emailSwitchButton.setText(getResources().getString(R.string.user_login_phone_login));
    }

    /**
     * Restores "+ 86", which getAreaCode turns into "86" by removing the plus sign and trimming.
     */
    private void switchToPhoneMode() {
        areaCodeView.setText("+ 86");
        accountInput.setText("");
        accountInput.setHint(getResources().getString(R.string.user_login_phone_hint));
        setPrefixIcon(true);
        areaCodeView.setEnabled(true);
        emailSwitchButton.setText(getResources().getString(R.string.user_login_email_login));
    }

    /**
     * Visible only in phone mode with area 86. For example, area "852" hides it even in phone
     * mode.
     */
    private void setVideoLoginVisible(boolean isEmailMode) {
        videoLoginButton.setVisibility(!isEmailMode && isChinaArea() ? View.VISIBLE : View.GONE);
    }

    /**
     * 登录
     */
    private void onLoginClick() {
        submitLogin();
    }

    //登录验证
    private void submitLogin() {
        // 用户账号/手机号
        final String phone = accountInput.getText().toString().trim();
        // 验证码
        final String verify = verifyCodeInput.getText().toString().trim();
        // Only the account is checked here; an empty verification code is still sent.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.getInstance().setText("请输入手机号/邮箱").show();
            return;
        }

        // Both modes post to the same URL with the same fields; only phone mode adds areaCode.
        TypedUrlRequest request;
        if (!emailMode) {
            request = new TypedUrlRequest(ApiConstants.WECHAT_BIND_PHONE_URL);
            request.addParam("code", openId);
            request.addParam("mobile", phone);
            request.addParam("vericode", verify);
            request.addParam("areaCode", getAreaCode());
        } else {
            request = new TypedUrlRequest(ApiConstants.WECHAT_BIND_PHONE_URL);
            request.addParam("code", openId);
            request.addParam("mobile", phone);
            request.addParam("vericode", verify);
        }
        netUtil.request(request, new JsonResponseCallback(false) {
            UserModel userModel;

            @Override
            public void parseJson(JSONObject jsonObject, boolean fromCache) throws Exception {
                super.parseJson(jsonObject, fromCache);
                // mCode and message are read after the super call, which fills them from the
                // response.
                if (mCode == 200) {
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (dataObj != null) {
                        userModel = new UserModel(dataObj);
                        UserManager.getInstance().setAuthTypeStatus(userModel.authType);
                        UserManager.getInstance().updateUserInfo(dataObj);
                        UserManager.getInstance().setToken(dataObj.optString("token"));
                        UserManager.getInstance().setUserId(dataObj.optString("id"));
                        // Called only after the token and user id have been stored just above.
                        RetrofitManager.addUserHeader();
                    }
                }
            }

            @Override
            public void updateUI(String str, boolean isCache) {
                super.updateUI(str, isCache);
                if (mCode == 200) {
                    // Navigation happens only when the profile refresh reports code 0; any other
                    // code leaves the user on this screen.
                    UserManager.getInstance().refreshUserInfo(PhoneActivity.this, new CallBackListener() {
                        public void callBack(Object result, int code) {
                            handleResult(((UserModel) result), code);
                        }

                        private void handleResult(UserModel user, int code) {
                            if((code == 0)) {
                                UserManager.getInstance().navigateAfterLogin(PhoneActivity.this, null);
                            }
                        }
                    });
                    // The push upload starts right away and does not wait for the profile refresh.
                    PushDeviceUploader.uploadPushInfo("");
                } else {
                    ToastUtils.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
            }
        });
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode(String urlString, final boolean isClickVideo) {
        final String account = accountInput.getText().toString().trim();
        // 判断手机号是否为空
        if (TextUtils.isEmpty(account)) {
            ToastUtils.getInstance().setText("请输入手机号").show();
            return;
        }
        onStartLoading("");
        // The URL constant is a format template, and the account text is substituted into it.
        urlString = String.format(urlString, account);
        final TypedLinkRequest request = new TypedLinkRequest(urlString);
        // The request is built now but sent later, by getunSmsCode, only if no captcha is needed.
        if (!emailMode) {
            request.addParam("areaCode", getAreaCode());
        }
        // The "data" boolean says whether a picture captcha is required; if it is missing,
        // optBoolean yields false and the code is sent directly.
        LinkRequest isRegistRequest = new LinkRequest(ApiConstants.NEED_PIC_CODE_URL);
        netUtil.request(isRegistRequest, new JsonResponseCallback(false) {
            // 是否需要图形验证码
            boolean needPicCode;
            @Override
            public void parseJson(JSONObject jsonObject, boolean fromCache) throws Exception {
                super.parseJson(jsonObject, fromCache);
                if (mCode == 200) {
                    needPicCode = jsonObject.optBoolean("data");
                }
            }

            @Override
            public void updateUI(String str, boolean isCache) {
                super.updateUI(str, isCache);
                if (mCode == 200) {
                    if (!needPicCode) {
                        getunSmsCode(request, isClickVideo);
                    } else {
                        onEndLoading();
                        pictureCodePopup.show();
                        try {
                            String encodedAccount = URLEncoder.encode(account, "UTF-8");
                            if (!emailMode) {
                                // The image URL is the base plus the area code plus the
                                // URL-encoded account. For example, area "86" with account
                                // "13800000000" appends "8613800000000".
                                pictureCodePopup.setPicture(ApiConstants.PIC_CODE_IMAGE_URL + getAreaCode() + encodedAccount, account);
                            } else {
                                pictureCodePopup.setPicture(ApiConstants.PIC_CODE_IMAGE_URL + encodedAccount, account);
                            }
                            //点击确定
                            pictureCodePopup.setOkListener2(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Uses the account captured when the captcha was requested,
                                    // not whatever is typed in the field later.
                                    getpicSubmitLogin(account, isClickVideo);
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtils.getInstance().setText(message).show();
                }
                onEndLoading();
            }

            @Override
            public void onError(VolleyError volleyError) {
                // A network failure clears the loading state and shows a generic network-error
                // toast.
                super.onError(volleyError);
                onEndLoading();
                ToastUtils.getInstance().setText("网络错误").show();
            }
        });
    }

    /**
     * Builds a new request rather than reusing the prepared one, because this one must also carry
     * the typed captcha as picVericode.
     */
    public void getpicSubmitLogin(final String account, final boolean isClickVideo) {
        String code = pictureCodePopup.getInputText();
        if (!TextUtils.isEmpty(code)) {
            // A voice request goes to the voice URL and starts no countdown.
            String urlString = String.format(isClickVideo ? ApiConstants.VOICE_CODE_URL : ApiConstants.SMS_CODE_URL, account);
            final TypedLinkRequest request = new TypedLinkRequest(urlString);
            if (!emailMode) {
                request.addParam("areaCode", getAreaCode());
            }
            request.addParam("picVericode", code);
            netUtil.request(request, new JsonResponseCallback(false) {
                @Override
                public void parseJson(JSONObject jsonObject, boolean fromCache) throws Exception {
                    super.parseJson(jsonObject, fromCache);
                }

                @Override
                public void updateUI(String str, boolean isCache) {
                    super.updateUI(str, isCache);
                    if (mCode == 200) {
                        ToastUtils.getInstance().setText("发送成功，请稍后").show();
                        // A voice call starts no countdown, so the get-code button stays usable.
                        if (!isClickVideo) {
                            // Cancelling the old task first means only one countdown updates the
                            // button.
                            if (countDownTask != null) {
                                countDownTask.cancel();
                            }
                            // Ticks are posted through netUtil's handler by runOnHandler, so they
                            // run there and not on the background thread.
                            countDownTask = new CountDownTask(netUtil.getHandler());
                            countDownTask.start();
                        }
                        pictureCodePopup.setInputText("");
                        pictureCodePopup.dismiss();
                    } else {
                        // A rejected captcha clears the input and loads a new image so the user
                        // can try again without closing the popup.
                        pictureCodePopup.setInputText("");
                        pictureCodePopup.loadCaptcha();
                        ToastUtils.getInstance().setText(message).show();
                    }
                }
            });
        } else {
            ToastUtils.getInstance().setText("请输入验证码").show();
        }
    }

    /**
     * Sends the request built in requestVerifyCode. The server message is shown whether or not the
     * send succeeded.
     */
    public void getunSmsCode(TypedLinkRequest request, final boolean isClickVideo) {
        netUtil.request(request, new JsonResponseCallback(false) {
            @Override
            public void parseJson(JSONObject jsonObject, boolean fromCache) throws Exception {
                super.parseJson(jsonObject, fromCache);
            }

            @Override
            public void updateUI(String str, boolean isCache) {
                super.updateUI(str, isCache);
                if (mCode == 200) {
                    // Only an SMS request starts the countdown; a voice request sets isClickVideo
                    // and skips it.
                    if (!isClickVideo) {
                        if (countDownTask != null) {
                            countDownTask.cancel();
                        }
                        countDownTask = new CountDownTask(netUtil.getHandler());
                        countDownTask.start();
                    }
                }
                ToastUtils.getInstance().setText(message).show();
                onEndLoading();
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                onEndLoading();
            }
        });
    }

    //销毁CountDownTask计时线程
    @Override
    protected void onDestroy() {
        // Resetting the text and counter to 59 puts onClick back in its idle state before the task
        // is cancelled.
        if (countDownTask != null) {
            getCodeButton.setText("获取验证码");
            countdownSeconds = 59;
            countDownTask.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Leaving the screen stops any countdown, so on return the get-code button works again at
        // 59.
        if (countDownTask != null) {
            getCodeButton.setText("获取验证码");
            countdownSeconds = 59;
            countDownTask.cancel();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page view; onPause ends it with the same page name.
        TCAgent.onPageStart(ZcqApplication.instance(), "微信绑定手机号页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "微信绑定手机号页");
    }

    @Subscribe
    public void onRefreshPhoneView(ItemCountEvent itemCountEvent) {
        // Only events with count 2 are handled. The new prefix label can change isChinaArea, so
        // both dependent button visibilities are recomputed.
        if (itemCountEvent.count == 2) {
            areaCodeView.setText(itemCountEvent.label);
            updateEmailSwitchVisibility();
            setVideoLoginVisible(emailMode);
        }
    }

    //获取验证码中线程
    private class CountDownTask extends BackgroundTask {

        /**
         * Takes the handler that each tick is posted through.
         */
        public CountDownTask(GuardedHandler handler) {
            super(handler);
        }

        @Override
        protected Object doInBackground() {
            return runCountDown();
        }

        /**
         * Sleeps one second per loop and posts a tick. The loop ends only when the sleep is
         * interrupted.
         */
        protected Void runCountDown() {
            boolean isRun = true;
            while (isRun) {
                try {
                    Thread.sleep(1000);
                    runOnHandler(new Runnable() {
                        @Override
                        public void run() {
                            // Trace: starting at 59, the first tick shows "(58)"; ticks continue
                            // down to "(0)"; the next tick sees 0, resets to 59, shows the retry
                            // text and cancels the task.
                            if (countdownSeconds == 0) {
                                countdownSeconds = 59;
                                getCodeButton.setText("重新获取");
                                countDownTask.cancel();
                            } else {
                                // Guard so the value never drops below zero.
                                if (countdownSeconds > 0)
                                    countdownSeconds--;
                                getCodeButton.setText("获取验证码(" + countdownSeconds + ")");
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    isRun = false;
                }
            }
            return null;
        }
    }

    /**
     * Examples: "+ 86" gives "86" and "+852" gives "852". Any text without a leading plus,
     * including an empty view, gives "86". A lone "+" gives "".
     */
    private String getAreaCode() {
        String areaCode = areaCodeView.getText().toString().trim();
        if (!TextUtils.isEmpty(areaCode)) {
            if (areaCode.startsWith("+")) {
                return areaCode.substring(1).trim();
            } else {
                return "86";
            }
        }
        return "86";
    }

    /**
     * Returns false for the empty result of a lone "+"; otherwise true only for exactly "86".
     */
    private boolean isChinaArea() {
        String areaCode = getAreaCode().trim();
        if (!TextUtils.isEmpty(areaCode)) {
            return "86".equals(areaCode);
        } else {
            return false;
        }
    }

    private void updateEmailSwitchVisibility() {
        // Returns early if the button is not assigned yet.
        if (emailSwitchButton == null) {
            return;
        }
        emailSwitchButton.setVisibility(chineseLocale && isChinaArea() ? View.GONE : View.VISIBLE);
    }
}
