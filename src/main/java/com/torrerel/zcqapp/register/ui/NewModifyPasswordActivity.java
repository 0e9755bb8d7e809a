/*
 * Screen where a user sets, resets or recovers a login password using a verification code sent to
 * a phone number or email. startActivity passes the account and area code as extras, and onCreate
 * binds the views and then fills in the account details and title. The get-code button first asks
 * the server whether a picture code is required, may show PicCodeDialog, and then requests the SMS
 * code, starts a 60-second countdown and can auto-fill the code. The confirm button is enabled
 * only while both fields hold text; submitting checks the password length, calls updatePassword,
 * and on success marks the user as having a password and posts a FlagEvent. phone, areaCode,
 * fullPhone and countDownTimer are shared by these steps.
 */
package com.torrerel.zcqapp.register.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.torrerel.commonbase.ActivityStack;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.MyCountDownTimer;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.register.account.InputValidator;
import com.torrerel.zcqapp.register.view.PicCodeDialog;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.event.FlagEvent;
import com.torrerel.zcqapp.users.model.UserModel;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;

/**
 * 新的修改密码页面
 */


public class NewModifyPasswordActivity extends BaseActivity {

    /**
     * Stays null until bindViews runs in onCreate.
     */
    ImageView closeImageView;
    TextView titleTextView;
    TextView areaCodeTextView;
    TextView phoneTextView;
    EditText codeEditText;
    TextView getCodeTextView;
    TextView codeHintTextView;
    TextView voiceCodeTextView;
    EditText pwdEditText;
    ImageView showImageView;
    TextView okTextView;

    /**
     * Holds either a phone number or an email address; the code branches on InputValidator.isEmail
     * throughout.
     */
    String phone;
    String areaCode;
    /**
     * Set in loadPhoneInfo: an email is used as is, otherwise the area code is prefixed, so "86"
     * and "12345" give "8612345". The picture-code and auto-fill lookups use this value.
     */
    String fullPhone;


    /**
     * Starts true, so the password is readable at first; loadPhoneInfo applies it by calling
     * updatePasswordVisibility.
     */
    boolean pwdShow = true;


    /**
     * Created in bindViews, started only after an SMS send succeeds, and released in onDestroy.
     */
    MyCountDownTimer countDownTimer;

    public static void startActivity(Context context, String phone, String areaCode) {
        Intent intent = new Intent(context, NewModifyPasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("areaCode", areaCode);
        context.startActivity(intent);
    }


    //region 基本生命周期



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist_activity_modify_password_new);

