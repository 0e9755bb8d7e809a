/*
 * Lets the user post a comment or a reply on a job, optionally under a nickname. getBundle reads
 * the job id, parent comment id and author, and the comment type. initView wires the views, shows
 * the anonymity section only for auth status 0, and checks every edit of the nickname field with
 * the server. Each tap on stageNameView flips anonymous, fills the nickname and redraws the
 * section. submitEvaluate reads the shared anonymous and nameAvailable flags, may rename the user,
 * posts the comment as JSON and, on code 200, broadcasts the new EvaluateModel over EventBus
 * before closing the page.
 */
package com.torrerel.zcqapp.communal.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.HttpClient;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.communal.holder.EvaluateModelHolder;
import com.torrerel.zcqapp.communal.request.NicknameCheckRequest;
import com.torrerel.zcqapp.communal.request.NicknameRequest;
import com.torrerel.zcqapp.communal.request.UserNameUpdateRequest;
import com.torrerel.zcqapp.communal.model.EvaluateModel;
import com.torrerel.zcqapp.communal.model.EvaluateNameModel;
import com.torrerel.zcqapp.manage.holder.EmptyHolderC;
import com.torrerel.zcqapp.manage.model.CommentType;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @ClassName: EvaluateActivity
 * @Description: 发表评论页
 */
