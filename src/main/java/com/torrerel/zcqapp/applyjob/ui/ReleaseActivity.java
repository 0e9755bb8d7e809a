/*
 * Shows a refund or release confirmation for one application and, when the user agrees, sends the
 * matching request to the server. The extras read in getBundle decide everything after them:
 * releaseType picks the texts, the endpoint family and the tracking codes, and applyType picks the
 * URL and which id goes into it. Both request paths share the same callback shape: a loading
 * dialog while running, then on code 200 an ApplyDetailEvent, a toast and finish(), otherwise the
 * server message as a toast.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.net.ApplyTypeZero;
import com.torrerel.zcqapp.applyjob.net.ApplyTypeOne;
import com.torrerel.zcqapp.applyjob.model.ApplyDetailEvent;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.commonbase.util.EventTracker;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 退款、放款提醒
 */
public class ReleaseActivity extends BaseActivity implements View.OnClickListener {

    private TextView refundTextView;
    private TextView moneyView;
    private TextView reasonView;
    private TextView moneyKindsView;
    private TextView agreeTextView;

    private int releaseType; //2-退款提醒 3-放款提醒
    private double price;       //价格
    /**
     * Selects the endpoint and id on confirm, and its values are read differently per branch:
     * refunds act on 0 or 1, releases on 1 or 2.
     */
    private int applyType;
    private String prepaidId;   //预支款ID
    private String applyId;     //申请ID

    @Override
    protected void getBundle() {
        super.getBundle();
        // Without extras every field keeps its default, so releaseType is 0, price is 0.0 and both
        // ids are null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            releaseType = bundle.getInt("index");
            applyId = bundle.getString("APPLY_ID");
            price = bundle.getDouble("PRICE");
            prepaidId = bundle.getString("PREPAID_ID");
            applyType = bundle.getInt("APPLY_TYPE_OLD");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_release_layout);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        moneyView = (TextView) findViewById(R.id.release_money);
        moneyKindsView = (TextView) findViewById(R.id.release_money_kinds);
        refundTextView = (TextView) findViewById(R.id.text_refund);
        reasonView = (TextView) findViewById(R.id.reimburse_why);
        agreeTextView = (TextView) findViewById(R.id.release_agree_text);
        agreeTextView.setOnClickListener(this);
        if (releaseType == 2) {
            titleBar.setTitle("退款提醒");
            refundTextView.setText("退款金额");
            reasonView.setText(getResources().getString(R.string.master_release_introduce));
            agreeTextView.setText("同意退款");
        } else if (releaseType == 3) {
            titleBar.setTitle(getResources().getString(R.string.master_release_text));
            refundTextView.setText("放款金额");
            reasonView.setText(getResources().getString(R.string.master_release_introduce_fang));
            agreeTextView.setText("同意放款");
        }

