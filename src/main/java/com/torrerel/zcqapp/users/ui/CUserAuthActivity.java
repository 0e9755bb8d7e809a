/*
 * Real-name verification screen. The user enters a name and ID number and taps tv_auth.
 * verifyIdentity checks both fields, asks the server to verify the pair, and only a bizCode of 0
 * leads to submitBinding. submitBinding sends the pair to userBinding. When that call completes,
 * it flags the cached user as certified, tracks the success, posts a UserCardEvent, optionally
 * opens the success page, and finishes. showSuccessPage, read from the intent, controls whether
 * the success page is shown.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.resume.ui.UserAuthSuccessActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.event.UserCardEvent;
import com.torrerel.zcqapp.users.model.UserCardModel;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户实名认证输入页
 */

public class CUserAuthActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 实名认证
     **/
    EditText nameEdit;
    EditText idCardEdit;
    /**
     * Stays true unless the launching intent sets "extra_key" to false.
     */
    private boolean showSuccessPage = true;

    /**
     * 获取传递过来的bundle信息
     */
    @Override
    protected void getBundle() {
        super.getBundle();
        Intent intent = getIntent();

        // When the extra is absent the default true is used, so the success page opens.
        showSuccessPage = intent.getBooleanExtra("extra_key", true);
    }


    /**
     * Entry point for callers that want verification to end without UserAuthSuccessActivity, by
     * passing false under "extra_key".
     */
    public static void startActivityNoSuccessPage(Context context) {
        Intent intent = new Intent(context, CUserAuthActivity.class);
        intent.putExtra("extra_key", false);
        context.startActivity(intent);
    }


    /**
     * UI回调
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.auth_activity_entication_alyout);
        nameEdit = findViewById(R.id.edt_user_name);
        idCardEdit = findViewById(R.id.edt_idcard);
        findViewById(R.id.tv_auth).setOnClickListener(this);


    }

    /**
     * 实名认证的过程
     */
    private void verifyIdentity() {
        // Both values are trimmed, so input made only of spaces becomes an empty string and fails
        // the checks below.
        final String name = nameEdit.getText().toString().trim();
        final String idCard = idCardEdit.getText().toString().trim();

        if (StringUtils2.isEmpty(name)) {
            ToastUtils.show("请输入姓名");
            return;
        }

        if (StringUtils2.isEmpty(idCard)) {
            ToastUtils.show("请输入身份证号");
            return;
        }
        // The loading indicator starts here. It is ended in onFinish, or directly when bizCode is
        // not 0.
        onStartLoading();

        RetrofitManager.getInstance().verificationIdAndName(idCard, name)
                .subscribe(new CustomerObserver(this, true) {

                    JsonObject resultJson = null;

                    @Override
                    protected void onSafeNext(Object o) {
                        // Hands the result to handleResult, which also calls the superclass
                        // onSafeNext itself.
                        handleResult((JsonElement) o);
                    }

                    protected void handleResult(JsonElement o) {
                        super.onSafeNext(o);

                        if (o != null) {
                            resultJson = o.getAsJsonObject();
                        }

                        // Only a result with bizCode reaches either branch. Code 0 moves on to
                        // binding; any other code ends loading and shows the server's "message"
                        // text.
                        if (resultJson.has("bizCode")) {
                            int code = resultJson.get("bizCode").getAsInt();
                            if(code == 0){
                                submitBinding(idCard, name);
                            }else{
                                onEndLoading();
                                ToastUtils.show(resultJson.get("message").getAsString());
                            }
                        }

                    }

                    @Override
                    protected void onFinish(boolean isSuccess) {
                        super.onFinish(isSuccess);
                        onEndLoading();
                    }
                });

    }

    /**
     * 提交认证信息
     */
    private void submitBinding(final String idCard, String name) {
        // Repeats the input checks so this method rejects empty values on its own as well.
        if (StringUtils2.isEmpty(idCard)) {
            ToastUtils.show("请输入身份证号");
            return;
        }

        if (StringUtils2.isEmpty(name)) {
            ToastUtils.show("请输入姓名");
            return;
        }

        // "realName" and "idCard" are the keys sent in the binding request body.
        Map<String, Object> map = new HashMap<>();
        map.put("realName", name);
        map.put("idCard", idCard);

        RetrofitManager.getInstance().userBinding(map).subscribe(new CustomerObserver<JsonElement>(CUserAuthActivity.this, true) {
            @Override
            public void onComplete() {
                // Runs when the binding call completes. It updates the in-memory user model's
                // certification flag, if a model exists, before the event is posted.
                super.onComplete();
                try {

                    UserModel userModelNormal = UserManager.getInstance().getUserModel();
                    if (userModelNormal != null) {
                        userModelNormal.isCertification = true;
                    }

                    // The event carries a newly constructed UserCardModel with no fields set here.
                    UserCardModel userCardModel = new UserCardModel();
                    // 埋点
                    Map<String, Object> param = new HashMap<>();
                    param.put("name", "实名认证成功");
                    EventTracker.track("LiveCertificationSuccess", param);
                    EventBus.getDefault().post(new UserCardEvent(userCardModel));

                    // Only opens the success screen when the launching intent did not turn it off.
                    if (showSuccessPage) {
                        Intent intent = new Intent(CUserAuthActivity.this, UserAuthSuccessActivity.class);
                        startActivity(intent);
                    }

                } catch (Exception e) {

                }
                // Placed after the try block, so the screen finishes even if a step inside throws.
                finish();
            }

            @Override
            protected void onFinish(boolean isSuccess) {
                super.onFinish(isSuccess);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that come too close together, so one tap cannot start two verification
        // requests.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.tv_auth) {
            EventTracker.onEvent("实名认证", "立即认证");
            verifyIdentity();
        }

    }
}
