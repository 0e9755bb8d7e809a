/*
 * Shows a login screen over a looping, muted background video, where the user signs in with a
 * phone number or an email address, using either a verification code or a password. Three int
 * flags hold the screen state: loginMode, accountType and codeStep. Click handlers flip these
 * flags and then call switchPasswordMode, switchAccountMode or switchCodeStep, which rebuild the
 * visibility, hints, title and agreement line from the flags, either animated or immediately. In
 * code mode the login button first asks the server whether an image code is required, then
 * requests an SMS code and opens the code entry panel; completing the code there posts the code
 * login. Password mode posts its login directly, and both logins share one observer that passes
 * the server response to the user manager.
 */
package com.torrerel.zcqapp.register.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.JsonElement;
import com.gyf.barlibrary.ImmersionBar;
import com.torrerel.commonbase.util.AnimUtils;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.MyCountDownTimer;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.commonbase.view.codeedittext.VerifyCodeView;
import com.torrerel.commonbase.ActivityStack;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.integral.IntegralHelper;
import com.torrerel.zcqapp.register.account.AgreementSpan;
import com.torrerel.zcqapp.register.account.InputValidator;
import com.torrerel.zcqapp.register.account.OneKeyLoginHelper;
import com.torrerel.zcqapp.register.view.PicCodeDialog;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.event.ItemCountEvent;
import com.torrerel.zcqapp.users.model.LoginType;
import com.torrerel.zcqapp.users.ui.LoginStateActivity;
import com.torrerel.zcqapp.users.widget.ServiceUrlPopuwindow;
import com.torrerel.zcqapp.utils.DensityUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description : 注册登录页
 */
public class NewLoginActivity extends BaseActivity {
    /**
     * Assigned in bindViews, which onCreate calls after setContentView; the click, text and layout
     * handlers below read these views without null checks.
     */
    VideoView videoView;
    RelativeLayout loginLayout;
    TextView titleTextView;
    LinearLayout agreementLayout;
    TextView agreementTextView;
    RelativeLayout centerLayout;
    TextView areaCodeTextView;
    EditText phoneEditText;
    ImageView deleteImageView;
    RelativeLayout pwdLayout;
    EditText pwdEditText;
    ImageView showImageView;
    TextView forgetTextView;
    TextView loginTextView;
    RelativeLayout bottomLayout;
    TextView changePwdTextView;
    TextView changeEmailTextView;
    TextView serviceTextView;
    RelativeLayout codeLayout;
    ImageView closeImageView;
    TextView codePhoneTextView;
    VerifyCodeView verifyCodeView;
    TextView codeTextView;
    TextView voiceCodeTextView;
    TextView getCodeTextView;
    TextView oneKeyLoginTextView;

    /**
     * 0 ：验证码登录
     * 1： 密码登录
     */
    int loginMode = 0;
    /**
     * 0 :手机号输入
     * 1 ：邮箱输入
     */
    int accountType = 0;
    /**
     * 0 ：登录界面
     * 1 ：验证码输入界面
     */
    int codeStep = 0;

    /**
     * Flipped by the eye icon and reset to false when the screen animates into password mode;
     * updatePasswordVisibility reads it to pick the icon and the input type.
     */
    boolean passwordVisible = false;

    /**
     * Created in initLoginView with getCodeTextView attached. The login button treats a disabled
     * getCodeTextView as meaning a code was recently sent to the same account.
     */
    MyCountDownTimer countDownTimer;
    /**
     * 记录上次的account 发送成功后重新发送不必重新启动倒计时
     */
    String lastSentAccount;

    /**
     * Prefix for codePhoneTextView; switchCodeStep appends the destination, so it ends in spaces.
     */
    String codeSentHint = "验证码已经发送至  ";
    /**
     * Fallback width of the area code label, used before that view has been measured.
     * switchAccountMode replaces it with the measured width once that is positive. It serves both
     * as the phone field's left margin and as the slide distance of the label.
     */
    int areaCodeWidth = DensityUtils.dp2px(50.0F);

