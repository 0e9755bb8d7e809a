/*
 * Collects passport, abroad and education answers for the job background. Option lists come from
 * the shared ResumeModel dictionary, and submitInfo turns the shown texts back into codes. Worked
 * countries come from WorkStateActivity through onActivityResult with request code 1200; they are
 * kept both as display names in friendModel and as id maps in workedCountries. The type extra is
 * appended to the post URL. The back key-up is not passed to the base class, so the screen is left
 * by submitting or skipping.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.ApiRequest;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.jobpreferences.ui.WorkStateActivity;
import com.torrerel.zcqapp.newresume.ui.ResumeJobIntentionActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.ResumeModel;
import com.torrerel.zcqapp.users.model.FriendModel;
import com.torrerel.zcqapp.users.widget.SelectModelPopwindow;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Job background form covering passport, worked abroad and education. Submitting posts to
 * JOB_BACKGROUND/type and then opens ResumeJobIntentionActivity with type 1. The skip button opens the
 * same screen without posting.
 */
public class PersonPostMessageActivity extends BaseActivity implements View.OnClickListener {

    private TextView passportView;
    private TextView abroadView;
    private TextView completeView;
    private TextView stateView;
    /**
     * Appended to the JOB_BACKGROUND URL; it is "" when the extra is missing.
     */
    private String type;
    private SelectModelPopwindow<String> popupWindow;
    private SelectModelPopwindow<String> abroadPopupWindow;
    /**
     * Shared dictionary that supplies the display lists and the education values.
     */
    private ResumeModel dictModel;
    /**
     * Created on the first activity result. It keeps the last picked country names and ids so they
     * can be handed back to the picker.
     */
    private FriendModel friendModel;
    /**
     * Maps holding only an "id" key, sent as workedCountry. It is null until countries are picked
     * and is cleared when none are.
     */
    private ArrayList<Map<String,String>> workedCountries;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            type = bundle.getString("type","");
        }
    }

    private BaseTitleBar titleBar;
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_new_post_message_layout);
        titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.showSubmit();
        titleBar.setSubmitButtonText("跳过");
        // Skip opens the intention screen with type 1 without posting anything and finishes this
        // screen.
        titleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent  intent = new Intent(PersonPostMessageActivity.this, ResumeJobIntentionActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        passportView = (TextView) findViewById(R.id.user_passport_verify);
        passportView.setOnClickListener(this);
        abroadView = (TextView) findViewById(R.id.user_aboard_verify);
        abroadView.setOnClickListener(this);
        stateView = (TextView) findViewById(R.id.user_state_verify);
        stateView.setOnClickListener(this);
        completeView = (TextView) findViewById(R.id.person_complete);
        completeView.setOnClickListener(this);

        // The passport and education pickers share popupWindow, reset before each use; both popups
        // use the same listener, which overrides nothing.
        popupWindow = new SelectModelPopwindow<>(this, popupListener, "", "");
        abroadPopupWindow = new SelectModelPopwindow<>(this, popupListener, "", "");
        dictModel = ResumeModel.getInstance();

        ZcqApplication.instance().addActivity(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

    /**
     * Each code is derived from the text currently shown in its view, so whatever a picker wrote
     * there is what gets sent.
     */
    private void submitInfo() {
        String passportStr = passportView.getText().toString().trim();
        String abroadStr = abroadView.getText().toString().trim();
        String stateStr = stateView.getText().toString().trim();
        int passport = 0;
        int goabroadOption = 0;
        int resourceIndex = -1;//学历
        // The passport code is the 1-based position in the passport list: the first entry gives 1,
        // and text not in the list, such as empty, gives 0.
        if (dictModel.getPassportAll().indexOf(passportStr) >= 0) {
            passport = dictModel.getPassportAll().indexOf(passportStr) + 1;
        }
        // Empty abroad text gives 0 and a listed option gives its index plus 1. Any other text
        // gives 2, which covers the joined country names written by onActivityResult, such as
        // "A,B,".
        if (!TextUtils.isEmpty(abroadStr)) {
            if (dictModel.getAbroadAll().indexOf(abroadStr) >= 0) {
                goabroadOption = dictModel.getAbroadAll().indexOf(abroadStr) + 1;
            } else {
                goabroadOption = 2;
            }

        }
        // The position in the display list selects the matching entry of getEducationAllValues,
        // which must line up with it and hold integers for parseInt; text that is not found sends
        // 0.
        if (dictModel.getEducationAll().indexOf(stateStr) >= 0) {
            resourceIndex = dictModel.getEducationAll().indexOf(stateStr);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("passport", passport);
        params.put("goabroadOption", goabroadOption);
        // This is null if no countries were ever picked.
        params.put("workedCountry", workedCountries);
        params.put("educationLevel", resourceIndex >= 0 ? Integer.parseInt(dictModel.getEducationAllValues().get(resourceIndex)) : 0);

        postData(params);
    }
    public void postData(Map<String,Object> params){
        // For type "3" the URL is JOB_BACKGROUND followed by "/3"; an empty type leaves a trailing
        // slash.
        String url = String.format("%s/%s",ApiUrls.JOB_BACKGROUND,type);
        new ApiRequest().postJson(url, params, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading state begins here and is ended in both onSuccess and onFailure.
                PersonPostMessageActivity.this.onStartLoading("数据提交中，请稍后...");
            }
            @Override
            public void onSuccess(String jsonResportData) {
                PersonPostMessageActivity.this.onEndLoading();
                try {
                    JSONObject jsonResult = new JSONObject(jsonResportData);
                    int code = jsonResult.optInt("code");
                    String message = jsonResult.optString("message");
                    // Success is code 200 in the response body. It toasts, opens the intention
                    // screen with type 1 and finishes; any other code toasts with the server
                    // message appended. A body that is not JSON is only logged.
                    if (code == 200) {
                        ToastHelper.getInstance().setText("提交成功").show();
                        Intent  intent = new Intent(PersonPostMessageActivity.this, ResumeJobIntentionActivity.class);
                        intent.putExtra("type", 1);
                        PersonPostMessageActivity.this.startActivity(intent);
                        PersonPostMessageActivity.this.finish();
                    } else {
                        ToastHelper.getInstance().setText("提交失败" + message).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                PersonPostMessageActivity.this.onEndLoading();
                ToastHelper.getInstance().setText("提交失败").show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, for example a cancelled picker, changes nothing.
        if (data == null) {
            return;
        }
        if (friendModel == null) {
            friendModel = new FriendModel();
        }
        switch (requestCode) {
            // 1200 is the request code used for both ways the country picker is opened from
            // onClick.
            case 1200:
                ArrayList<String> state = data.getStringArrayListExtra("state");
                ArrayList<String> stateID = data.getStringArrayListExtra("stateID");

                // An empty selection shows "无" and clears the ids, but leaves friendModel's lists
                // as they were. Because the text is "无", the next tap on abroadView shows the
                // popup again.
                if (state == null || state.size() == 0) {
                    abroadView.setText("无");
                    if (workedCountries != null) {
                        workedCountries.clear();
                    }
                    break;
                }
                friendModel.aboardNameList = state;
                friendModel.aboardIdList = stateID;
                StringBuilder countries = new StringBuilder();
                // A fresh list is built on each result. stateID must have at least as many entries
                // as state.
                workedCountries = new ArrayList<Map<String, String>>();
                for (int i = 0; i < state.size(); i++) {
                    // Names are joined with a trailing comma, so ["A","B"] shows "A,B,".
                    countries.append(state.get(i)).append(",");
                    Map<String, String> itemMap = new HashMap<>();
                    itemMap.put("id", stateID.get(i));
                    workedCountries.add(itemMap);
                }
                abroadView.setText(countries.toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "求职背景页");
    }
    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "求职背景页");
    }

    /**
     * 选择控件监听
     */
    private SelectModelPopwindow.ISelectModelListener<String> popupListener = new SelectModelPopwindow.ISelectModelListener<String>() {
    };

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key-up is consumed by returning false without calling the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast repeat click is still tracked but does nothing else.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The picker starts at its first item each time it opens.
        if (v == passportView) {//是否有护照
            hideKeyBoard();
            popupWindow.reset();
            popupWindow.setSelectedItem(0);
            popupWindow.bindData(dictModel.getPassportAll(), passportView);
            popupWindow.show();
        } else if (v == abroadView) {
            hideKeyBoard();
            String abroadStr = abroadView.getText().toString().trim();
            // With no countries shown, the abroad popup appears and its submit button is replaced
            // on each open: selected index 1 opens the country picker with request 1200, and any
            // other index shows "无". The listener is set after show, so it replaces the popup's
            // own submit handler.
            if (TextUtils.isEmpty(abroadStr) || "无".equals(abroadStr)) {
                abroadPopupWindow.reset();
                abroadPopupWindow.setSelectedItem(0);
                abroadPopupWindow.bindData(dictModel.getAbroadAll(), abroadView);

                abroadPopupWindow.show();
                abroadPopupWindow.titleBar.setSubmitOnClick(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (abroadPopupWindow.getSelectedIndex() == 1) {
                            Intent intent = new Intent(PersonPostMessageActivity.this, WorkStateActivity.class);
                            intent.putExtra("type", 5);
                            intent.putExtra("code", "person");
                            startActivityForResult(intent, 1200);
                        } else {
                            abroadView.setText("无");
                        }
                        abroadPopupWindow.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                // Once countries are shown, the picker opens directly and receives the previous
                // ids and names so it can preselect them.
                Intent intent = new Intent(PersonPostMessageActivity.this, WorkStateActivity.class);
                intent.putExtra("type", 5);
                intent.putExtra("stateID", friendModel.aboardIdList);
                intent.putExtra("state", friendModel.aboardNameList);
                intent.putExtra("code", "person");
                startActivityForResult(intent, 1200);
            }
        } else if (v == stateView) {//学历
            // Education reuses the passport popup, rebinding it to the education list and to
            // stateView.
            hideKeyBoard();
            popupWindow.reset();
            popupWindow.setSelectedItem(0);
            popupWindow.bindData(dictModel.getEducationAll(), stateView);

            popupWindow.show();
        } else if (v == completeView) {
            // Submitting sends whatever the three views show, including empty fields, which map to
            // 0.
            submitInfo();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
