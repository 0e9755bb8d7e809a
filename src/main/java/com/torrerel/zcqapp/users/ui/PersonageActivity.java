/*
 * Lets a user either open their own resume or submit a personal authentication request. `initView`
 * binds three views to one click handler: the resume view opens `ResumeActivity`, while the other
 * two post authType=PERSONAL as a form. A 200 reply stores the personal auth status locally and
 * opens the main screen with AUTH_TYPE set to PERSONAL, closing this one. Any other code shows the
 * server's message, and an unparsable body shows a fixed retry message.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.HttpClient;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonageActivity extends BaseActivity implements View.OnClickListener {

    private TextView personageView;
    private TextView goToSelectView;
    private View guangView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application instance right after the base setup.
        ZcqApplication.instance().addActivity(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_personage);

        ((BaseTitleBar) findViewById(R.id.title_bar)).setTitle(getResources().getString(R.string.master_text_complete_resume));

        personageView = (TextView) findViewById(R.id.user_personage);
        goToSelectView = (TextView) findViewById(R.id.user_goto_select);
        guangView = findViewById(R.id.view_guang);

        personageView.setOnClickListener(this);
        goToSelectView.setOnClickListener(this);
        guangView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are ignored, so one tap posts one submission.
        if (ClickUtils.isFastClick()){
            return;
        }
        if (view == personageView) {
            Intent intent = new Intent();
            intent.setClass(PersonageActivity.this, ResumeActivity.class);
            // Fixed extras for this entry point, read by `ResumeActivity`; this screen stays open
            // underneath.
            intent.putExtra("RESUMEID_TYPE", 0);
            intent.putExtra("ONESELF", 1);
            startActivity(intent);
        } else if (view == goToSelectView || view == guangView) {
            submitPersonalAuth();
        }
    }

    private void submitPersonalAuth() {
        Map<String, Object> params = new HashMap<>();
        params.put("authType", "PERSONAL");
        // Sends a single form field; the reply body arrives as a raw string and is parsed here.
        new HttpClient().postForm(ApiConstants.SERVER_URL + "/seekerUser/submitAuthInfo", params, new HttpClient.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject resultData = new JSONObject(response);
                    // `optInt` gives 0 for a missing code and `optString` gives "" for a missing
                    // message, so such a reply reaches the toast branch.
                    int statusCode = resultData.optInt("code");
                    String message = resultData.optString("message");
                    if (statusCode == 200) {
                        // The stored status changes before `MainActivity` starts, and `finish`
                        // afterwards keeps Back from returning here.
                        UserManager.getInstance().setAuthTypeStatus(UserModel.USER_TYPE_PERSONAL);
                        Intent intent = new Intent();
                        intent.setClass(PersonageActivity.this, MainActivity.class);
                        intent.putExtra("AUTH_TYPE", "PERSONAL");
                        startActivity(intent);
                        finish();
                    } else {
                        ToastHelper.getInstance().setText(message).show();
                    }
                } catch (JSONException e) {
                    // A body that isn't JSON is logged and the user is told the submission failed.
                    e.printStackTrace();
                    ToastHelper.getInstance().setText("提交失败，请重试").show();
                }
            }

            @Override
            public void onFailure2(String error) {
                // Failures go only to the base handling; no toast is shown here.
                super.onFailure2(error);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-timing analytics paired by name with the `onPause` call.
        TCAgent.onPageStart(ZcqApplication.instance(), "个人去完善简历页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "个人去完善简历页");
    }
}
