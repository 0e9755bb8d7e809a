/*
 * Lets the user apply for a job, either for themselves or on behalf of a friend. getBundle reads
 * the job, mobile, user and GUWEN_ID values from the launching intent, and initView wires the two
 * choices. A self-application posts the request, then uses the response code and pay state to
 * forward to a commission check, a guarantee info screen or a resume editor. The commission check
 * in turn opens EmployActivity or the guarantee screen. The activity stays registered on EventBus
 * from onCreate to onDestroy and closes itself when a PaySuccessEvent arrives.
 */
package com.torrerel.zcqapp.communal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.users.request.PlainUrlRequest;
import com.torrerel.zcqapp.applyjob.model.ApplyOpenMoneyModel;
import com.torrerel.zcqapp.applyjob.ui.ApplyGuaranteeInfoActivity;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.communal.request.ApplyParams;
import com.torrerel.zcqapp.communal.model.ApplyResultModel;
import com.torrerel.zcqapp.base.popupWindow.HintPopupWindow;
import com.torrerel.zcqapp.manage.event.ResumeDeletedEvent;
import com.torrerel.zcqapp.orders.event.PaySuccessEvent;
import com.torrerel.zcqapp.users.ui.HelpApplyActivity;
import com.torrerel.zcqapp.users.ui.PersonageResumeActivity;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.base.ApiUrls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 报名选择
 */

public class ApplyJobActivity extends BaseActivity implements View.OnClickListener {
    private View helpFriendView;
    private Button selfApplyButton;

    /**
     * Extras from the launching intent, passed on to the next screens. Each one is "" when its key
     * is missing, and stays null when the intent has no extras at all.
     */
    private String jobWid;
    private String mobile;
    private String userId;
    private String guwenId;


    /**
     * Hint popup created once in initView and shown only for response code 1005.
     */
    private HintPopupWindow loadingDialog;