        //重置文字颜色为红色
        moneyView.setText(String.format("%s元", String.valueOf(price)));
        // The amount uses Double's default text, so a price of 1500 shows as "1500.0元" and a
        // missing extra as "0.0元".
        moneyView.setTextColor(getResources().getColor(R.color.master_red_colo1));
    }

    /**
     * 网络请求
     */
    private void sendRequest(String apiUrlFmt){
        // Sends a request built from an already formatted URL and no extra params; the loading
        // dialog opened in onStarted is closed in updateUI or onError, whichever ends the call.
        ApplyTypeOne request = new ApplyTypeOne(apiUrlFmt);
        netUtil.request(request, new JsonResponseCallback(){
            @Override
            public void onStarted() {
                super.onStarted();
                ReleaseActivity.this.onStartLoading("数据请求中，请稍后...");
            }

            @Override
            public void parseJson(JSONObject result, boolean fromCache) throws Exception {
                super.parseJson(result, fromCache);
            }

            @Override
            public void updateUI(String data, boolean fromCache) {
                super.updateUI(data, fromCache);
                // code and message are read only after super.updateUI has run. On 200 the
                // refresh event is posted before finish(), so subscribers such as
                // TransferredActivity close as well.
                if (mCode == 200) {
                    EventBus.getDefault().post(new ApplyDetailEvent());
                    ToastHelper.getInstance().setText("操作成功").show();
                    finish();
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
                // Runs after finish() as well, so the dialog is dismissed on both the success and
                // failure branches.
                onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                onEndLoading();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A click that ClickUtils treats as too fast is still reported to the Sensors tracker but
        // triggers no request.
        if(ClickUtils.isFastClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (view == agreeTextView) {
            if (releaseType == 2) {
                // 退款提醒
                submitRelease();
            } else if (releaseType == 3) {
                // 放款提醒
                String url = "";
                // For a release, applyType 1 formats prepaidId into the prepaid URL and 2 formats
                // applyId into the apply URL.
                if (applyType == 1) {
                    url = String.format(ApiUrls.RELEASE_PREPAID_URL, prepaidId);
                } else if (applyType == 2) {
                    url = String.format(ApiUrls.RELEASE_APPLY_URL, applyId);
                }
                sendRequest(url);
            }
            // Logged once per accepted click on the agree button, after the request has been
            // started and whatever its outcome; any releaseType other than 2 counts as a release,
            // e.g. 3 gives "确认放款页" with code 102076.
            String pageName = releaseType == 2 ? "确认退款页" : "确认放款页";
            int code = releaseType == 2 ? 102043 : 102076;
            EventTracker.onEvent(pageName, "切出", code, EventTracker.buildParams("applyReceiptId", applyId));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 退款
     * */
    private void submitRelease() {
        // For a refund, applyType 0 posts to a fixed receipt URL with prepaidId sent as the
        // receiptId param, while applyType 1 formats applyId into the URL and sends no params.
        ApplyTypeZero request = null;
        if (applyType == 0) {
            request = new ApplyTypeZero(ApiUrls.REFUND_RECEIPT_URL);
            request.addParam("receiptId", prepaidId);
        } else if (applyType == 1) {
            String apiUrlAdd = String.format(ApiUrls.REFUND_APPLY_URL, applyId);
            request = new ApplyTypeZero(apiUrlAdd);
        }
        netUtil.request(request, new JsonResponseCallback(){
            @Override
            public void onStarted() {
                super.onStarted();
                ReleaseActivity.this.onStartLoading("数据请求中，请稍后...");
            }

            @Override
            public void parseJson(JSONObject result, boolean fromCache) throws Exception {
                super.parseJson(result, fromCache);

                if (mCode == 200) {
                }
            }

            @Override
            public void updateUI(String data, boolean fromCache) {
                super.updateUI(data, fromCache);
                // Same outcome handling as sendRequest: the event is posted before finish() so
                // listeners refresh while this screen closes.
                if (mCode == 200) {
                    EventBus.getDefault().post(new ApplyDetailEvent());
                    ToastHelper.getInstance().setText("操作成功").show();
                    finish();
                } else {
                    ToastHelper.getInstance().setText(message).show();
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

    @Override
    protected void onResume() {
        super.onResume();

        // The page name here must equal the one passed to onPageEnd in onPause so TalkingData
        // pairs the two calls.
        TCAgent.onPageStart(ZcqApplication.instance(), "放款提醒页");

        String pageName = releaseType == 2 ? "确认退款页" : "确认放款页";
        // Load codes follow the same rule as the click codes: 2 gives 102041, anything else
        // 102092.
        int code = releaseType == 2 ? 102041 : 102092;
        EventTracker.track(pageName, "加载", code);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "放款提醒页");

        String pageName = releaseType == 2 ? "确认退款页" : "确认放款页";
        int code = releaseType == 2 ? 102042 : 102093;
        EventTracker.track(pageName, "切出", code);
    }
}
