/*
 * Form screen for creating a project from a name, a country, a work address and a description.
 * When a project is passed in the "index" extra, it shows that project read-only with submit
 * hidden. The country is picked on PublishPostStateActivity and comes back as a CountryChooseEvent
 * over EventBus. For that reason the activity registers in onCreate and unregisters in onDestroy.
 * Text changes and country picks both call refreshButton, which restyles the submit button.
 * Submitting validates the fields, posts JSON to the create URL, and on success finishes and posts
 * EmptyHolderB.
 */
package com.torrerel.zcqapp.manage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.HttpClient;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.manage.holder.CountryChooseEvent;
import com.torrerel.zcqapp.manage.holder.EmptyHolderB;
import com.torrerel.zcqapp.manage.model.PublishProjectModel;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 创建项目
 */

public class CreateProjectActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private EditText projectNameEdit;
    private TextView projectStateView;
    private EditText addressEdit,descriptionEdit;
    private Button submitButton;
    /**
     * Non-null only when opened with the "index" extra. fillProjectFields then switches the screen
     * to display mode.
     */
    private PublishProjectModel editingProject;
    private UserModel currentUser;
    private String companyId;
    /**
     * Read from the "type" extra, default 0; no other code here reads it.
     */
    private int projectType;
    /**
     * Set only by onCountryChoose. It stays null if no event arrived, for example in display mode.
     */
    private String countryId;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            editingProject = bundle.getParcelable("index");
            projectType = bundle.getInt("type", 0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_create_project_layout);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("新建项目");

        projectNameEdit = findViewById(R.id.project_name);
        projectNameEdit.addTextChangedListener(this);

        projectStateView = findViewById(R.id.project_state);
        projectStateView.setOnClickListener(this);

        addressEdit = findViewById(R.id.project_address);
        addressEdit.addTextChangedListener(this);

        descriptionEdit = findViewById(R.id.project_desc_content);
        descriptionEdit.addTextChangedListener(this);

        submitButton = findViewById(R.id.sumbmit);
        submitButton.setOnClickListener(this);

        currentUser = UserManager.getInstance().getUserModel();
        // companyId stays null without a logged-in user and is then sent as a null agentId.
        if (currentUser != null){companyId = currentUser.companyId;}
        fillProjectFields();
    }

    private void fillProjectFields() {
        // Returns early when creating a new project, leaving all fields editable. Otherwise each
        // field is filled and disabled, and hiding the submit button prevents resubmitting.
        if (editingProject == null){return;}
        submitButton.setVisibility(View.INVISIBLE);
        projectNameEdit.setText(editingProject.name);
        projectNameEdit.setCursorVisible(false);// 设置光标不可见
        projectNameEdit.setEnabled(false);// 设置不可编辑

        projectStateView.setText(editingProject.mName);
        projectStateView.setCursorVisible(false);
        projectStateView.setEnabled(false);

        addressEdit.setText(editingProject.workAddress);
        addressEdit.setCursorVisible(false);
        addressEdit.setEnabled(false);

        descriptionEdit.setText(editingProject.description);
        descriptionEdit.setCursorVisible(false);
        descriptionEdit.setEnabled(false);
    }

    /**
     * Each check returns true on an empty trimmed value, so the first empty field, in on-screen
     * order, aborts with its own toast. The country check reads the displayed name, not countryId.
     */
    private void submitProject(){
        String mName = projectNameEdit.getText().toString().trim();
        if (checkRequiredField(mName,"请填写项目名称",projectNameEdit)) return;
        String mState = projectStateView.getText().toString().trim();
        if (checkRequiredText(mState,"请填写项目所在国家", projectStateView)) return;
        String mAddress = addressEdit.getText().toString().trim();
        if (checkRequiredField(mAddress,"请填写工作地址",addressEdit))return;
        String mProgress = descriptionEdit.getText().toString().trim();
        if (checkRequiredField(mProgress,"请填写项目描述",descriptionEdit))return;

        Map<String,Object> params = new HashMap<>();
        params.put("name", mName);
        // Country is nested as an object, giving a body like
        // {"name":..,"country":{"id":"86"},"workAddress":..,"description":..,"agentId":..}.
        Map<String,String> children = new HashMap<>();
        children.put("id", countryId);
        params.put("country",children);
        params.put("workAddress", mAddress);
        params.put("description", mProgress);
        params.put("agentId",companyId);

        HttpClient request = new HttpClient();
        request.postJson(ApiConstants.CREATE_PROJECT_URL, params, new HttpClient.HttpCallback(){
            @Override
            public void onStart() {
                super.onStart();
                onStartLoading("数据提交中，请稍后...");
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.optInt("code");
                    String message = object.optString("message");
                    if (code == 200){
                        ToastUtils.getInstance().setText("您的项目创建成功").show();
                        finish();
                        EventBus.getDefault().post(new EmptyHolderB());
                    }else {
                        ToastUtils.getInstance().setText("项目创建失败"+message).show();
                    }
                    onEndLoading();
                }catch (Throwable tr){
                    tr.printStackTrace();
                    ToastUtils.getInstance().setText("项目创建失败").show();
                    onEndLoading();
                }
            }

            @Override
            public void onFailure2(String error) {
                super.onFailure2(error);
                ToastUtils.getInstance().setText("项目创建失败").show();
                onEndLoading();
            }
        });

    }

    //检测必填项是否为空，为空时提示并返回 true
    private boolean checkRequiredField(String text,String message,EditText editText) {
        if (TextUtils.isEmpty(text)){
            ToastUtils.getInstance().setText(message).show();
            editText.requestFocus();
            return true;
        }else {
            return false;
        }
    }
    /**
     * Only toasts; the country view is filled by the picker screen, so no focus is requested.
     */
    private boolean checkRequiredText(String text,String message,TextView textText) {
        if (TextUtils.isEmpty(text)){
            ToastUtils.getInstance().setText(message).show();
            return true;
        }else {
            return false;
        }
    }
    public void refreshButton(){
        // Only changes the background. The button stays clickable, and onClick silently ignores it
        // until isFormFilled is true.
        submitButton.setBackgroundResource(isFormFilled()?R.drawable.card_main_shape_bg_:R.drawable.deposite_back_shape);
    }

    private boolean isFormFilled(){
        String mName = projectNameEdit.getText().toString().trim();
        String mState = projectStateView.getText().toString().trim();
        String mAddress = addressEdit.getText().toString().trim();
        String mProgress = descriptionEdit.getText().toString().trim();
        return !TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mState) && !TextUtils.isEmpty(mAddress) && !TextUtils.isEmpty(mProgress);
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils.isFastClick flags are dropped, so a quick double tap cannot
        // submit twice.
        if (ClickUtils.isFastClick())return;
        if (v == submitButton){
            if (!isFormFilled())return;
            submitProject();
        }else if (v == projectStateView){
            // The picker answers through CountryChooseEvent, not an activity result, so a plain
            // startActivity is enough.
            Intent intent = new Intent(this,PublishPostStateActivity.class);
            intent.putExtra("type",13);
            startActivity(intent);
        }
    }

    /**
     * The country picked on PublishPostStateActivity.
     */
    @Subscribe
    public void onCountryChoose(CountryChooseEvent event) {
        // Appending "" turns the event's id into the String sent in the request, e.g. 86 becomes
        // "86".
        countryId = event.countryId + "";
        projectStateView.setText(event.countryName);
        // Needed here because projectStateView has no TextWatcher, so setText alone would not
        // restyle the button.
        refreshButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshButton();
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    protected void onResume() {
        super.onResume();
        // Opens analytics page tracking. The same page name is passed to onPageEnd in onPause so
        // the two calls pair up.
        TCAgent.onPageStart(ZcqApplication.instance(), "新建项目页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "新建项目页面");
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no CountryChooseEvent is delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