    /**
     * Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK, so the flag
     * is added only in that case.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, NewLoginActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The window feature and fullscreen flag are set before super.onCreate and setContentView,
        // because requestWindowFeature must be called before any content is added.
        immersionBar(true);
        //设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).transparentStatusBar().init();
        setContentView(R.layout.regist_activity_login_new);
        initVideo();
        // Registered here and unregistered in onDestroy; onRefreshPhoneView only receives area
        // code events while this registration is active.
        EventBus.getDefault().register(this);
        bindViews();
        initLoginView();
        // Reports a page view with the page name as its only parameter.
        Map<String, Object> map = new HashMap<>();
        map.put("zcqPageName", "注册登录页");
        EventTracker.track("appPageView", map);
    }

    @SuppressLint("CheckResult")
    private void initVideo() {
        playBackgroundVideo();
    }

    /**
     * Shows the one-key entry only when the helper reports it available, builds the clickable
     * agreement line, restores the last account when LoginType.isGetCode() holds, creates the
     * countdown and lays out the login panel without animation.
     */
    private void initLoginView() {
        if (OneKeyLoginHelper.getInstance().isOneKeyAvailable(mContext)) {
            oneKeyLoginTextView.setVisibility(View.VISIBLE);
        } else {
            oneKeyLoginTextView.setVisibility(View.GONE);
        }
        AgreementSpan protocol = new AgreementSpan(this, "https://www.app-host.example/h5/rule/cRule.html", getResources().getString(R.string.master_user_fu_hint), getResources().getColor(R.color.master_white_color_2));
        agreementTextView.setMovementMethod(new LinkMovementMethod());//设置事件可响应

        ViewUtils.removeHighlight(agreementTextView);
        ViewUtils.setSpanText(protocol, "环球行用户注册协议", "环球行用户注册协议", null, 0, agreementTextView);

        if (LoginType.isGetCode()) {//获取验证码制
            // The stored account decides the mode: an address that InputValidator accepts as an
            // email starts the screen in email mode, and anything else starts it in phone mode.
            String oldAccount = AppPreferences.getInstance().getString("KEY_PHONE", "");
            String code = AppPreferences.getInstance().getString("KEY_CODE", "");
            if (InputValidator.isEmail(oldAccount)) {
                accountType = 1;
            } else {
                accountType = 0;
            }
            phoneEditText.setText(oldAccount);
            phoneEditText.setSelection(oldAccount.length());
            // Applies the stored area code's length filter to the restored account text. An empty
            // stored code leaves the filters unchanged.
            applyAreaCode(code);
            // Shown with a leading "+", which getAreaCode strips again. For example, a stored "86"
            // is displayed as "+86" and read back as "86".
            areaCodeTextView.setText(("+" + code));
        }
        // 60 * 1000 = 60000 ms in total, with a tick every 1000 ms.
        countDownTimer = new MyCountDownTimer(60 * 1000, 1000, getCodeTextView);
        playBackgroundVideo();
        // codeStep is still 0 here, so this shows the login panel and applies the current password
        // and account modes without animation.
        switchCodeStep(false);
    }


    /**
     * Loads the bundled clip through an android.resource URI built from the package name, then
     * sets it to loop and play muted. Any exception is printed and swallowed, so the login form
     * keeps working without the video.
     */
    private void playBackgroundVideo() {
        try {
            videoView.setScreenScaleType(3);

            String path = "android.resource://" + getPackageName() + "/2131755010";
            videoView.setUrl(path);
            videoView.setLooping(true);
            videoView.setMute(true);
            videoView.release();
            videoView.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every view registered with this as its click listener is handled in the switch of
     * onClick(int). The text watchers keep the delete icon and the login button in step with the
     * input.
     */
    private void bindViews() {
        videoView = findViewById(R.id.videoView);
        loginLayout = findViewById(R.id.loginLayout);
        titleTextView = findViewById(R.id.loginTitleTextView);
        agreementLayout = findViewById(R.id.agreementLayout);
        agreementTextView = findViewById(R.id.agreementTextView);
        centerLayout = findViewById(R.id.centerLayout);
        areaCodeTextView = findViewById(R.id.areaCodeTextView);
        phoneEditText = findViewById(R.id.phoneEditText);
        deleteImageView = findViewById(R.id.deleteImageView);
        pwdLayout = findViewById(R.id.pwdLayout);
        pwdEditText = findViewById(R.id.pwdEditText);
        showImageView = findViewById(R.id.showImageView);
        forgetTextView = findViewById(R.id.forgetTextView);
        loginTextView = findViewById(R.id.loginTextView);
        bottomLayout = findViewById(R.id.bottomLayout);
        changePwdTextView = findViewById(R.id.changePwdTextView);
        changeEmailTextView = findViewById(R.id.changeEmailTextView);
        serviceTextView = findViewById(R.id.changeTextView);
        codeLayout = findViewById(R.id.codeLayout);
        closeImageView = findViewById(R.id.closeImageView);
        codePhoneTextView = findViewById(R.id.codePhoneTextView);
        verifyCodeView = findViewById(R.id.verifyCodeView);
        codeTextView = findViewById(R.id.codeTextView2);
        voiceCodeTextView = findViewById(R.id.voiceCodeTextView);
        getCodeTextView = findViewById(R.id.getCodeTextView);
        oneKeyLoginTextView = findViewById(R.id.tv_onekey_login);


        areaCodeTextView.setOnClickListener(this);
        deleteImageView.setOnClickListener(this);
        showImageView.setOnClickListener(this);
        forgetTextView.setOnClickListener(this);
        loginTextView.setOnClickListener(this);
        changePwdTextView.setOnClickListener(this);
        changeEmailTextView.setOnClickListener(this);
        oneKeyLoginTextView.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
        voiceCodeTextView.setOnClickListener(this);
        getCodeTextView.setOnClickListener(this);

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon appears only while the field has text, and every edit
                // re-evaluates whether login is possible.
                if (s.length() > 0) {
                    deleteImageView.setVisibility(View.VISIBLE);
                } else {
                    deleteImageView.setVisibility(View.GONE);
                }
                updateLoginButton();
            }
        });
        pwdEditText.addTextChangedListener(new TextWatcher() {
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
        });
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void invalidContent() {

            }