public class EvaluateActivity extends BaseActivity implements View.OnClickListener {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private EditText contentEdit;
    private Button submitButton;
    /**
     * stageNameView is the anonymity toggle; anonymityText and stageEdit are visible only while
     * anonymous is true.
     */
    private TextView stageNameView,anonymityText;
    private EditText stageEdit;
    private String jobId;
    /**
     * Account name taken from UserModel in initView, or "" when there is no user model; it is sent
     * whenever the nickname is not used.
     */
    private String userName;
    private RelativeLayout evaluateLayout;
    private String hint;
    /**
     * Filled by the NicknameRequest response in loadNickname and read back in its updateUI.
     */
    private EvaluateNameModel nameModel;
    /**
     * commentId becomes parent.id in the body of a reply; a non-empty commentUser switches the
     * content hint to a reply hint.
     */
    private String commentId, commentUser;
    /**
     * Compared with CommentType.REPLY_COMMENT_TYPE; 0 when the extra is absent.
     */
    private int type;
    private boolean anonymous = false;
    /**
     * Cleared when a nickname check starts and set by a check that returns code 200. When the
     * entered name equals the stored nickname no check runs, so this keeps whatever it held.
     */
    private boolean nameAvailable = false;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // Missing keys default to ""; with no extras at all every field stays null, and
            // TextUtils.isEmpty treats a null commentUser as empty.
            jobId = bundle.getString("jobId", "");
            commentId = bundle.getString("commentId", "");
            commentUser = bundle.getString("commentUser", "");
            type = bundle.getInt("type", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_evaluate);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.master_post_eva_title));

        contentEdit = findViewById(R.id.edit_evaluate);
        stageNameView = findViewById(R.id.eva_stage_name);
        stageNameView.setOnClickListener(this);
        anonymityText = findViewById(R.id.eva_anonymity_text);
        submitButton = findViewById(R.id.eva_submit);
        stageEdit = findViewById(R.id.stage_edit);
        submitButton.setOnClickListener(this);
        evaluateLayout = findViewById(R.id.evaluate_relative);
        nameModel = new EvaluateNameModel();

        UserModel userModel = UserManager.getInstance().getUserModel();
        userName = userModel != null ? userModel.userName : "";

        // Status 1 hides the anonymity section and 0 shows it with anonymous false, which hides
        // the nickname field. Any other status leaves the layout's own visibility.
        if(UserManager.getInstance().getAuthTypeStatus() == 1){
            evaluateLayout.setVisibility(View.GONE);
        }else if(UserManager.getInstance().getAuthTypeStatus() == 0){
            evaluateLayout.setVisibility(View.VISIBLE);
            refreshAnonymousView();
        }

        stageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including setText from loadNickname, runs a check. A stored
                // nickname set by loadNickname returns early in checkNickname because it equals
                // the stored value.
                String nickname = s.toString();
                checkNickname(nickname);
            }
        });

        if(!TextUtils.isEmpty(commentUser)) {
            // For a commentUser of "abc" the hint reads "回复 abc:".
            hint = String.format("回复 %s:", commentUser);
            contentEdit.setHint(hint);
        }else{
            contentEdit.setHint(getResources().getString(R.string.master_post_hint));
        }

    }

    /**
     * Asks the server whether nickname is free. parseJson stores the answer in nameAvailable, and
     * updateUI toasts and refocuses the field when a 200 answer says no.
     */
    private void checkNickname(String nickname) {
        //如果填写的花名与已经保存的花名一致，不进行校验
        if (!TextUtils.isEmpty(getStoredNickname()) && !TextUtils.isEmpty(nickname) && getStoredNickname().equals(nickname)) {
            return;
        }
        // Cleared before the request so that a submit made while the check is in flight treats the
        // name as unavailable.
        nameAvailable = false;
        NicknameCheckRequest nicknameCheckRequest = new NicknameCheckRequest(nickname);
        netUtil.request(nicknameCheckRequest, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jsonObject, boolean isCache) throws Exception {
                super.parseJson(jsonObject, isCache);
                if (mCode == 200) {
                    // optBoolean gives false when "data" is missing or not a boolean.
                    nameAvailable = jsonObject.optBoolean("data");
                }
            }

            @Override
            public void updateUI(String message, boolean isFromCache) {
                super.updateUI(message, isFromCache);
                // A non-200 reply shows nothing and leaves nameAvailable false.
                if (mCode == 200) {
                    if (!nameAvailable) {
                        ToastUtils.getInstance().setText("花名不可用，请重新填写").show();
                        stageEdit.setSelection(stageEdit.getText().toString().length());
                        showKeyBoard(stageEdit);
                        stageEdit.requestFocus();
                    }
                }
            }
        });
    }

    /**
     * Sends a rename request; on 200 the new nickname is saved in UserManager, so
     * getStoredNickname returns it and later checks of that name return early.
     */
    private void updateUserName(final String nickname) {
        UserNameUpdateRequest request = new UserNameUpdateRequest(nickname);
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jsonObject, boolean isCache) throws Exception {
                super.parseJson(jsonObject, isCache);
                if (mCode == 200) {
                    UserManager.getInstance().setNickname(nickname);
                }
            }

            @Override
            public void updateUI(String message, boolean isFromCache) {
                super.updateUI(message, isFromCache);
                if (mCode == 200) {
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped.
        if(ClickUtils.isFastClick()){
            return;
        }
        if(v == submitButton) {
            submitEvaluate();
        } else if(v == stageNameView) {
            // The order matters: loadNickname must see the new value of anonymous before
            // refreshAnonymousView shows or hides the field.
            anonymous = !anonymous;
            loadNickname();
            refreshAnonymousView();
        }
    }

    /**
     * 加载花名
     */
    private void loadNickname(){
        // Leaving anonymous mode only hides the field. Its text stays but is not sent on submit.
        if(!anonymous){
            return;
        }
        // A stored nickname is used without a network call.
        if (!TextUtils.isEmpty(getStoredNickname())) {
            stageEdit.setText(getStoredNickname());
            return;
        }
        //初始化 stageEdit
        NicknameRequest request = new NicknameRequest();
        // With no stored nickname the server's nickname is fetched; updateUI sets it and moves the
        // cursor to the end, and that setText triggers a nickname check.
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jsonObject, boolean isCache) throws Exception {
                super.parseJson(jsonObject, isCache);
                if (mCode == 200) {
                    nameModel.parse(jsonObject.optJSONObject("data"));
                }
            }

            @Override
            public void updateUI(String message, boolean isFromCache) {
                super.updateUI(message, isFromCache);
                if (mCode == 200) {
                    stageEdit.setText(nameModel.getNickname());
                    stageEdit.setSelection(nameModel.getNickname().length());
                }
            }
        });
    }

    /**
     * Validation order is nickname availability, then empty content, then empty nickname; only
     * after all three does the loading popup open and the POST start.
     */
    private void submitEvaluate(){
        String content = contentEdit.getText().toString().trim();
        String stageName = stageEdit.getText().toString().trim();
        //如果花名可用则执行更新，不可用则提示重新填写
        if (anonymous) {
            // The rename request is issued without waiting for its result, and the comment is
            // posted alongside it. For example, stored "abc" with entry "abc" skips both branches
            // and continues, while entry "xyz" after a failed check returns here with the field
            // focused.
            if (nameAvailable) {
                updateUserName(stageName);
            } else if (!nameAvailable && !TextUtils.isEmpty(stageName) && !stageName.equals(getStoredNickname())) {
                stageEdit.setSelection(stageEdit.getText().toString().length());
                showKeyBoard(stageEdit);
                stageEdit.requestFocus();
                return;
            }
        }
        // These checks run after the rename request above may already have been sent.
        if(TextUtils.isEmpty(content)){
            ToastUtils.getInstance().setText("请输入内容").show();
            return;
        }
        if (anonymous && TextUtils.isEmpty(stageName)) {
            ToastUtils.getInstance().setText("请填写匿名").show();
            return;
        }
        onStartLoading("数据提交中,请稍后...");
        // A one-element array lets the anonymous callback assign the result model.
        final EvaluateModel[] resultModel = {null};
        Map<String, Object> body = new HashMap<>();
        body.put("jobId", jobId);
        body.put("content", content);
        // Outside anonymous mode, and for the literal text "null" or an empty name, the account
        // userName is sent.
        if(!anonymous || TextUtils.isEmpty(stageName) || "null".equals(stageName)){
            body.put("userName", userName);
        }else{
            body.put("userName", stageName);
        }

        // A reply body looks like {"jobId":…, "content":…, "userName":…,
        // "parent":{"id":commentId}}; a top-level comment has no "parent".
        if(type == CommentType.REPLY_COMMENT_TYPE) {
            Map<String, Object> replyBody = new HashMap<>();
            replyBody.put("id", commentId);
            body.put("parent", replyBody);
        }

        new HttpClient().postJson(ApiConstants.ADD_COMMENT_URL, body, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The model is built from "data" before the code is checked.
                    resultModel[0] = new EvaluateModel(jsonObject.optJSONObject("data"));
                    int mcode = jsonObject.optInt("code");
                    final String message = jsonObject.optString("message");
                    if(mcode==200) {
                        ToastUtils.getInstance().setText("评论成功").show();
                        if(type == CommentType.REPLY_COMMENT_TYPE) {
                            //发送回复
                            EventTracker.onEvent("发表评论页", "发送回复", 100020, EventTracker.buildParams("jobId", jobId, "commentId", commentId));
                        } else {
                            //发送评论
                            EventTracker.onEvent("发表评论页", "发送评论", 100018, EventTracker.buildParams("jobId", jobId));
                        }
                        // Display name: the nickname when anonymous (unless it is "null").
                        // Otherwise an authenticated user gets the company short name, five spaces
                        // and the user name, and anyone else gets UserManager.getUserName().
                        if (anonymous && !"null".equals(stageName)) {
                            resultModel[0].setUserName(stageName);
                        } else {
                            if (UserManager.getInstance().isAuthenticated()) {
                                resultModel[0].setUserName(UserManager.getInstance().getUserModel().companyShortName + "     " + UserManager.getInstance().getUserModel().userName);
                            } else {
                                resultModel[0].setUserName(UserManager.getInstance().getUserName());
                            }
                        }
                        // The new comment goes to EventBus subscribers first, and an EmptyHolderC
                        // event follows it.
                        EventBus.getDefault().post(new EvaluateModelHolder(resultModel[0]));
                        EventBus.getDefault().post(new EmptyHolderC());
                    }else{
                        ToastUtils.getInstance().setText(message).show();
                    }
                    // The page closes after a 200 and after a non-200 code alike. An exception
                    // earlier in the block ends loading with a toast and leaves the page open.
                    onEndLoading();
                    finish();
                } catch (Throwable e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().setText("网络错误").show();
                    onEndLoading();
                }
            }

            @Override
            public void onFailure2(String errorMsg) {
                // On transport failure the loading popup closes and the page stays open for
                // another try.
                super.onFailure2(errorMsg);
                ToastUtils.getInstance().setText("网络错误").show();
                onEndLoading();
            }
        });
    }

    /**
     * 刷新当前匿名状态
     */
    private void refreshAnonymousView(){
        // Anonymous mode shows the selected icon, the label and the field, puts the cursor at the
        // end and raises the keyboard. The other mode restores the normal icon, hides both views
        // and the keyboard.
        if(anonymous){
            stageNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_compay_selecte_image, 0, 0, 0);
            anonymityText.setVisibility(View.VISIBLE);
            stageEdit.setVisibility(View.VISIBLE);
            stageEdit.setSelection(stageEdit.getText().toString().length());
            showKeyBoard(stageEdit);
            stageEdit.requestFocus();
        }else{
            stageNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_compay_nomal_image, 0, 0, 0);
            anonymityText.setVisibility(View.GONE);
            stageEdit.setVisibility(View.GONE);
            hideKeyBoard(stageEdit);
        }
    }

    /**
     * Read from UserManager on each call, so it reflects a rename saved by updateUserName.
     */
    private String getStoredNickname() {
        return UserManager.getInstance().getNickname();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 页面统计
        TCAgent.onPageStart(ZcqApplication.instance(), "我的评论页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 页面统计
        TCAgent.onPageEnd(ZcqApplication.instance(), "我的评论页");
    }
}