        // The extras must be read before bindViews, which uses phone and areaCode to choose
        // whether voice-code views are shown.
        phone = getIntent().getStringExtra("phone");
        areaCode = getIntent().getStringExtra("areaCode");
        bindViews();
        // Must run after bindViews because it writes to the bound views.
        loadPhoneInfo();
    }

    private void loadPhoneInfo() {
        ViewUtils.setNumberTypeface(phoneTextView);
        phoneTextView.setText(phone);
        if(InputValidator.isEmail(phone)){
            areaCodeTextView.setVisibility(View.GONE);
            fullPhone = phone;
        }else{
            areaCodeTextView.setVisibility(View.VISIBLE);
            areaCodeTextView.setText("+"+areaCode);
            fullPhone = areaCode+phone;
        }

        //根据当前用户是否已设置密码决定标题
        UserModel userModel = UserManager.getInstance().getUserModel();
        if(userModel != null){
            if(userModel.passwordFlag){
                titleTextView.setText("重置登录密码");
            }else{
                titleTextView.setText("设置登录密码");
            }
        }else{
            titleTextView.setText("找回登录密码");
        }



        updatePasswordVisibility();

    }

    private void bindViews() {
        closeImageView = (ImageView)findViewById(R.id.closeImageView);
        titleTextView = (TextView)findViewById(R.id.titleTextView);
        areaCodeTextView = (TextView)findViewById(R.id.areaCodeTextView);
        phoneTextView = (TextView)findViewById(R.id.phoneTextView);
        codeEditText = (EditText)findViewById(R.id.codeEditText);
        getCodeTextView = (TextView)findViewById(R.id.getCodeTextView);
        codeHintTextView = (TextView)findViewById(R.id.codeTextView2);
        voiceCodeTextView = (TextView)findViewById(R.id.voiceCodeTextView);
        pwdEditText = (EditText)findViewById(R.id.pwdEditText);
        showImageView = (ImageView)findViewById(R.id.showImageView);
        okTextView = (TextView)findViewById(R.id.okTextView);


        closeImageView.setOnClickListener(this);
        getCodeTextView.setOnClickListener(this);
        voiceCodeTextView.setOnClickListener(this);
        showImageView.setOnClickListener(this);
        okTextView.setOnClickListener(this);


        // 60,000 ms total with 1,000 ms ticks. Each tick disables the button and shows the whole
        // seconds left, for example 59000 ms shows "59s", and onFinish re-enables it with the
        // retry text.
        countDownTimer = new MyCountDownTimer(60 * 1000, 1 * 1000, new MyCountDownTimer.CountDownListener() {

            @Override
            public void onTick(long millisUntilFinished) {
                getCodeTextView.setEnabled(false);
                getCodeTextView.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                getCodeTextView.setEnabled(true);
                getCodeTextView.setText("重新获取");
            }
        });


        // One watcher on both fields, so an edit in either re-checks whether the confirm button is
        // enabled.
        codeEditText.addTextChangedListener(phoneTextWatcher);
        pwdEditText.addTextChangedListener(phoneTextWatcher);



        // Voice codes and their hint appear only for mainland China numbers; emails and other area
        // codes hide them.
        if(InputValidator.isEmail(phone) || !InputValidator.isChinaMainlandCode(areaCode)){
            codeHintTextView.setVisibility(View.GONE);
            voiceCodeTextView.setVisibility(View.GONE);
        }else{
            codeHintTextView.setVisibility(View.VISIBLE);
            voiceCodeTextView.setVisibility(View.VISIBLE);
        }
    }

    //endregion




    //region 界面处理


    private void updatePasswordVisibility(){
        // The text is captured first because setInputType can move the cursor, and the final
        // setSelection puts it back at the end.
        String input = pwdEditText.getText().toString();
        if(pwdShow){
            showImageView.setImageResource(R.drawable.icon_pwd_show_black);
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        }else{
            showImageView.setImageResource(R.drawable.icon_pwd_hide_black);
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        }
        pwdEditText.setSelection(input.length());
    }

    @Override
    public void onClick(int viewId) {
        super.onClick(viewId);

        switch (viewId){
            case R.id.showImageView:
                pwdShow = !pwdShow;
                updatePasswordVisibility();
                break;
            case R.id.closeImageView:
                finish();
                break;
            case R.id.okTextView:
                // The tracking event fires on every tap, including taps the length check rejects.
                submitNewPassword();
                EventTracker.onEvent("设置登录密码", "确定");
                break;
            case R.id.getCodeTextView:
                requestPicCode();
                break;
            case R.id.voiceCodeTextView:
                requestVoiceCode();
                break;

        }
    }

    //endregion


    //region 监听

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateOkButtonState();
        }
    };

    //endregion


    //region 逻辑处理

    private void submitNewPassword(){
        // Despite its name, phoneStr holds the trimmed verification code.
        String phoneStr = codeEditText.getText().toString().trim();
        String pwdStr = pwdEditText.getText().toString().trim();
        // The check runs after trimming and allows 6 to 18 characters inclusive, so "  abc12  "
        // trims to 5 characters and is rejected.
        if(pwdStr.length() < 6 || pwdStr.length() > 18){
            ToastUtils.show("请输入6～18位密码");
            return;
        }

        // Arguments go in the order account, code, area code, new password.
        RetrofitManager.getInstance().updatePassword(phone,phoneStr, areaCode,  pwdStr)
                .subscribe(new CustomerObserver<JsonElement>(this,true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The loading indicator shown here is removed in onFinish, which receives
                        // a success flag.
                        NewModifyPasswordActivity.this.onStartLoading("提交中,请稍后...");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Setting passwordFlag on the cached user makes the title read "reset" the
                        // next time this screen opens, and FlagEvent(true) tells EventBus
                        // subscribers.
                        UserModel userModel = UserManager.getInstance().getUserModel();
                        if(userModel != null){
                            userModel.passwordFlag = true;
                        }
                        ToastUtils.getInstance().setText("修改成功").show();
                        EventBus.getDefault().post(new FlagEvent(true));
                        NewModifyPasswordActivity.this.finish();
                    }

                    @Override
                    protected void onFinish(boolean isSuccess) {
                        super.onFinish(isSuccess);
                        NewModifyPasswordActivity.this.onEndLoading();
                    }
                });
    }

    /**
     * 请求图形验证码
     */
    private void requestPicCode() {
        // The server answers with a Boolean saying whether a picture code must be entered before
        // an SMS is sent.
        RetrofitManager.getInstance()
                .checkPicCode()
                .subscribe(new CustomerObserver(this, true) {
                    @Override
                    protected void onSafeNext(Object o) {
                        // The observer is a raw type, so the value arrives as Object and is cast
                        // here.
                        handlePicCheck((Boolean) o);
                    }

                    protected void handlePicCheck(Boolean request) {
                        super.onSafeNext(request);
                        if (request) {
                            // The dialog reports a code and a status; only status 0 leads to an
                            // SMS request with that code, and any other status does nothing.
                            PicCodeDialog picCodeDialog = new PicCodeDialog(NewModifyPasswordActivity.this, (code, status) -> onPicCodeConfirmed(code, status));
                            picCodeDialog.loadPicCode(fullPhone);
                            DialogUtils.showDialog(NewModifyPasswordActivity.this, picCodeDialog);
                        } else {
                            // An empty string stands for "no picture code". sendSmsCode relies on
                            // it to skip dismissing the dialog.
                            sendSmsCode("");
                        }
                    }

                    private void onPicCodeConfirmed(String code, int status) {
                        if (status == 0) {
                            sendSmsCode(code);
                        }
                    }
                });
    }

    /**
     * 请求短信验证码
     */
    private void sendSmsCode(String code) {
        RetrofitManager.getInstance()
                .getSMSCode(phone, areaCode, code)
                .subscribe(new CustomerObserver<JsonElement>(this, true) {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // A non-empty code means the picture-code dialog was shown, so it is
                        // closed only in that case.
                        if (!StringUtils2.isEmpty(code)) {
                            DialogUtils.dismiss();
                        }
                        ToastUtils.show("发送成功,请稍后");
                        // The countdown starts only after the server confirms the send, so a
                        // failed request leaves the button usable.
                        countDownTimer.start();
                        // When ActivityStack.autoFillSmsCode is set, the sent code is fetched and
                        // filled in automatically; otherwise focus and the keyboard go to the code
                        // field.
                        if (ActivityStack.autoFillSmsCode) {
                            sendSmsCodeAuto();
                        } else {
                            codeEditText.requestFocus();
                            NewModifyPasswordActivity.this.showKeyBoard(codeEditText);
                        }
                    }
                });
    }

    /**
     * 获取已发送的验证码并自动填入
     */
    private void sendSmsCodeAuto() {
        // This single-argument getSMSCode reads back the code already sent to fullPhone rather
        // than sending a new one.
        RetrofitManager.getInstance()
                .getSMSCode(fullPhone)
                .subscribe(new CustomerObserver(this) {
                    @Override
                    protected void onSafeNext(Object o) {
                        fillSmsCode((JsonElement) o);
                    }

                    protected void fillSmsCode(JsonElement jsonElement) {
                        super.onSafeNext(jsonElement);
                        // The response must be a JSON object with a string field "vericode".
                        // Setting the text fires the watcher, so the confirm button state updates
                        // before focus moves to the password.
                        codeEditText.setText(jsonElement.getAsJsonObject().get("vericode").getAsString());
                        pwdEditText.requestFocus();
                        NewModifyPasswordActivity.this.showKeyBoard(pwdEditText);
                    }
                });
    }

    /**
     * 请求语音验证码
     */
    private void requestVoiceCode() {
        // A voice code skips the picture-code check and does not start the countdown.
        RetrofitManager.getInstance()
                .getVoiceCode(phone, areaCode)
                .subscribe(new CustomerObserver<JsonElement>(this, true) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        ToastUtils.show("发送成功,请稍后");
                    }
                });
    }

    private void updateOkButtonState(){
        String phoneStr = codeEditText.getText().toString().trim();
        String pwdStr = pwdEditText.getText().toString().trim();

        // Only emptiness is checked here, so a 3-character password enables the button, and
        // submitNewPassword then rejects it on length.
        boolean enable = !StringUtils2.isEmpty(phoneStr) && !StringUtils2.isEmpty(pwdStr);
        okTextView.setEnabled(enable);

    }

    //endregion



    //region 销毁处理


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing all dialogs keeps PicCodeDialog from outliving the screen, and releasing the
        // timer stops ticks that would write to views after destruction.
        DialogUtils.dismissAll();

        //销毁计时器任务
        if (countDownTimer != null) {
            countDownTimer.release();
        }
    }


    //endregion
}