            @Override
            public void inputComplete(String inputContent) {
                hideKeyBoard();
                loginByVerifyCode(inputContent);
            }
        });

        // Defers a second non-animated layout pass until the area code label has been measured.
        observeLayoutChanges();
        initServiceEntry();
    }

    /**
     * 调试模式下显示切换服务地址的入口
     */
    private void initServiceEntry() {
        // The entry for switching the server address exists only when ActivityStack.isDebug is
        // set; otherwise the view is removed from the layout.
        if (ActivityStack.isDebug) {
            serviceTextView.setVisibility(View.VISIBLE);
            serviceTextView.setOnClickListener(this::showServiceUrlPopup);
        } else {
            serviceTextView.setVisibility(View.GONE);
        }
    }

    private void showServiceUrlPopup(View view) {
        new ServiceUrlPopuwindow(this).show();
    }

    /**
     * Registers a one-shot global layout listener that removes itself before doing any work, so
     * each registration runs once. It re-runs switchCodeStep(false) so that switchAccountMode can
     * read the now measured width of the area code label and set the phone field margin from it.
     */
    private void observeLayoutChanges() {
        areaCodeTextView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                areaCodeTextView
                                        .getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                                switchCodeStep(false);
                            }
                        });
    }

    /**
     * feature 有验证码界面 和 登录界面
     */
    private void switchCodeStep(boolean animate) {
        // codeStep 0 shows the login panel and re-applies the password and account modes. codeStep
        // 1 shows the code panel, with a hint naming where the code went. For example, in phone
        // mode with "+86" and "12345" the hint ends in "+86 12345"; in email mode it ends in the
        // bare address.
        if (codeStep == 0) {
            if (animate) {
                AnimUtils.fadeIn(loginLayout, 300L);
                AnimUtils.fadeOut(codeLayout, 300L);
            } else {
                loginLayout.setVisibility(View.VISIBLE);
                codeLayout.setVisibility(View.GONE);
            }

            // Returning to the login panel re-applies the other modes without animation, then
            // takes the keyboard away from the code field.
            switchPasswordMode(false);
            switchAccountMode(false);
            updateLoginButton();
            hideKeyBoard(verifyCodeView.editText);
        } else if (codeStep == 1) {
            if (animate) {
                AnimUtils.fadeIn(codeLayout, 300L);
                AnimUtils.fadeOut(loginLayout, 300L);
            } else {
                loginLayout.setVisibility(View.GONE);
                codeLayout.setVisibility(View.VISIBLE);
            }
            String destination = phoneEditText.getText().toString().trim();
            if (accountType == 0) {
                String areaCode = areaCodeTextView.getText().toString();
                destination = areaCode + " " + destination;
            }
            codePhoneTextView.setText(codeSentHint + destination);
            // Clears any previously typed code before the keyboard opens on the code field.
            verifyCodeView.clearContent();
            showKeyBoard(verifyCodeView.editText);
            // The voice code option appears only for phone accounts whose area code InputValidator
            // treats as mainland China. Otherwise codeTextView becomes INVISIBLE, which keeps its
            // space, and the voice link becomes GONE, which gives its space up.
            if (!InputValidator.isEmail(getAccountContent())
                    && InputValidator.isChinaMainlandCode(getAreaCode())) {
                codeTextView.setVisibility(View.VISIBLE);
                voiceCodeTextView.setVisibility(View.VISIBLE);
            } else {
                codeTextView.setVisibility(View.INVISIBLE);
                voiceCodeTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 手机号输入 与 邮箱输入 切换
     */
    private void switchAccountMode(boolean animate) {
        // getMeasuredWidth is 0 before the first layout, so the previous or fallback width is kept
        // in that case.
        int temp = areaCodeTextView.getMeasuredWidth();
        if (temp > 0) {
            areaCodeWidth = temp;
        }
        if (accountType == 0) {
            if (animate) {
                // Phone mode slides the label in from -areaCodeWidth to 0 while the field margin
                // grows from 0 to areaCodeWidth, so the field makes room as the label arrives.
                // Email mode runs both moves in reverse.
                AnimUtils.slideX(areaCodeTextView, 500L, -areaCodeWidth, 0.0F);
                animateAreaCodeMargin(500L, 0, areaCodeWidth);
                showAnimAlpha(changeEmailTextView, 500L, "邮箱登录");
            } else {
                changeEmailTextView.setText("邮箱登录");
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) phoneEditText.getLayoutParams();
                params.leftMargin = areaCodeWidth;
                phoneEditText.setLayoutParams(params);
                areaCodeTextView.setVisibility(View.VISIBLE);
            }
            // The input type and hint are set on both the animated and immediate paths, so the
            // keyboard always matches the account type.
            phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            phoneEditText.setHint("请输入手机号");

        } else if (accountType == 1) {
            if (animate) {
                AnimUtils.translateXOut(areaCodeTextView, 500L, 0.0F, -areaCodeWidth);
                animateAreaCodeMargin(500L, areaCodeWidth, 0);
                showAnimAlpha(changeEmailTextView, 500L, "手机号登录");
            } else {
                changeEmailTextView.setText("手机号登录");
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) phoneEditText.getLayoutParams();
                params.leftMargin = 0;
                phoneEditText.setLayoutParams(params);
                areaCodeTextView.setVisibility(View.GONE);
            }
            phoneEditText.setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            phoneEditText.setHint("请输入邮箱");
        }
        updateAgreementVisibility(animate);
        updateTitle(animate);
    }

    /**
     * Animates the phone field's left margin from startMargin to endMargin. For example, with
     * arguments 0 and 150 over 500 ms, each frame writes the current value into leftMargin and
     * reassigns the params so a new layout is requested.
     */
    private void animateAreaCodeMargin(long duration, int startMargin, int endMargin) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startMargin, endMargin);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        RelativeLayout.LayoutParams params =
                                (RelativeLayout.LayoutParams) phoneEditText.getLayoutParams();
                        params.leftMargin = (Integer) animation.getAnimatedValue();
                        phoneEditText.setLayoutParams(params);
                    }
                });
        valueAnimator.start();
    }

    /**
     * Code mode hides the password row and the forgot link and moves the login button and bottom
     * links up from a 70dp offset to 0. Password mode pushes them down by 70dp to make room for
     * the row. Only the animated entry into password mode clears the field.
     */
    private void switchPasswordMode(boolean animate) {
        if (loginMode == 0) {
            if (animate) {
                AnimUtils.translateY(loginTextView, 500L, DensityUtils.dp2px(70.0F), 0.0F);
                AnimUtils.translateY(bottomLayout, 500L, DensityUtils.dp2px(70.0F), 0.0F);
                AnimUtils.fadeOut(pwdLayout, 500L);
                AnimUtils.fadeOut(forgetTextView, 500L);
                showAnimAlpha(changePwdTextView, 500L, "密码登录");
            } else {
                pwdLayout.setVisibility(View.GONE);
                forgetTextView.setVisibility(View.GONE);
                changePwdTextView.setText("密码登录");
            }
        } else if (loginMode == 1) {
            // Entering password mode through the toggle starts with an empty, hidden password.
            if (animate) {
                pwdEditText.getText().clear();
                passwordVisible = false;
                updatePasswordVisibility();
                AnimUtils.translateY(loginTextView, 500L, 0.0F, DensityUtils.dp2px(70.0F));
                AnimUtils.translateY(bottomLayout, 500L, 0.0F, DensityUtils.dp2px(70.0F));
                AnimUtils.fadeIn(pwdLayout, 500L);
                AnimUtils.fadeIn(forgetTextView, 500L);
                showAnimAlpha(changePwdTextView, 500L, "验证码登录");

            } else {
                pwdLayout.setVisibility(View.VISIBLE);
                forgetTextView.setVisibility(View.VISIBLE);
                changePwdTextView.setText("验证码登录");
            }
        }
        updateAgreementVisibility(animate);
        updateTitle(animate);
    }

    /**
     * The agreement line is shown only in phone plus code mode. The animated branch checks the
     * current visibility, so the fade and the 50dp shift of centerLayout run only when the
     * visibility actually changes.
     */
    private void updateAgreementVisibility(boolean animate) {
        if (animate) {
            if (loginMode == 0 && accountType == 0) {
                if (agreementLayout.getVisibility() == View.GONE) {
                    AnimUtils.fadeIn(agreementLayout, 500L);
                    AnimUtils.translateY(centerLayout, 500L, -DensityUtils.dp2px(50.0F), 0.0F);
                }
            } else {
                if (agreementLayout.getVisibility() == View.VISIBLE) {
                    AnimUtils.fadeOut(agreementLayout, 500L);
                    AnimUtils.translateY(centerLayout, 500L, 0.0F, -DensityUtils.dp2px(50.0F));
                }
            }
        } else {
            if (loginMode == 0 && accountType == 0) {
                agreementLayout.setVisibility(View.VISIBLE);
            } else {
                agreementLayout.setVisibility(View.GONE);
                // Shifts centerLayout up 50dp only if it is not already shifted, so repeated
                // non-animated calls never stack the offset.
                if (centerLayout.getTranslationY() == 0.0F) {
                    centerLayout.setTranslationY(-DensityUtils.dp2px(50.0F));
                }
            }
        }
    }

    /**
     * Chooses the title from the two flags: the welcome text for phone with code, "手机号登录" for
     * phone with password, and the email code or email password title otherwise.
     */
    private void updateTitle(boolean animate) {
        String title;
        if (accountType == 0) {
            if (loginMode == 0) {
                title = "欢迎来到环球行";
            } else {
                title = "手机号登录";
            }
        } else {
            if (loginMode == 0) {
                title = "邮箱验证码登录";
            } else {
                title = "邮箱密码登录";
            }
        }

        if (animate) {
            // Fades only when the text really changes, so toggles that keep the same title do not
            // flicker it.
            if (!title.equals(titleTextView.getText().toString())) {
                showAnimAlpha(titleTextView, 500L, title);
            }
        } else {
            titleTextView.setText(title);
        }
    }

    /**
     * Runs alpha 1 to 0 to 1 over the given time. The new text is applied only after alpha has
     * dropped below 0.4 and then risen above it again, so the swap happens while the view is dim.
     * textChanged belongs to this one animator, so every call tracks its own fade.
     */
    public void showAnimAlpha(TextView textView, long time, final String text) {
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(textView, "alpha", new float[]{1.0f, 0.0f, 1.0f});
        objectAnimator.setDuration(time);
        objectAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    boolean textChanged = false;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = Float.parseFloat(animation.getAnimatedValue().toString());
                        if (alpha < 0.4 && !textChanged) {
                            textChanged = true;
                        }
                        if (alpha > 0.4 && textChanged) {
                            textView.setText(text);
                        }
                    }
                });
        objectAnimator.start();
    }

    /**
     * The text is read before setInputType, and the cursor is moved back to the end afterward,
     * because changing the input type resets the selection.
     */
    private void updatePasswordVisibility() {
        String text = pwdEditText.getText().toString();
        if (passwordVisible) {
            showImageView.setImageResource(R.drawable.icon_pwd_show_white);
            pwdEditText.setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            showImageView.setImageResource(R.drawable.icon_pwd_hide_white);
            pwdEditText.setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        pwdEditText.setSelection(text.length());
    }


    /**
     * Code mode needs only a non-blank trimmed account, while password mode also needs a non-blank
     * trimmed password. For example, an account of "  " trims to empty and disables the button in
     * both modes.
     */
    private void updateLoginButton() {
        boolean temp = true;
        if (loginMode == 0) {
            temp = !StringUtils2.isEmpty(phoneEditText.getText().toString().trim());
        } else if (loginMode == 1) {
            temp = !StringUtils2.isEmpty(phoneEditText.getText().toString().trim());
            if (StringUtils2.isEmpty(pwdEditText.getText().toString().trim())) {
                temp = false;
            }
        }
        loginTextView.setEnabled(temp);
    }

    @Override
    public void onClick(int resId) {
        super.onClick(resId);
        switch (resId) {
            case R.id.deleteImageView:
                phoneEditText.getText().clear();
                break;
            case R.id.showImageView:
                passwordVisible = !passwordVisible;
                updatePasswordVisibility();
                break;
            // Opens LoginStateActivity with LOGIN_PHONE set to 1.
            case R.id.areaCodeTextView:
                Intent intent = new Intent(this, LoginStateActivity.class);
                intent.putExtra("LOGIN_PHONE", 1);
                startActivity(intent);
                break;
            case R.id.forgetTextView: //找回密码
                String phone = phoneEditText.getText().toString().trim();
                // validateAccount returns true when it rejects the input, after showing its own
                // toast, so this branch stops here.
                if (validateAccount(phone)) {
                    return;
                }
                NewModifyPasswordActivity.startActivity(this, phone, getAreaCode());
                reportButtonClick("忘记密码");
                break;
            case R.id.changePwdTextView: //密码登录 验证码登录切换
                if (loginMode == 0) {
                    loginMode = 1;
                } else {
                    loginMode = 0;
                }
                // The button label follows the mode that has just been chosen: login for password
                // mode, get code for code mode.
                loginTextView.setText(loginMode == 1 ? "登录" : "获取验证码");
                switchPasswordMode(true);
                updateLoginButton();
                reportButtonClick(changePwdTextView.getText().toString());
                break;
            case R.id.changeEmailTextView://邮箱登录 手机号登录切换
                if (accountType == 0) {
                    accountType = 1;
                } else {
                    accountType = 0;
                }
                // Switching account type discards the typed account. applyAreaCode is then
                // replayed with the cached code because the length filter depends on accountType:
                // email gets an unbounded length, while phone with a code containing "86" gets 11.
                phoneEditText.getText().clear();
                deleteImageView.setVisibility(View.GONE);
                switchAccountMode(true);
                updateLoginButton();
                applyAreaCode(cachedAreaCode);
                reportButtonClick(changeEmailTextView.getText().toString());
                break;
            case R.id.loginTextView:
                String account = phoneEditText.getText().toString().trim();
                if (validateAccount(account)) {
                    return;
                }
                if (loginMode == 0) {//验证码登录
                    //判断验证码是否已经超时
                    if (!getAccountContent().equals(lastSentAccount)) {
                        getCodeTextView.setEnabled(true);
                        countDownTimer.reset();//验证码发送框时长重置
                    }
                    // A disabled get code button means a code for this same account is still
                    // pending, so the code panel opens without sending a new SMS.
                    if (!getCodeTextView.isEnabled()) {
                        if (codeStep == 0) {
                            codeStep = 1;
                            switchCodeStep(true);
                        }
                    } else {
                        verifyPicCodeAndSendSms();
                    }
                } else if (loginMode == 1) {
                    loginByPassword();
                }
                reportButtonClick("一键登录");
                break;

            case R.id.closeImageView:
                // Returns to the login panel; the countdown and lastSentAccount are left as they
                // are.
                codeStep = 0;
                switchCodeStep(true);
                break;
            case R.id.getCodeTextView://获取验证码
                verifyPicCodeAndSendSms();
                break;
            case R.id.voiceCodeTextView: //语音验证码
                sendVoiceCode();
                break;
            case R.id.tv_onekey_login://一键登录
                OneKeyLoginHelper.getInstance().startOneKeyLoginDefault(mContext);
                EventTracker.onEvent("登录页面", "点击一键登录切换页面");
                break;
        }
    }

    private void reportButtonClick(String loginTextView) {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("Button_name", loginTextView);
        eventParams.put("page", "登录页面");
        EventTracker.track("Button_click", eventParams);
    }


    /**
     * Asks the server whether an image code is required. On true it shows PicCodeDialog for the
     * current account and sends the SMS only when the dialog reports sure == 0. On false it sends
     * immediately with an empty image code. Loading ends here only on error, because the success
     * path continues into sendSmsCode.
     */
    private void verifyPicCodeAndSendSms() {
        onStartLoading();
        RetrofitManager.getInstance()
                .checkPicCode()
                .subscribe(
                        new CustomerObserver<Boolean>(this, true) {
                            @Override
                            protected void onSafeNext(Boolean data) {
                                handleCheckResult(data);
                            }

                            protected void handleCheckResult(Boolean data) {
                                super.onSafeNext(data);
                                if (data) {
                                    PicCodeDialog picCodeDialog =
                                            new PicCodeDialog(
                                                    NewLoginActivity.this,
                                                    (picCode, sure) -> {
                                                        onPicCodeConfirmed(picCode, sure);
                                                    });
                                    picCodeDialog.loadPicCode(getAccountContent());
                                    DialogUtils.showDialog(NewLoginActivity.this, picCodeDialog);
                                } else {
                                    sendSmsCode("");
                                }
                            }

                            private void onPicCodeConfirmed(String picCode, int sure) {
                                if (sure == 0) {
                                    sendSmsCode(picCode);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                NewLoginActivity.this.onEndLoading();
                            }
                        });
    }

    /**
     * Requests the SMS code with the trimmed account, area code and image code. On completion it
     * records lastSentAccount, which the login button compares against, and closes the image code
     * dialog if one was used. It then opens the code panel if needed, and either auto-fills the
     * code in debug builds or starts the countdown. onFinish ends the loading state.
     */
    private void sendSmsCode(String picCode) {
        onStartLoading();
        String account = phoneEditText.getText().toString().trim();
        RetrofitManager.getInstance()
                .getSMSCode(account, getAreaCode(), picCode)
                .subscribe(
                        new CustomerObserver<JsonElement>(this, true) {
                            @Override
                            public void onComplete() {
                                super.onComplete();
                                lastSentAccount = getAccountContent();
                                if (!StringUtils2.isEmpty(picCode)) { //picCode不为空
                                    DialogUtils.dismiss();//关闭图形验证码弹窗
                                }
                                ToastUtils.show("发送成功,请稍后");
                                if (codeStep == 0) {
                                    codeStep = 1;
                                    switchCodeStep(true);
                                }

                                if (ActivityStack.isDebug) {
                                    fillVerifyCode();
                                } else {
                                    countDownTimer.start();
                                }
                            }

                            @Override
                            protected void onFinish(boolean isAdded) {
                                super.onFinish(isAdded);
                                NewLoginActivity.this.onEndLoading();

                            }

                        });
    }

    /**
     * Fetches the code issued for the current account and writes its "vericode" field into the
     * code cells. It is called only from the debug branch of sendSmsCode.
     */
    private void fillVerifyCode() {
        RetrofitManager.getInstance()
                .getSMSCode(getAccountContent())
                .subscribe(
                        new CustomerObserver<JsonElement>(this) {
                            @Override
                            protected void onSafeNext(JsonElement data) {
                                handleVerifyCodeResponse(data);
                            }

                            protected void handleVerifyCodeResponse(JsonElement data) {
                                super.onSafeNext(data);
                                String vericode = data.getAsJsonObject().get("vericode").getAsString();
                                verifyCodeView.setInputContent(vericode);
                            }
                        });
    }

    /**
     * Requests a spoken code for the same phone and area code. It shows a toast on completion but
     * neither starts the countdown nor shows a loading indicator.
     */
    private void sendVoiceCode() {
        String account = phoneEditText.getText().toString().trim();
        RetrofitManager.getInstance()
                .getVoiceCode(account, getAreaCode())
                .subscribe(
                        new CustomerObserver<JsonElement>(this, true) {
                            @Override
                            public void onComplete() {
                                super.onComplete();
                                ToastUtils.show("发送成功,请稍后");
                            }
                        });
    }

    /**
     * Both fields are trimmed before sending, so leading and trailing spaces in the password are
     * not submitted.
     */
    private void loginByPassword() {
        String phoneNumber = phoneEditText.getText().toString().trim();
        String password = pwdEditText.getText().toString().trim();
        RetrofitManager.getInstance()
                .loginByPwd(phoneNumber, password, getAreaCode())
                .subscribe(loginObserver);
    }

    /**
     * 验证输入的内容 (可能的非法输入)
     */
    private boolean validateAccount(String account) {
        if (StringUtils2.isEmpty(account)) {
            ToastUtils.show("请输入账号");
            return true;
        }
        if (accountType == 1 && !account.contains("@")) {
            ToastUtils.show("请输入正确的邮箱地址");
            return true;
        }
        return false;
    }

    private void loginByVerifyCode(String verifyCode) {
        String account = phoneEditText.getText().toString().trim();
        RetrofitManager.getInstance()
                .loginByCode(account, verifyCode, getAreaCode())
                .subscribe(loginObserver);
    }

    /**
     * One observer instance is shared by the password and code logins. Each subscription shows the
     * loading message. On success the response goes to UserManager.onLoginSuccess and the integral
     * tasks are reloaded. On error the loading state ends.
     */
    private CustomerObserver<JsonElement> loginObserver =
            new CustomerObserver<JsonElement>(this, true) {
                @Override
                protected void onSafeNext(JsonElement data) {
                    handleLoginSuccess(data);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    NewLoginActivity.this.onStartLoading("登录中,请稍后...");
                }

                protected void handleLoginSuccess(JsonElement data) {
                    super.onSafeNext(data);
                    UserManager.getInstance().onLoginSuccess(mContext, data);
                    IntegralHelper.getInstance().loadTasks();
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    NewLoginActivity.this.onEndLoading();
                }
            };

    /**
     * In phone mode this is the area code digits followed by the number with no separator; for
     * example "86" and "12345" give "8612345". In email mode it is the trimmed address. It serves
     * as the key stored in lastSentAccount and is passed to the image code dialog.
     */
    public String getAccountContent() {
        StringBuilder stringBuilder = new StringBuilder();
        if (accountType == 0) {
            stringBuilder.append(getAreaCode());
        }
        stringBuilder.append(phoneEditText.getText().toString().trim());
        return stringBuilder.toString();
    }

    public String getAreaCode() {
        if (accountType == 0) {
            String code = areaCodeTextView.getText().toString();
            // Removes the "+" that the label displays, so "+852" yields "852".
            if (code.contains("+")) {
                code = code.replace("+", "");
            }
            return code;
        } else {
            return "86"; //验证邮箱时不需要
        }
    }

    /**
     * Last non-empty area code passed to applyAreaCode; it is replayed when the account type
     * toggles.
     */
    private String cachedAreaCode;

    /**
     * Empty input is ignored and leaves the current filters in place. Any code containing the
     * substring "86" while in phone mode caps the field at 11 characters; every other case sets a
     * length filter of Integer.MAX_VALUE. The filter array replaces any filters set before.
     */
    private void applyAreaCode(String areaCode) {
        if (StringUtils2.isEmpty(areaCode)) {
            return;
        }
        cachedAreaCode = areaCode;
        if (areaCode.contains("86") && accountType == 0) {
            phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            phoneEditText.setFilters(
                    new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
        }
    }

    @Subscribe
    public void onRefreshPhoneView(ItemCountEvent event) {
        // Only events with count 1 change the area code. The label becomes both the length filter
        // source and the displayed text, and the label is measured again because its width may
        // change.
        if (event.count == 1) {
            applyAreaCode(event.label);
            areaCodeTextView.setText(event.label);
            observeLayoutChanges();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The null check matters because onDestroy releases the player and sets videoView to null.
        if (videoView != null) {
            videoView.resume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dialogs are dismissed and the timer reset before unregistering from the event bus.
        DialogUtils.dismissAll();
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }

        if (countDownTimer != null) {
            countDownTimer.reset();
        }

        EventBus.getDefault().unregister(this);

    }

    /**
     * Wraps the base context so that lookups of AUDIO_SERVICE are served from the application
     * context, while every other service name goes through the normal lookup.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context context =
                new ContextWrapper(newBase) {
                    @Override
                    public Object getSystemService(String name) {
                        if (Context.AUDIO_SERVICE.equals(name)) {
                            return getApplicationContext().getSystemService(name);
                        }
                        return super.getSystemService(name);
                    }
                };
        super.attachBaseContext(context);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The base activity gets the key first and consumes it when checkBaseActivity returns
        // true.
        if (super.checkBaseActivity(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the code panel, Back returns to the login panel instead of counting toward an
            // exit.
            if (codeStep == 1) {
                codeStep = 0;
                switchCodeStep(true);
            } else {
                // A second Back within 2000 ms of the first finishes every activity and exits the
                // app; otherwise it shows a toast and records the time. For example, presses at t
                // and t+1500 exit, while t and t+2500 only show the toast twice.
                if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                    ActivityStack.finishAll();
                    ZcqApplication.instance().exit();
                } else {
                    ToastUtils.show("再按一次退出！");
                    lastBackPressTime = System.currentTimeMillis();
                }
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Starts at 0, so the first Back press is always more than 2000 ms after it and never exits at
     * once.
     */
    private long lastBackPressTime = 0;

    @Override
    protected boolean isTouchFoucs() {
        return true;
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }


}
