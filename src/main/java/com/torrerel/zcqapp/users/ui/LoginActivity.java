/*
 * Runs the sign-in screen, where a user types a phone number with an area code, or an email
 * address, plus either a one-time code or a password. Every tap goes through onClick. The get-code
 * button first queries phoneExistsUrl, then either requests a code at once or shows a picture
 * captcha, and a successful text-code send starts CountdownTask, which locks the button for about
 * a minute. A login reply is stored by saveLoginData, completeLogin then fetches and caches the
 * profile, and navigateByUserStatus picks the next screen. The current mode lives in isEmailLogin
 * and isPwdLogin, which the switch methods keep in step with the visible widgets.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.net.BackgroundTask;
import com.torrerel.zcqapp.base.net.GuardedHandler;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.push.manage.PushManager;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.event.ItemCountEvent;
import com.torrerel.zcqapp.users.model.LoginType;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.base.net.RequestParams;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.users.request.LinkRequest;
import com.torrerel.zcqapp.users.request.TypedLinkRequest;
import com.torrerel.zcqapp.users.widget.LoginPicturePopupWindow;
import com.torrerel.zcqapp.users.widget.SensorManagerHelper;
import com.torrerel.zcqapp.users.widget.ServiceUrlPopuwindow;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.PhoneCallHelper;
import com.torrerel.zcqapp.paylibrary.utils.StatusBarUtil;
import com.torrerel.zcqapp.webview.WebViewActivity;
import com.torrerel.zcqapp.wxapi.WeChatHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Implements TextWatcher for both input fields, so any edit recolours the login button. Implements
 * View.OnClickListener so that one onClick serves every tappable view, telling them apart by
 * reference.
 */