    @Override
    protected void getBundle() {
        super.getBundle();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jobWid = bundle.getString("wid", "");
            mobile = bundle.getString("mobile", "");
            userId = bundle.getString("userId", "");
            guwenId = bundle.getString("GUWEN_ID", "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so PaySuccessEvent can close this screen; unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_apply_job);

        ((BaseTitleBar) findViewById(R.id.title_bar)).setTitle(getResources().getString(R.string.master_postsuccess));

        helpFriendView = findViewById(R.id.help_apply_friend);
        helpFriendView.setOnClickListener(this);
        selfApplyButton = (Button) findViewById(R.id.apply_job_oneself);
        selfApplyButton.setOnClickListener(this);
        loadingDialog = new HintPopupWindow(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Fast repeat taps are ignored, apart from the analytics report.
        if(ClickUtils.isFastClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (view == helpFriendView) {
            Intent intent = new Intent();
            intent.setClass(this, HelpApplyActivity.class);
            // Friend applications are handed to HelpApplyActivity with APPLY_TYPE 1 and the same
            // job and user extras; nothing is sent from this screen.
            intent.putExtra("APPLY_TYPE", 1);
            intent.putExtra("wid", jobWid);
            intent.putExtra("mobile", mobile);
            intent.putExtra("userId", userId);
            intent.putExtra("GUWEN_ID", guwenId);
            startActivity(intent);
            EventTracker.onEvent("确认报名页", "点击帮工友报名", 102019, EventTracker.buildParams("jobId", jobWid));
        } else if (view == selfApplyButton) {

            EventTracker.onEvent("确认报名页", "点击我自己报名", 102002, EventTracker.buildParams("jobId", jobWid, "resumeId", ""));
            // A self-application sends an empty resumeId, both in the tracked event and in the
            // request.
            applyForJob();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void applyForJob() {
        // Loading starts before the request is built. It is ended at the end of updateUI and in
        // onError.
        onStartLoading("应聘中...");
        ApplyParams parms = new ApplyParams();
        parms.put("jobId", jobWid);
        parms.put("resumeId", "");
        parms.put("guwenId", guwenId);

        netUtil.request(parms, new JsonResponseCallback() {
            // Set in parseJson for codes 200 and 1004 and read later in updateUI; for any other
            // code it stays null.
            private ApplyResultModel result;

            @Override
            public void parseJson(JSONObject response, boolean isEmptyResult) throws Exception {
                super.parseJson(response, isEmptyResult);
                // Both 200 and 1004 carry the application in the data object, so the same model is
                // built for both.
                if (mCode == 200) {
                    result = new ApplyResultModel(response.optJSONObject("data"));
                } else if (mCode == 1004) {
                    result = new ApplyResultModel(response.optJSONObject("data"));
                }

            }

            @Override
            public void updateUI(String errMsg, boolean netError) {
                super.updateUI(errMsg, netError);
                if (mCode == 200) {
                    // With code 200 and a non-empty applyId, payState 0 goes on to the commission
                    // check, 2 opens the guarantee info screen with TYPE 7, and any other value
                    // reports an error. In all three cases a ResumeDeletedEvent is posted
                    // afterwards.
                    if (result != null) {
                        if(!TextUtils.isEmpty(result.getApplyId())){
                            if (result.getPayState() == 0) {
                                checkApplyStatus(result.getApplyId(), result.isOnline(), result.getApplyStatus());
                            } else if (result.getPayState() == 2) {
                                //显示保
                                Intent intent = new Intent(ApplyJobActivity.this, ApplyGuaranteeInfoActivity.class);
                                intent.putExtra("APPLY_ID", result.getApplyId());
                                intent.putExtra("TYPE", 7);
                                startActivity(intent);
                            } else {
                                EventTracker.onEvent("确认报名页", "应聘失败", 102018, EventTracker.buildParams("jobId", jobWid));
                                ToastHelper.getInstance().setText("应聘数据出错").show();
                            }
                            EventBus.getDefault().post(new ResumeDeletedEvent());
                        }
                    }

                } else if (mCode == 1004) {
                    // Code 1004 skips the payState checks and opens the guarantee info screen for
                    // the returned application id.
                    Intent intent = new Intent(ApplyJobActivity.this, ApplyGuaranteeInfoActivity.class);
                    intent.putExtra("APPLY_ID", result.getApplyId());
                    intent.putExtra("TYPE", 7);
                    startActivity(intent);
                } else if (mCode == 1005) {
                    // Code 1005 shows the hint popup. Its OK button dismisses the popup and opens
                    // PersonageResumeActivity with ONESELF set to 1.
                    loadingDialog.show();
                    loadingDialog.setOkListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            loadingDialog.dismiss();

                            Intent intent = new Intent();
                            intent.setClass(ApplyJobActivity.this, PersonageResumeActivity.class);
                            intent.putExtra("ONESELF", 1);
                            startActivity(intent);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    // Any other code shows the message field filled by the base callback.
                    ToastHelper.getInstance().setText(message).show();
                }
                onEndLoading();
            }

            @Override
            public void onError(VolleyError e) {
                super.onError(e);
                onEndLoading();
            }
        });
    }

    //校验报名是存在有佣金
    private void checkApplyStatus(String applyId, boolean isGuarantee, final int type) {
        // The application id is formatted into the APPLY_OPEN_MONEY URL and fetched as a plain URL
        // request.
        final String url = String.format(ApiUrls.APPLY_OPEN_MONEY, applyId);
        PlainUrlRequest request = new PlainUrlRequest(url);
        netUtil.request(request, new JsonResponseCallback() {
            ApplyOpenMoneyModel openMoney;


            @Override
            public void onStarted() {
                super.onStarted();
                // Shows the loading state for this second request. The updateUI of applyForJob
                // that launched it still runs its own onEndLoading afterwards.
                onStartLoading("应聘中...");
            }

            @Override
            public void parseJson(JSONObject response, boolean isEmptyResult) throws Exception {
                super.parseJson(response, isEmptyResult);
                if (mCode == 200) {
                    // Only the first element of the data array is read. A missing array leaves
                    // openMoney null.
                    JSONArray jsonArray = response.optJSONArray("data");
                    if (jsonArray != null) {
                        openMoney = new ApplyOpenMoneyModel(jsonArray.optJSONObject(0));
                    }
                }
            }

            @Override
            public void updateUI(String errMsg, boolean netError) {
                super.updateUI(errMsg, netError);
                if (mCode == 200) {
                    // A non-empty receipt id sends the user to EmployActivity with the receipt id,
                    // the price and the job and user extras. Otherwise, including when openMoney
                    // is null, the guarantee info screen opens with TYPE 7.
                    if (openMoney != null && !TextUtils.isEmpty(openMoney.getReceiptId())) {
                        Intent intent = new Intent(ApplyJobActivity.this, EmployActivity.class);
                        intent.putExtra("id", openMoney.getReceiptId());
                        intent.putExtra("PRICE", openMoney.getPrice());
                        intent.putExtra("wid", jobWid);
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("userId", userId);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ApplyJobActivity.this, ApplyGuaranteeInfoActivity.class);
                        intent.putExtra("APPLY_ID", applyId);
                        intent.putExtra("TYPE", 7);
                        startActivity(intent);

                    }

                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
                onEndLoading();
            }

            @Override
            public void onError(VolleyError e) {
                super.onError(e);
                onEndLoading();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end are paired in onResume and onPause under the same page name, so
        // each visible stretch of this page is recorded.
        TCAgent.onPageStart(ZcqApplication.instance(), "确认报名页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "确认报名页");
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops PaySuccessEvent from reaching an activity
        // that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onRefreshBaoData(PaySuccessEvent event) {
        finish();
    }

}
