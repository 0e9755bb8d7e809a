/*
 * Invites a member in one of two ways. The first searches by the entered text for an existing
 * account and sends an invite to the found user's id. The second posts the entered mobile number
 * together with a typed name. A successful search stores the result in searchedUser, and that
 * field gates the add button and sendInvite. The search outcome switches between the found-user
 * views and the not-found layout. Clearing the search box hides the not-found layout again.
 */
package com.torrerel.zcqapp.team.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.net.HttpClient;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.CircleImageView;
import com.torrerel.zcqapp.team.model.TeamSearchModel;
import com.torrerel.zcqapp.team.request.QuotedMessage;
import com.torrerel.zcqapp.team.request.QuotedTimeMessage;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加用户
 */
public class TeamAddUserActivity extends BaseActivity  implements View.OnClickListener {


    private EditText searchInput;
    private LinearLayout searchLinear;
    private View actionCheckLayout;
    private LinearLayout noSearchLayout;
    private EditText nameInput;
    private TextView helpButton;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView addButton;
    /**
     * Replaced by every successful search. It is null when the response carries no data.
     */
    private TeamSearchModel searchedUser; //搜索到的用户
    @Override
    protected void getBundle() {
        super.getBundle();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_add_user_layout);

        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("添加成员");
        titleBar.bindActivity(this);
        searchInput = findViewById(R.id.add_user_search);
        searchLinear = findViewById(R.id.add_search_linear);
        actionCheckLayout = findViewById(R.id.action_check_relative);
        noSearchLayout = findViewById(R.id.add_user_no_search);
        nameInput = findViewById(R.id.add_user_edit_name);

        helpButton = findViewById(R.id.add_user_help_he);
        helpButton.setOnClickListener(this);

        avatarView = findViewById(R.id.action_check_image);
        nameView = findViewById(R.id.add_user_name);
        addButton = findViewById(R.id.action_add);
        addButton.setOnClickListener(this);

        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter starts a search, so one press searches once.
                // Returning false lets the key event continue to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    hideKeyBoard();
                    searchUser();
                }
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = searchInput.getText().toString().trim();
                // Only an empty box changes the UI here: the not-found layout is hidden, while any
                // shown search result stays visible.
                if (TextUtils.isEmpty(content)) {
                    noSearchLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 发送邀请
     */
    private void sendInvite(){
        // Nothing was found yet, so there is no id to invite.
        if (searchedUser == null) {
            return;
        }
        // Compares the logged-in user's id with the found id and stops with a toast before any
        // request is sent.
        if (UserManager.getInstance().getUserId().equals(searchedUser.getId())) {
            ToastUtils.getInstance().setText("自己不能邀请自己").show();
            return;
        }
        onStartLoading("添加中，请稍后......");
        QuotedTimeMessage inviteMessage = new QuotedTimeMessage(searchedUser.getId());
        netUtil.request(inviteMessage, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject response, boolean isCache) throws Exception {
                // Nothing is parsed. updateUI relies only on the response code.
                super.parseJson(response, isCache);
            }

            @Override
            public void updateUI(String response, boolean isCache) {
                super.updateUI(response, isCache);
                if (mCode == 200) {
                    ToastUtils.getInstance().setText("邀请成功").show();
                } else {
                    ToastUtils.getInstance().setText(message).show();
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
     *  查询用户
     */
    private void searchUser(){
        // The loading dialog starts before the empty-input check, so that branch must close it
        // itself.
        onStartLoading("搜索中，请稍后......");
        String mobile = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.getInstance().setText("请输入查询内容").show();
            onEndLoading();
            return;
        }
        QuotedMessage textMessage = new QuotedMessage(mobile);
        netUtil.request(textMessage, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject response, boolean isCache) throws Exception {
                super.parseJson(response, isCache);
                if (mCode == 200) {
                    JSONObject dataObj = response.optJSONObject("data");
                    // A missing data object clears the previous result, which sends updateUI into
                    // the not-found branch.
                    searchedUser = dataObj != null ? new TeamSearchModel(dataObj) : null;
                }else{
                    ToastUtils.getInstance().setText(message).show();
                }
            }

            @Override
            public void updateUI(String response, boolean isCache) {
                super.updateUI(response, isCache);
                if (mCode == 200) {
                    // A found user shows the result row with avatar and name and hides the
                    // not-found layout.
                    if (searchedUser != null){
                        searchLinear.setVisibility(View.VISIBLE);
                        actionCheckLayout.setVisibility(View.VISIBLE);
                        noSearchLayout.setVisibility(View.GONE);
                        hideKeyBoard();

                        ImageLoader2.loadUrl(avatarView, searchedUser.getAvatar());
                        nameView.setText(!TextUtils.isEmpty(searchedUser.getName()) ? searchedUser.getName() : "");
                    }else {
                        // No user found: the not-found layout is shown and the result views are
                        // hidden.
                        noSearchLayout.setVisibility(View.VISIBLE);
                        searchLinear.setVisibility(View.GONE);
                        actionCheckLayout.setVisibility(View.GONE);
                    }
                }else {
                    ToastUtils.getInstance().setText(message).show();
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
     * 提交邀请
     */
    private void submitInvite(){
        // The search box text is reused as the mobile number. Validation checks the mobile first,
        // so with both fields empty only the phone prompt appears.
        String mobile = searchInput.getText().toString().trim();
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.getInstance().setText("请输入对方电话").show();
            return;
        }

        if (TextUtils.isEmpty(name)) {
            ToastUtils.getInstance().setText("请输入对方姓名").show();
            return;
        }

        onStartLoading("邀请中，请稍后......");
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("name", name);
        // This goes through HttpClient rather than netUtil, so the response code and message are
        // read from the raw JSON below.
        new HttpClient().postJson(ApiConstants.TEAM_INVITE_MEMBER, params, new HttpClient.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                onStartLoading("邀请中，请稍后......");
            }

            @Override
            public void onSuccess(String response) {
                // Closes the dialog before parsing, so it also closes when the body is not valid
                // JSON.
                onEndLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt gives 0 when "code" is missing, which leads to the failure branch.
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("message");
                    if (code == 200) {
                        ToastUtils.getInstance().setText("邀请成功").show();
                        noSearchLayout.setVisibility(View.GONE);
                    }else{
                        // On failure the not-found layout stays visible, so the form can be
                        // corrected and sent again.
                        noSearchLayout.setVisibility(View.VISIBLE);
                        ToastUtils.getInstance().setText(msg).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure2(String errorMsg) {
                super.onFailure2(errorMsg);
                onEndLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly are dropped.
        if (ClickUtils.isFastClick()) return;
        // The add button works only after a successful search that returned a non-empty id.
        if (v == addButton && searchedUser != null) {
            if (!TextUtils.isEmpty(searchedUser.getId())) sendInvite();
        } else if (v == helpButton) {
            //提交邀请
            submitInvite();
        }
    }
}