public class LoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * 获取验证码 TextView
     */
    private TextView getCodeButton;
    /**
     * 倒计时
     */
    private int time = 59;
    /**
     * At most one countdown exists: each successful text-code send cancels the old task before
     * starting a new one. The field time works with it. A value of 59 means idle, and onClick only
     * sends a code while time equals 59. CountdownTask, onStop and onDestroy all set it back to
     * 59.
     */
    private CountdownTask countdownTask = null;
    //电话号码
    private EditText accountInput;
    //验证码
    private EditText codeInput;
    //忘记密码
    private TextView forgetPwdVerifyText;
    // 登录按钮
    private TextView loginButton;
    /**
     * 语音验证码
     */
    private TextView voiceCodeText;
    /**
     * 切换登录方式添加
     */
    private TextView switchWayText;
    /**
     * 密码登录切换
     */
    private TextView forgetPwdText;
    /**
     * 验证码标记(密码与验证码)
     */
    private TextView verifyLabelText;
    /**
     * 验证码下划线
     */
    private TextView underlineText;
    /**
     * 服务地址版本
     */
    private View shakeEntryView;
    private ImageView logoImage;
    //微信登录
    private ImageView wxLoginIcon;
    private TextView cutText;
    //用户协议与隐私
    private View userAgreementView, privacyView;
    private RelativeLayout contentLayout;
    //app name 手机号
    private TextView appNameText, phoneText;
    /**
     * Account and area code read back from preferences under KEY_PHONE and KEY_CODE, the keys
     * completeLogin writes after a successful login.
     */
    private String savedPhone;
    /**
     * Built once in initView and reused for every captcha round. sendVerifyCode shows it and sets
     * its image, and sendPictureCaptcha reads and clears its input.
     */
    private LoginPicturePopupWindow pictureCodePopup;
    private String savedAreaCode;
    /**
     * Time of the last back press that only showed the exit hint. onKeyUp measures the next press
     * against it.
     */
    private long lastBackPressTime = 0;
    /**
     * Static, so it is shared by all instances and can be set from other classes. While it is
     * true, onResume calls doLogin, which then sends no request and routes from the stored
     * UserModel. initView, onResume and onDestroy set it back to false.
     */
    public static boolean loginPending = false;
    public static String pendingPhone = "";
    /**
     * Set when the login button is tapped, and cleared again when doLogin rejects an empty field.
     */
    private boolean loginClicked = false;

    /**
     * True when the device language ends with "zh". Together with area code 86 it hides the
     * phone/email switch.
     */
    private boolean isChinese = false;
    /**
     * isEmailLogin hides the area-code view and leaves areaCode out of the code requests.
     * isPwdLogin sends the second field as a password to passwordLoginUrl instead of as a code.
     */
    private boolean isEmailLogin = false;
    private boolean isPwdLogin = false;
    /**
     * 摇一摇内容
     */
    private SensorManagerHelper shakeHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy. Without it, onRefreshPhoneView never
        // receives ItemCountEvent.
        EventBus.getDefault().register(this);
    }

    /**
     * Inflates the layout, then looks up views and wires listeners. setupVoiceCodeText and
     * loadSavedAccount write into views, so they must run after those views are looked up.
     */
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_login);
        StatusBarUtil.setStatusBarLightMode(this);
        StatusBarUtil.translucent(this, getResources().getColor(R.color.master_white_color));
        // Hands this activity to the application object, whose exits() is later called by the
        // double-back exit in onKeyUp.
        ZcqApplication.instance().addActivity(this);

        logoImage = (ImageView) findViewById(R.id.user_login_logo_image);
        appNameText = (TextView) findViewById(R.id.app_name_text);
        phoneText = (TextView) findViewById(R.id.text_phone_num);
        phoneText.setOnClickListener(this);
        voiceCodeText = (TextView) findViewById(R.id.user_login_videos_btn);
        voiceCodeText.setOnClickListener(this);
        setupVoiceCodeText();
        accountInput = (EditText) findViewById(R.id.user_name_nub);
        accountInput.addTextChangedListener(this);
        codeInput = (EditText) findViewById(R.id.user_name_verify);
        codeInput.addTextChangedListener(this);
        getCodeButton = (TextView) findViewById(R.id.user_get_verify);
        loginButton = (TextView) findViewById(R.id.user_login_btn);
        wxLoginIcon = (ImageView) findViewById(R.id.user_login_wx);
        cutText = (TextView) findViewById(R.id.user_login_cut);
        contentLayout = (RelativeLayout) findViewById(R.id.user_login_cotent_layout);
        userAgreementView = findViewById(R.id.user_login_cut_dian);
        privacyView = findViewById(R.id.user_login_yinsi_view_dian);
        switchWayText = (TextView) findViewById(R.id.switch_login_way);
        switchWayText.setOnClickListener(this);
        forgetPwdText = (TextView) findViewById(R.id.login_forget_pwd);
        forgetPwdText.setOnClickListener(this);
        forgetPwdVerifyText = (TextView) findViewById(R.id.user_forget_pwd_verify);
        forgetPwdVerifyText.setOnClickListener(this);
        verifyLabelText = (TextView) findViewById(R.id.text_verify_text);
        underlineText = (TextView) findViewById(R.id.user_over_line);
        shakeEntryView = findViewById(R.id.yao);
        shakeEntryView.setOnClickListener(this);
        // The entry that opens the service URL popup is shown only when ApiUrls.isDebug is true.
        if (!ApiUrls.isDebug) {
            shakeEntryView.setVisibility(View.GONE);
        }
        privacyView.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);

        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        wxLoginIcon.setOnClickListener(this);

        pictureCodePopup = new LoginPicturePopupWindow(LoginActivity.this);

        // The keyboard watcher is attached only below Android N (API 24). There, both keyboard
        // callbacks hide the logo, so once the keyboard has appeared the logo stays hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            SoftKeyboardStateWatcher softKeyboardStateWatcher = new SoftKeyboardStateWatcher(findViewById(R.id.base_activity_rootview));
            //注册软键盘状态监听器
            softKeyboardStateWatcher.addListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
                @Override
                public void onKeyboardOpened(int keyboardHeight) {
                    logoImage.setVisibility(View.GONE);
                }

                @Override
                public void onKeyboardClosed() {
                    if (!loginClicked) {
                        logoImage.setVisibility(View.GONE);
                    } else {
                        logoImage.setVisibility(View.GONE);
                    }
                }
            });
        }
        // Restores the saved account first, then turns the area-code arrow on and clears any
        // pending login left over from an earlier instance.
        loadSavedAccount();
        showPhoneArrow(true);
        loginPending = false;
        setupShakeListener();

        PhoneCallHelper.getInstance().checkCallPermission(this);
    }

    /**
     * Sets isChinese from the device language. Only when LoginType.isGetCode() is true does it
     * refill the account field from preferences. A saved value containing "@" puts the screen into
     * email mode; any other value shows the saved area code with a leading plus. When isGetCode()
     * is false, only the switch visibility is recomputed, from the area-code text the view already
     * holds.
     */
    private void loadSavedAccount() {
        String lang = DensityUtils.getLanguage();

        if (!TextUtils.isEmpty(lang) && lang.endsWith("zh")) {
            isChinese = true;
        } else {
            isChinese = false;
        }

        if (LoginType.isGetCode()) {
            savedPhone = AppPreferences.getInstance().getString("KEY_PHONE", "");
            savedAreaCode = AppPreferences.getInstance().getString("KEY_CODE", "");

            if (isEmailAddress(savedPhone)) {
                isEmailLogin = true;
                phoneText.setVisibility(View.GONE);
                phoneText.setEnabled(false);
                accountInput.setHint(getResources().getString(R.string.user_login_email_hint));
                switchWayText.setText(getResources().getString(R.string.user_login_phone_login));
            } else {
                phoneText.setVisibility(View.VISIBLE);
                phoneText.setText(withPlusPrefix(savedAreaCode));
            }
            // Moves the cursor to the end, so typing continues after the restored account.
            accountInput.setText(!TextUtils.isEmpty(savedPhone) ? savedPhone : "");
            accountInput.setSelection(accountInput.getText().length());

        } else {
            updateSwitchWayVisibility();
        }
    }

    /**
     * Shows the plain prompt "收不到短信？试试" followed by "语音验证码" in the theme colour. The span runs
     * from 0 to the full length of that word, so the whole word is coloured.
     */
    private void setupVoiceCodeText() {
        SpannableString spannableString = new SpannableString("语音验证码");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.master_them_color)), 0, "语音验证码".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        voiceCodeText.setText("收不到短信？试试");
        voiceCodeText.append(spannableString);
    }

    /**
     * Shows or removes the dropdown arrow drawn on the right of the area-code view. The email and
     * password switches turn it off in email mode, where the view is also disabled.
     */
    private void showPhoneArrow(boolean showArrow) {
        if (showArrow) {
            phoneText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.post_open, 0);
        } else {
            phoneText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Compares the tapped view by identity against each field. A tap inside the ClickUtils
     * fast-click window is dropped, but it is still reported to the click tracker before
     * returning, just as every other tap is reported at the end.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Sends only while time is 59, meaning no countdown is running. For example, with time at
        // 42 a tap on this button matches no branch and is only tracked.
        if (v == getCodeButton && time == 59) {
            // Updates the voice-code link before sending: hidden in email mode, shown only for
            // area code 86.
            updateVoiceCodeVisibility(isEmailLogin);
            sendVerifyCode(ApiUrls.sendVerifyCodeUrl, false);
            hideKeyBoard();
        } else if (v == loginButton) {
            loginClicked = true;
            if (!isInputFilled()) {
                ToastHelper.getInstance().setText("请填写登录信息").show();
            } else {
                doLogin();
            }
        } else if (v == wxLoginIcon) {
            WeChatHelper.login();
        } else if (v == userAgreementView) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("h5_url", "http://www.app-site.example/recruit/seekerAgreement.html");
            intent.putExtra("h5_TITLE", getResources().getString(R.string.master_user_fu_hint));
            startActivity(intent);
        } else if (v == privacyView) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("h5_url", "http://www.app-site.example/faqs/protocol/PrivacyPolicy.html");
            intent.putExtra("h5_TITLE", getResources().getString(R.string.master_user_secret_hint));
            startActivity(intent);
        } else if (v == phoneText) {
            Intent intent = new Intent(this, LoginStateActivity.class);
            intent.putExtra("LOGIN_PHONE", 1);
            startActivity(intent);
        } else if (v == switchWayText) {
            // The flag is flipped first, because both switch methods read its new value to decide
            // which widgets to show.
            isEmailLogin = !isEmailLogin;
            if (isEmailLogin) {
                switchToEmailLogin();
            } else {
                switchToPhoneLogin();
            }
        } else if (v == voiceCodeText) {
            // Voice codes are offered only for area code 86. For example, "+ 852" gives
            // getAreaCode() "852", so the user only sees a toast.
            if (!isChinaArea()) {
                ToastHelper.getInstance().setText("This function is not supported").show();
            } else {
                sendVerifyCode(ApiUrls.sendVoiceCodeUrl, true);
            }
        } else if (v == forgetPwdText) {
            // Flips password mode. Turning it off goes through switchToPhoneLogin, which leaves
            // the flag false.
            isPwdLogin = !isPwdLogin;
            if (isPwdLogin) {
                switchToPasswordLogin();
            } else {
                switchToPhoneLogin();
            }
        } else if (v == forgetPwdVerifyText && codeInput != null) {
            String phoneAddress = phoneText.getText().toString().trim();
            String emailAddress = accountInput.getText().toString().trim();
            if (TextUtils.isEmpty(phoneAddress) || TextUtils.isEmpty(emailAddress)) {
                ToastHelper.getInstance().setText("请填写手机号与区号").show();
            } else {
                codeInput.setText("");
                Intent intent = new Intent(this, ModifyPassWordActivity.class);
                intent.putExtra("code", LoginType.CODE_FORGET_PASSWORD);
                intent.putExtra("type", LoginType.getPhoneCode(phoneAddress));
                intent.putExtra("index", emailAddress);
                startActivity(intent);
            }
        } else if (v == shakeEntryView) {
            ServiceUrlPopuwindow serviceUrlPopuwindow = new ServiceUrlPopuwindow(this);
            serviceUrlPopuwindow.show();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * True only when both trimmed fields are non-empty, so input made only of spaces counts as
     * empty.
     */
    private boolean isInputFilled() {
        String input = accountInput.getText().toString().trim();
        String verify_code = codeInput.getText().toString().trim();
        return !(TextUtils.isEmpty(input) || TextUtils.isEmpty(verify_code));

    }

    /**
     * Runs from afterTextChanged on every edit. It changes only the background; the button stays
     * clickable, and onClick repeats the check.
     */
    private void updateLoginButton() {
        if (isInputFilled()) {
            loginButton.setBackgroundResource(R.drawable.bg_intention_click_shape);
        } else {
            loginButton.setBackgroundResource(R.drawable.bg_set_condition_grey_shape);
        }
    }

    /**
     * 切换海外邮箱登录
     */
    private void switchToEmailLogin() {
        // Switches to email mode and keeps the current code-or-password choice: isPwdLogin decides
        // whether the second field masks its text. Both fields are cleared, and the area-code view
        // is hidden and disabled so no code can be picked.
        phoneText.setText(getResources().getString(R.string.user_login_foreign_email));
        phoneText.setVisibility(View.GONE);
        accountInput.setText("");
        accountInput.setHint(getResources().getString(R.string.user_login_email_hint));

        if (isPwdLogin) {
            codeInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            codeInput.setHint("请输入密码");
        } else {
            codeInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            codeInput.setHint("请输入验证码");
        }

        showPhoneArrow(false);
        phoneText.setEnabled(false);
        switchWayText.setText(getResources().getString(R.string.user_login_phone_login));
        codeInput.setText("");
    }

    /**
     * 切换海外手机登录
     */
    private void switchToPhoneLogin() {

        // In email mode this only refreshes the area-code view state. In phone mode it resets the
        // area code to "+ 86", which getAreaCode reads back as "86", and restores the phone hint.
        // In both modes the label, hint, masking and buttons then go back to code entry.
        if (isEmailLogin) {
            showPhoneArrow(false);
            phoneText.setEnabled(false);
            switchWayText.setText(getResources().getString(R.string.user_login_phone_login));
        } else {
            phoneText.setText("+ 86");
            phoneText.setVisibility(View.VISIBLE);
            accountInput.setHint(getResources().getString(R.string.user_login_phone_hint));
            switchWayText.setText(getResources().getString(R.string.user_login_email_login));
            showPhoneArrow(true);
            phoneText.setEnabled(true);
        }
        if (isPwdLogin) {
            // Turns password mode off. If it was already off, nothing changes, so afterwards the
            // flag is always false.
            isPwdLogin = !isPwdLogin;
        }

        verifyLabelText.setText("验证码");
        forgetPwdText.setText("密码登录");
        codeInput.setText("");
        codeInput.setHint("请输入验证码");
        codeInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        forgetPwdVerifyText.setVisibility(View.GONE);
        getCodeButton.setVisibility(View.VISIBLE);
        underlineText.setVisibility(View.VISIBLE);
    }

    /**
     * 切换密码登录
     */
    private void switchToPasswordLogin() {
        // Shows the password variant. The forgot-password link replaces the get-code button, and
        // the underline becomes INVISIBLE rather than GONE, so it still takes up its space in the
        // layout. In phone mode the area code is reset to "+ 86".
        if (isEmailLogin) {
            showPhoneArrow(false);
            phoneText.setEnabled(false);
        } else {
            phoneText.setText("+ 86");
            phoneText.setVisibility(View.VISIBLE);
            showPhoneArrow(true);
            phoneText.setEnabled(true);
        }
        verifyLabelText.setText("密    码");
        forgetPwdText.setText("验证码登录");
        codeInput.setText("");
        codeInput.setHint(getResources().getString(R.string.master_get_login_pwd_hint));
        forgetPwdVerifyText.setVisibility(View.VISIBLE);
        getCodeButton.setVisibility(View.GONE);
        underlineText.setVisibility(View.INVISIBLE);
        codeInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

    }

    /**
     * 只有中国才显示语音验证码
     */
    private void updateVoiceCodeVisibility(boolean isEmail) {
        // Called with isEmailLogin both before each code send and after an area-code change, so
        // the link follows the current mode and code.
        if (isEmail) {
            voiceCodeText.setVisibility(View.GONE);
        } else {
            if (isChinaArea()) {
                voiceCodeText.setVisibility(View.VISIBLE);
            } else voiceCodeText.setVisibility(View.GONE);
        }
    }

    /**
     * The static loginPending picks the path. Normally it checks the input and posts one of three
     * request shapes. While a login is pending, it sends nothing and routes from the cached
     * UserModel instead.
     */
    private void doLogin() {
        String account = accountInput.getText().toString().trim();
        String vericode = codeInput.getText().toString().trim();
        if (!loginPending) {
            // Each empty-field check resets loginClicked and stops with a toast.
            if (TextUtils.isEmpty(account)) {
                loginClicked = false;
                ToastHelper.getInstance().setText("请输入手机号/邮箱").show();
            } else if (TextUtils.isEmpty(vericode)) {
                loginClicked = false;
                ToastHelper.getInstance().setText("请输入验证码/密码").show();
            } else {

                TypedLinkRequest request;

                // Password login sends username, password and areaCode. Phone code login sends
                // username, vericode and areaCode. Email code login leaves areaCode out. Password
                // mode is checked first, so an email password login still carries getAreaCode().
                if (isPwdLogin) {
                    request = new TypedLinkRequest(ApiUrls.passwordLoginUrl);
                    request.addParam("username", account);
                    request.addParam("password", vericode);
                    request.addParam("areaCode", getAreaCode());
                } else if (!isEmailLogin) {
                    request = new TypedLinkRequest(ApiUrls.codeLoginUrl);
                    request.addParam("username", account);
                    request.addParam("vericode", vericode);
                    request.addParam("areaCode", getAreaCode());
                } else {
                    request = new TypedLinkRequest(ApiUrls.codeLoginUrl);
                    request.addParam("username", account);
                    request.addParam("vericode", vericode);
                }
                // Every login variant also carries the analytics anonymous id.
                request.addParam("anonymousId", SensorsDataAPI.sharedInstance().getAnonymousId());

                onStartLoading("登录中,请稍后...");
                // Login takes two requests. This reply stores the session, and completeLogin then
                // sends a second request for the profile.
                netUtil.request(request, new JsonResponseCallback(false) {
                    @Override
                    public void parseJson(JSONObject data, boolean fromCache) throws Exception {
                        super.parseJson(data, fromCache);
                        // Token, user id and user info are stored here, in parseJson, before
                        // updateUI starts completeLogin.
                        if (mCode == 200) {
                            saveLoginData(data);
                        }
                    }

                    @Override
                    public void updateUI(String successMsg, boolean fromCache) {
                        super.updateUI(successMsg, fromCache);
                        if (mCode == 200) {
                            completeLogin(account);
                        } else {
                            // On a non-200 reply the server message is shown. Loading ends here on
                            // every reply, and onError ends it too.
                            ToastHelper.getInstance().setText(message).show();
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
        } else {
            // This branch follows the same routing rules as navigateByUserStatus. The difference:
            // when authCompanyStatus is 1 and authUserStatus is none of 1 to 3, the screen stays
            // open.
            UserModel model = UserManager.getInstance().getUserModel();
            // With no stored model, nothing happens and the screen stays.
            if (model != null) {
                if (model.authType == UserModel.USER_TYPE_COMPANY) {
                    if (model.authCompanyStatus == UserModel.COMPAY_SUSPENDED) {
                        ToastHelper.getInstance().setText("您的账户处于封停状态，请联系客服").show();
                    } else if (model.authCompanyStatus == UserModel.COMPAY_SUCCESS) {
                        if (model.authUserStatus == 2) {
                            Intent intent = new Intent();
                            intent.setClass(LoginActivity.this, MainActivity.class);
                            intent.putExtra("AUTH_TYPE", model.authType);
                            startActivity(intent);
                            finish();
                        } else if (model.authUserStatus == 1) {
                            Intent intent = new Intent();
                            intent.setClass(LoginActivity.this, AuthEmployeeSuccessActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("adminname", model.companyAdminUserName);
                            startActivity(intent);
                            finish();
                        } else if (model.authUserStatus == 3) {
                            Intent intent = new Intent();
                            intent.setClass(LoginActivity.this, AuthFailedActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("failed", model.userFailReason);
                            intent.putExtra("companyId", model.companyId);
                            intent.putExtra("adminname", model.companyAdminUserName);
                            intent.putExtra("AUTH_TYPE", model.authType);
                            startActivity(intent);
                            finish();
                        }

                    } else if (model.authCompanyStatus == UserModel.COMPAY_AUTHING) {
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this, AuthEmployeeSuccessActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        finish();

                    } else if (model.authCompanyStatus == UserModel.COMPAY_FAIL) {
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this, AuthFailedActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("failed", model.companyFailReason);
                        intent.putExtra("companyId", model.companyId);
                        startActivity(intent);
                        finish();

                    }
                } else if (model.authType == UserModel.USER_TYPE_PERSONAL) {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.putExtra("AUTH_TYPE", model.authType);
                    startActivity(intent);
                    finish();

                } else {
                    Intent intent = new Intent(LoginActivity.this, PersonageMessageActivity.class);
                    startActivity(intent);
                    finish();

                }
            }
        }

    }

    /**
     * 登录成功调用后台接口获取用户信息并保存显示手机号到本地
     */
    public void completeLogin(final String username) {
        // Fetches the user info with the session just stored, then caches area code, account and
        // avatar for the next visit to this screen.
        onStartLoading("登录中,请稍后...");
        final LinkRequest loginRequest = new LinkRequest(ApiUrls.userInfoUrl);
        netUtil.request(loginRequest, new JsonResponseCallback(false) {
            boolean isSaved;
            UserModel model;

            @Override
            public void parseJson(JSONObject data, boolean fromCache) throws Exception {
                super.parseJson(data, fromCache);
                if (mCode == 200) {

                    // A new UserModel is built from "data", its authType is stored, and then the
                    // raw JSON is saved as the user info.
                    model = new UserModel(data.optJSONObject("data"));
                    UserManager.getInstance().setAuthTypeStatus(model.authType);
                    //基本信息存储本地
                    UserManager.getInstance().updateUserInfo(data.optJSONObject("data"));
                    // loadSavedAccount reads these keys back. For example, after a "+ 852" phone
                    // login, "852" is stored and shown again as "+852".
                    AppPreferences.getInstance().putString("KEY_CODE", getAreaCode());
                    AppPreferences.getInstance().putString("KEY_PHONE", username);
                    AppPreferences.getInstance().putString("KEY_AVATAR", model.avatar);
                    isSaved = AppPreferences.getInstance().getBoolean(UserManager.getInstance().getUserId(), false);
                }
            }

            @Override
            public void updateUI(String successMsg, boolean fromCache) {
                super.updateUI(successMsg, fromCache);
                if (mCode == 200) {
                    // Sets the push alias to an empty string and ties the analytics session to the
                    // new user id before routing.
                    PushManager.setAlias("");
                    SensorsDataAPI.sharedInstance().login(UserManager.getInstance().getUserId());
                    // model is set only when parseJson saw status 200, which is the same
                    // condition as this branch.
                    navigateByUserStatus(model);

                } else {
                    ToastHelper.getInstance().setText(message).show();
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
     * Writes the session from the reply's "data" object: token and user id first, then the
     * remaining user fields. optString returns an empty string when a key is missing.
     */
    private void saveLoginData(final JSONObject data) {
        JSONObject userObj = data.optJSONObject("data");
        UserManager.getInstance().setToken(userObj.optString("token"));
        UserManager.getInstance().setUserId(userObj.optString("id"));
        // The other requests of the app carry the new session from here on.
        RetrofitManager.addUserHeader();
        UserManager.getInstance().updateUserInfo(userObj);
    }

    /**
     * Sends a one-time code to the typed account. apiPattern is a format string that receives the
     * raw account. Before sending, it queries phoneExistsUrl. If "data" is false, the code goes
     * out at once through sendCodeRequest. If it is true, the picture captcha popup opens and
     * sendPictureCaptcha sends the code later.
     */
    private void sendVerifyCode(String apiPattern, final boolean useVoice) {
        final String phoneOrEmail = accountInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneOrEmail)) {
            ToastHelper.getInstance().setText("请输入手机号/邮箱").show();
        } else {
            onStartLoading("");
            // The account goes into this URL unencoded, while the captcha image URL below uses a
            // URL-encoded copy.
            final String url = String.format(apiPattern, phoneOrEmail);
            final RequestParams request = new RequestParams(url);
            // areaCode is added only in phone mode.
            if (!isEmailLogin) {
                request.addParam("areaCode", getAreaCode());
            }
            LinkRequest requestPhone = new LinkRequest(ApiUrls.phoneExistsUrl);
            netUtil.request(requestPhone, new JsonResponseCallback(false) {
                // Stays false unless the reply is 200. A non-200 reply never opens the captcha; it
                // only shows the server message.
                boolean hasExist = false;

                @Override
                public void parseJson(JSONObject data, boolean fromCache) throws Exception {
                    super.parseJson(data, fromCache);
                    if (mCode == 200) {
                        hasExist = data.optBoolean("data");
                    }
                }

                @Override
                public void updateUI(String successMsg, boolean fromCache) {
                    super.updateUI(successMsg, fromCache);
                    if (mCode == 200) {
                        if (!hasExist) {
                            sendCodeRequest(request, useVoice);
                        } else {
                            onEndLoading();
                            pictureCodePopup.show();
                            try {
                                // The account is URL-encoded as UTF-8. In phone mode the area code
                                // is placed in front of it with no separator: area 86 and account
                                // 12345 give picVerifyCodeUrl followed by 8612345.
                                String encodedAccount = URLEncoder.encode(phoneOrEmail, "UTF-8");
                                if (!isEmailLogin) {
                                    pictureCodePopup.setPicture(ApiUrls.picVerifyCodeUrl + getAreaCode() + encodedAccount, phoneOrEmail);
                                } else {
                                    pictureCodePopup.setPicture(ApiUrls.picVerifyCodeUrl + encodedAccount, phoneOrEmail);
                                }
                                // The popup's OK button sends the typed answer. The listener
                                // captures this account and the voice-or-text choice.
                                pictureCodePopup.setOkListener2(new View.OnClickListener() {
                                    @SensorsDataInstrumented
                                    @Override
                                    public void onClick(View v) {
                                        sendPictureCaptcha(phoneOrEmail, useVoice);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        ToastHelper.getInstance().setText(message).show();
                    }
                    // Loading ends once this reply is handled, even while the request started by
                    // sendCodeRequest is still waiting for its own reply.
                    onEndLoading();
                }

                @Override
                public void onError(VolleyError error) {
                    super.onError(error);
                    ToastHelper.getInstance().setText("网络错误").show();
                    onEndLoading();
                }
            });
        }
    }

    /**
     * An empty captcha only shows a hint. useVoice sends a voice code, which starts no countdown.
     */
    public void sendPictureCaptcha(String phoneOrEmail, final boolean useVoice) {
        String picVeriCode = pictureCodePopup.getInputText();
        if (!TextUtils.isEmpty(picVeriCode)) {
            // Picks the voice or text endpoint again from useVoice, adds areaCode in phone mode,
            // and sends the typed answer as picVericode.
            String url = String.format(useVoice ? ApiUrls.sendVoiceCodeUrl : ApiUrls.sendVerifyCodeUrl, phoneOrEmail);
            final RequestParams pictureCodeRequest = new RequestParams(url);
            if (!isEmailLogin) {
                pictureCodeRequest.addParam("areaCode", getAreaCode());
            }
            pictureCodeRequest.addParam("picVericode", picVeriCode);
            netUtil.request(pictureCodeRequest, new JsonResponseCallback(false) {
                @Override
                public void parseJson(JSONObject data, boolean fromCache) throws Exception {
                    super.parseJson(data, fromCache);
                }

                @Override
                public void updateUI(String successMsg, boolean fromCache) {
                    super.updateUI(successMsg, fromCache);
                    if (mCode == 200) {
                        ToastHelper.getInstance().setText("发送成功,请稍后").show();
                        if (!useVoice) {
                            if (countdownTask != null) {
                                countdownTask.cancel();
                            }
                            countdownTask = new CountdownTask(netUtil.getHandler());
                            countdownTask.start();
                        }
                        pictureCodePopup.setInputText("");
                        pictureCodePopup.dismiss();
                    } else {
                        pictureCodePopup.setInputText("");
                        pictureCodePopup.loadCaptcha();
                        ToastHelper.getInstance().setText(message).show();
                    }
                }
            });
        } else {
            ToastHelper.getInstance().setText("请输入验证码").show();
        }
    }

    /**
     * Sends the prepared code request. On 200, a text code restarts the countdown; a voice code
     * does not. The server message is shown for every reply that reaches updateUI, success or not.
     */
    public void sendCodeRequest(final RequestParams codeRequest, boolean useVoice) {
        netUtil.request(codeRequest, new JsonResponseCallback(false) {
            @Override
            public void parseJson(JSONObject data, boolean fromCache) throws Exception {
                super.parseJson(data, fromCache);
            }

            @Override
            public void updateUI(String successMsg, boolean fromCache) {
                super.updateUI(successMsg, fromCache);
                if (mCode == 200) {
                    if (!useVoice) {
                        if (countdownTask != null) {
                            countdownTask.cancel();
                        }
                        countdownTask = new CountdownTask(netUtil.getHandler());
                        countdownTask.start();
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

    /**
     * Receives ItemCountEvent through EventBus and acts only when count is 1. It takes label as
     * the new area-code text, then recomputes the phone/email switch and the voice-code link,
     * since both depend on whether the code is 86.
     */
    @Subscribe
    public void onRefreshPhoneView(ItemCountEvent event) {
        if (event.count == 1) {
            phoneText.setText(event.label);
            phoneText.setVisibility(View.VISIBLE);
            updateSwitchWayVisibility();
            updateVoiceCodeVisibility(isEmailLogin);
        }
    }

    /**
     * Turns the area-code text into digits for requests. Text starting with "+" loses the plus and
     * the spaces around it, so "+ 86" gives "86" and "+852" gives "852". Empty text, or text
     * without a leading plus, falls back to "86".
     */
    private String getAreaCode() {
        String areaCode = phoneText.getText().toString().trim();
        return !TextUtils.isEmpty(areaCode) ? areaCode.startsWith("+") ? areaCode.substring(1, areaCode.length()).trim() : "86" : "86";
    }

    /**
     * Adds a plus for display: "" gives "+86", "852" gives "+852", and "+1" stays as it is.
     */
    private String withPlusPrefix(String areaCode) {
        String result = areaCode;
        if (TextUtils.isEmpty(result)) {
            result = "+86";
        } else {
            if (!result.startsWith("+")) {
                result = String.format("+%s", result);
            }
        }
        return result;
    }

    /**
     * True only when getAreaCode yields exactly "86". "+ 86" qualifies and "+ 860" does not.
     */
    private boolean isChinaArea() {
        String areaCode = getAreaCode().trim();

        return !TextUtils.isEmpty(areaCode) && areaCode.equals("86");
    }

    /**
     * Hides the phone/email switch only on a Chinese-language device with area code 86; every
     * other combination shows it. The null check covers calls made before the view is looked up.
     */
    private void updateSwitchWayVisibility() {
        if (switchWayText != null) {
            switchWayText.setVisibility(isChinese && isChinaArea() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Any non-empty string containing "@" counts as an email address; no other format check is
     * made.
     */
    private boolean isEmailAddress(String address) {
        return !TextUtils.isEmpty(address) && address.indexOf("@") >= 0;
    }

    /**
     * Background loop that sleeps one second per tick and posts each tick to the UI thread, where
     * the shared field time is read and changed. The loop ends only when the sleep is interrupted.
     * The UI tick itself calls cancel once time reaches 0.
     */
    private class CountdownTask extends BackgroundTask {
        @Override
        protected Object doInBackground() {
            return runCountdown();
        }

        public CountdownTask(GuardedHandler handler) {
            super(handler);
        }

        protected Void runCountdown() {
            boolean running = true;
            while (running) {
                try {
                    Thread.sleep(1000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Starting from 59, the first tick shows "58s后重新获取" and the 59th shows
                            // 0s. The 60th tick sets time back to 59, shows the retry text and
                            // cancels the task, which lets onClick send again.
                            if (time == 0) {
                                time = 59;
                                getCodeButton.setText("重新获取");
                                getCodeButton.setTextColor(getResources().getColor(R.color.master_them_color));
                                countdownTask.cancel();
                            } else {
                                // Never lets the count go below zero.
                                if (time > 0) {
                                    time--;
                                }
                                getCodeButton.setText(String.format("%ss后重新获取", time));
                                getCodeButton.setTextColor(getResources().getColor(R.color.master_text_color_4));
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    running = false;
                }
            }
            return null;
        }
    }

    /**
     * Resets the code button and the countdown, clears the static pending flag, and unregisters
     * from EventBus before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (countdownTask != null) {
            getCodeButton.setText("获取验证码");
            getCodeButton.setTextColor(getResources().getColor(R.color.master_them_color));
            time = 59;
            countdownTask.cancel();
        }
        loginPending = false;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Leaving the screen stops the countdown and restores the button, so on return the get-code
     * button is ready even if less than a minute has passed.
     */
    @Override
    protected void onStop() {
        if (countdownTask != null) {
            getCodeButton.setText("获取验证码");
            getCodeButton.setTextColor(getResources().getColor(R.color.master_them_color));
            time = 59;
            countdownTask.cancel();
        }
        super.onStop();
    }

    /**
     * Completes a login that was marked pending while the screen was away. The flag is cleared
     * only after doLogin, because doLogin needs it true to take the routing path.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (loginPending) {
            doLogin();
            loginPending = false;
        }
        //登录上报
        TCAgent.onPageStart(ZcqApplication.instance(), "登录页面");
    }

    /**
     * Stops shake detection while the screen is hidden. The page-end report pairs with the
     * page-start report in onResume.
     */
    @Override
    protected void onPause() {
        if (shakeHelper != null){
            shakeHelper.stop();
        }
        super.onPause();

        TCAgent.onPageEnd(ZcqApplication.instance(), "登录页面");
    }


    /**
     * Closes the soft keyboard on touches that no child view handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideKeyBoard();
        return super.onTouchEvent(event);
    }

    /**
     * Back needs two presses within 2000 ms. A second press 1.5 s after the hint exits; one after
     * 2.5 s shows the hint again and restarts the window. When checkBaseActivity returns true, the
     * key is consumed here.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!this.checkBaseActivity(keyCode, event)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                    finish();
                    // Finishes this screen, then calls exits() on the application object.
                    ZcqApplication.instance().exits();
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(), "再按一次退出！", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                }
            }
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    /**
     * Routing after login. authType 0 goes to the main screen. authType 1 depends on
     * authCompanyStatus: 3 only shows a banned notice and stays, 0 shows the pending page, 2 shows
     * the failed page, and 1 goes on to authUserStatus (2 main, 1 pending, 3 failed). Any other
     * authType goes to the profile page.
     */
    private void navigateByUserStatus(UserModel model) {
        if (model != null) {
            if (model.authType == UserModel.USER_TYPE_COMPANY) {
                if (model.authCompanyStatus == UserModel.COMPAY_SUSPENDED) {
                    ToastHelper.getInstance().setText("您的账户处于封停状态，请联系客服").show();
                } else if (model.authCompanyStatus == UserModel.COMPAY_SUCCESS) {
                    if (model.authUserStatus == 2) {
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this, MainActivity.class);
                        intent.putExtra("AUTH_TYPE", model.authType);
                        startActivity(intent);
                        finish();
                    } else if (model.authUserStatus == 1) {
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this, AuthEmployeeSuccessActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("adminname", model.companyAdminUserName);
                        startActivity(intent);
                        finish();
                    } else if (model.authUserStatus == 3) {
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this, AuthFailedActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("failed", model.userFailReason);
                        intent.putExtra("companyId", model.companyId);
                        intent.putExtra("adminname", model.companyAdminUserName);
                        intent.putExtra("AUTH_TYPE", model.authType);
                        startActivity(intent);
                    }
                    // When authCompanyStatus is 1, the screen finishes even if authUserStatus
                    // matches none of the handled values.
                    finish();
                } else if (model.authCompanyStatus == UserModel.COMPAY_AUTHING) {
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, AuthEmployeeSuccessActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    finish();

                } else if (model.authCompanyStatus == UserModel.COMPAY_FAIL) {
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, AuthFailedActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("failed", model.companyFailReason);
                    intent.putExtra("companyId", model.companyId);
                    startActivity(intent);
                    finish();

                }
            } else if (model.authType == UserModel.USER_TYPE_PERSONAL) {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra("AUTH_TYPE", model.authType);
                startActivity(intent);
                finish();

            } else {
                Intent intent = new Intent(LoginActivity.this, PersonageMessageActivity.class);
                startActivity(intent);
                finish();

            }
        }
    }

    /**
     * 切换服务摇一摇
     */

    private void setupShakeListener() {
        // Runs only in debug builds. The one-element array lets the anonymous listener change its
        // open state. The first shake opens the service URL popup. The next shake stops the sensor
        // helper instead of opening a second popup, and resets the state.
        if (ApiUrls.isDebug) {
            final boolean[] isOpen = {false};
            shakeHelper = new SensorManagerHelper(this);
            shakeHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
                @Override
                public void onShake() {
                    if (!isOpen[0]) {
                        new ServiceUrlPopuwindow(LoginActivity.this).show();
                        isOpen[0] = true;
                    } else {
                        shakeHelper.stop();
                        isOpen[0] = false;
                    }
                }
            });
        }
    }

    /**
     * Only afterTextChanged does any work. The other two callbacks are required by the TextWatcher
     * interface.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateLoginButton();
    }

    /**
     * Handles only request code 33. If the first permission in the result was denied, a toast asks
     * the user to allow it. An empty result array, which the platform delivers when a request is
     * interrupted, shows nothing. All other codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 33) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ToastHelper.getInstance().setText("为了您更好的使用，请您允许该权限").show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
