/*
 * Changes the resume contact phone or, when started with extra_key set to true, certifies the
 * user's mobile number. The user picks an area code (an ItemCountEvent with count 1 on EventBus
 * sets it), enters a number, and requests either an SMS code or a voice-call code; the SMS request
 * first asks the server whether a picture code is needed. Two 60-second countdown timers limit
 * resending: codeTimer together with codeCounting controls the get-code button, and voiceTimer
 * controls the voice hint. updateButtonState recomputes which buttons are enabled on every text
 * change. A successful submit writes the number into ResumeDetailHolder, posts a StringBox with it
 * and closes.
 */
package com.torrerel.zcqapp.newresume.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.torrerel.commonbase.listener.SimpleTextWatcher;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.MyCountDownTimer;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.widget.ResumeDetailHolder;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.newresume.c.StringBox;
import com.torrerel.zcqapp.register.view.PicCodeDialog;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.event.ItemCountEvent;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.users.ui.LoginStateActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ResumeModifyPhoneActivity extends BaseActivity {


    TextView areaCodeView;
    EditText phoneEdit;
    EditText codeEdit;

    TextView getCodeView;

    TextView resendHintView;

    TextView voiceCodeView;

    TextView okView;


    /**
     * Counts down 60 s in 1 s steps after an SMS code is sent; while it runs, codeCounting stays
     * true so that updateButtonState keeps the get-code button disabled.
     */
    MyCountDownTimer codeTimer;

    boolean codeCounting;

    /**
     * Started after a voice code is requested; while it runs, the hint shows the seconds left, and
     * when it finishes the voice option appears again.
     */
    MyCountDownTimer voiceTimer;

    /**
     * Read from extra_key; true chooses certification, false chooses the resume phone update.
     */
    boolean authMobile;

    /**
     * Calling code without the leading '+', for example "86"; the length rule in updateButtonState
     * depends on it.
     */
    String areaCode;

    /**
     * Opens the screen in resume phone-update mode.
     */
    public static void startActivityForResume(Context context) {
        Intent intent = new Intent(context, ResumeModifyPhoneActivity.class);
        intent.putExtra("extra_key", false);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in certification mode, which also retitles the bar.
     */
    public static void startActivityForAuthMobile(Context context) {
        Intent intent = new Intent(context, ResumeModifyPhoneActivity.class);
        intent.putExtra("extra_key", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newresume_activity_modify_phone);
        // Registered so that area-code changes arrive in onRefreshPhoneView; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        bindViews();
        initAreaCode();
    }

    private void bindViews() {
        areaCodeView = findViewById(R.id.areaCodeTextView);
        phoneEdit = findViewById(R.id.phoneTextView);
        codeEdit = findViewById(R.id.codeEditText);
        getCodeView = findViewById(R.id.getCodeTextView);
        resendHintView = findViewById(R.id.codeTextView2);
        voiceCodeView = findViewById(R.id.voiceCodeTextView);
        okView = findViewById(R.id.okTextView);
        areaCodeView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        voiceCodeView.setOnClickListener(this);
        okView.setOnClickListener(this);

        authMobile = getIntent().getBooleanExtra("extra_key", false);

        if (authMobile) {
            BaseWhiteTitleBar baseWhiteTitleBar = findViewById(R.id.baseTitleBar);
            baseWhiteTitleBar.setTitle("手机认证");
        }

        codeTimer = new MyCountDownTimer(60000, 1000, new MyCountDownTimer.CountDownListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeView.setEnabled(false);
                // Shows whole seconds left, for example 59000 ms gives "59s".
                getCodeView.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                codeCounting = false;
                getCodeView.setEnabled(true);
                getCodeView.setText("重新获取验证码");
            }
        });

        voiceTimer = new MyCountDownTimer(60000, 1000, new MyCountDownTimer.CountDownListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                resendHintView.setText(String.format("请留意手机来电，%s秒后可重试", millisUntilFinished / 1000));
                resendHintView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                resendHintView.setText(R.string.no_sms_received);
                voiceCodeView.setVisibility(View.VISIBLE);
            }
        });


        // Starts disabled; updateButtonState enables it once the number is long enough.
        getCodeView.setEnabled(false);
        codeEdit.addTextChangedListener(codeWatcher);
        phoneEdit.addTextChangedListener(phoneWatcher);
    }


    /**
     * 初始化国家电话区号
     */
    @SuppressLint("SetTextI18n")
    private void initAreaCode() {
        try {
            ViewUtils.setNumberTypeface(phoneEdit);
            // A stored 0 is treated as no area code and is replaced by 86.
            areaCode = UserManager.getInstance().getUserModel().areaCode + "";
            if ("0".equals(areaCode)) {
                areaCode = "86";
            }
            areaCodeView.setText("+" + areaCode);

            //更新语音验证码状态
            updateVoiceCodeState();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Branches on the id of the clicked view among the four registered above.
     */
    @Override
    public void onClick(int id) {
        super.onClick(id);
        switch (id) {
            case R.id.okTextView:
                if (authMobile) {
                    submitMobileCertification();
                    EventTracker.onEvent("认证手机号码", "完成");
                } else {
                    updatePhone2();
                    EventTracker.onEvent("更换电话", "完成");
                }
                break;
            case R.id.areaCodeTextView:
                // No result is requested here; the area code changes only through
                // onRefreshPhoneView.
                Intent intent = new Intent(this, LoginStateActivity.class);
                intent.putExtra("LOGIN_PHONE", 1);
                startActivity(intent);
                break;
            case R.id.getCodeTextView:
                showPicCodeDialog();
                break;
            case R.id.voiceCodeTextView:
                requestVoiceCode();
                break;
        }
    }

    private void submitMobileCertification() {
        onStartLoading();
        String smsCode = codeEdit.getText().toString().trim();
        RetrofitManager.getInstance().mobileCertification(smsCode, areaCode, getPhone()).subscribe(new CustomerObserver<JsonElement>(this, true) {


            @Override
            protected void onFinish(boolean isOk) {
                super.onFinish(isOk);
                onEndLoading();
                // The local phone state and the StringBox event are updated only when the
                // certification succeeded.
                if (isOk) {
                    // Writes the new number into the cached resume, UserManager and, when present,
                    // the user model, so that other screens read the certified phone.
                    ResumeDetailHolder.getInstance().getResumeDetail().contactPhone = getPhone();
                    UserManager.getInstance().setPhone(getPhone());
                    UserModel userModel = UserManager.getInstance().getUserModel();
                    if (null != userModel) {
                        userModel.mobile = getPhone();
                    }
                    EventBus.getDefault().post(new StringBox(getPhone()));
                    finish();
                }
            }
        });
    }


    private void updatePhone2() {
        // If the number equals the current contact phone, the method shows a toast and sends no
        // request.
        if (getPhone().equals(ResumeDetailHolder.getInstance().getResumeDetail().contactPhone)) {
            ToastUtils.show("该号码已绑定");
            return;
        }
        onStartLoading();
        String smsCode = codeEdit.getText().toString().trim();
        String resumeId = ResumeDetailHolder.getInstance().getResumeDetail().id;
        // The observer is raw, so onSafeNext casts the value to JsonElement before use.
        RetrofitManager.getInstance().updatePhone(resumeId, areaCode, smsCode, getPhone()).subscribe(new CustomerObserver(this, true) {

            @Override
            protected void onSafeNext(Object value) {
                onUpdateSuccess((JsonElement) value);
            }

            // Unlike certification, this updates only the cached resume's contact phone before
            // posting the StringBox.
            protected void onUpdateSuccess(JsonElement jsonElement) {
                super.onSafeNext(jsonElement);
                ResumeDetailHolder.getInstance().getResumeDetail().contactPhone = getPhone();
                EventBus.getDefault().post(new StringBox(getPhone()));
                finish();
            }


            @Override
            protected void onFinish(boolean isClose) {
                super.onFinish(isClose);
                onEndLoading();
            }
        });
    }

    private String getPhone() {
        return phoneEdit != null ? phoneEdit.getText().toString().trim() : "";
    }


    /**
     * The area code followed directly by the number, for example 86 and 123 give "86123"; used
     * when loading the picture code.
     */
    private String getFullPhone() {
        return phoneEdit != null ? areaCode + phoneEdit.getText().toString().trim() : "";
    }


    /**
     * 获取短信验证码
     */
    private void showPicCodeDialog() {
        // The server says whether a picture code is needed: true shows PicCodeDialog, false
        // requests the SMS directly with an empty picture code.
        RetrofitManager.getInstance().checkPicCode().subscribe(new CustomerObserver(this, true) {

            @Override
            protected void onSafeNext(Object value) {
                onPicCodeChecked((Boolean) value);
            }


            protected void onPicCodeChecked(Boolean validate) {
                super.onSafeNext(validate);
                if (validate) {
                    PicCodeDialog dialog = new PicCodeDialog(ResumeModifyPhoneActivity.this, this::onPicCodeConfirmed);
                    dialog.loadPicCode(getFullPhone());
                    DialogUtils.showDialog(ResumeModifyPhoneActivity.this, dialog);
                } else {
                    requestSmsCode("");
                }
            }


            // Only confirmType 0 triggers the SMS request; any other value does nothing here.
            private void onPicCodeConfirmed(String picCode, int confirmType) {
                if (confirmType == 0) {
                    requestSmsCode(picCode);
                }
            }
        });
    }


    /**
     * picCode is empty when no picture check was needed, so the picture dialog is dismissed only
     * when one was shown.
     */
    private void requestSmsCode(final String picCode) {
        onStartLoading();
        RetrofitManager.getInstance().getSMSCode(getPhone(), areaCode, picCode).subscribe(new CustomerObserver<JsonElement>(this, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                if (!StringUtils2.isEmpty(picCode)) {
                    //dismiss图片验证码弹窗
                    DialogUtils.dismiss();
                }
                ToastUtils.show("发送成功,请稍后");
                getCodeView.setEnabled(false);
                // codeCounting is set before the timer starts, so text changes during the
                // countdown cannot re-enable the button.
                codeCounting = true;
                codeTimer.start();
                codeEdit.requestFocus();
                showKeyBoard(codeEdit);
                updateVoiceCodeState();
            }

            @Override
            protected void onFinish(boolean isClose) {
                super.onFinish(isClose);
                onEndLoading();
            }
        });
    }

    private void requestVoiceCode() {
        onStartLoading();
        RetrofitManager.getInstance().getVoiceCode(getPhone(), areaCode).subscribe(new CustomerObserver<JsonElement>(this, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                ToastUtils.show("发送成功,请稍后");
                // The voice link is hidden until voiceTimer finishes and shows it again.
                voiceCodeView.setVisibility(View.GONE);
                voiceTimer.start();
            }

            @Override
            protected void onFinish(boolean isClose) {
                super.onFinish(isClose);
                onEndLoading();
            }
        });
    }


    TextWatcher codeWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            updateButtonState();
        }
    };

    private TextWatcher phoneWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // A non-empty number uses size 20 and the number typeface; an empty field goes back to
            // size 16 and the default typeface.
            if (s.length() > 0) {
                phoneEdit.setTextSize(20);
                ViewUtils.setNumberTypeface(phoneEdit);
            } else {
                phoneEdit.setTextSize(16);
                phoneEdit.setTypeface(Typeface.DEFAULT);
            }
            updateButtonState();
        }
    };

    private void updateButtonState() {
        String smsCode = codeEdit.getText().toString().trim();
        // Area code 86 needs at least 11 characters; any other code needs just one. OK also needs
        // an SMS code of 4 or more characters, so with 86 and 10 digits both buttons stay
        // disabled.
        int minLength = TextUtils.equals(areaCode, "86") ? 11 : 1;
        okView.setEnabled(smsCode.length() >= 4 && getPhone().length() >= minLength);
        getCodeView.setEnabled(!codeCounting && getPhone().length() >= minLength);
    }

    private void updateVoiceCodeState() {
        // The voice option applies only to area code 86 with a number entered. isZerokText is true
        // while getCodeView still shows the user_name_get_verify text and is enabled, and in that
        // state the option is hidden.
        boolean isMobile = !TextUtils.isEmpty(getPhone()) && TextUtils.equals(areaCode, "86");
        boolean isZerokText = TextUtils.equals(getResources().getString(R.string.user_name_get_verify), getCodeView.getText()) && getCodeView.isEnabled();
        boolean isValid = isMobile && !isZerokText;
        // INVISIBLE keeps the views' layout space, so the form does not shift when they toggle.
        resendHintView.setVisibility(isValid ? View.VISIBLE : View.INVISIBLE);
        voiceCodeView.setVisibility(isValid ? View.VISIBLE : View.INVISIBLE);
    }


    @Subscribe
    public void onRefreshPhoneView(ItemCountEvent event) {
        // Only count 1 is handled; the label keeps its '+' for display and loses its first
        // character for areaCode, so "+852" gives "852".
        if (event.count == 1) {
            areaCode = event.label;
            areaCode = areaCode.substring(1);
            areaCodeView.setText(event.label);
            updateButtonState();

            //更新语音验证码状态
            updateVoiceCodeState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Closes any remaining dialogs and releases both timers along with the EventBus
        // registration.
        DialogUtils.dismissAll();

        if (null != codeTimer) {
            codeTimer.release();
        }
        if (null != voiceTimer) {
            voiceTimer.release();
        }
    }
}
