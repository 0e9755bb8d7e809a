/*
 * Shows one rebate record, either a rebate detail (type 6) or an estimated income (type 7), taken
 * from the "type" and "code" extras. initView sets the screen up for that type and calls
 * loadRebateDetail, which stores the parsed RebateModel and then draws it with showRebateDetail.
 * The stored model is used by the click handlers: for type 6 the counselor's number can be called,
 * the price edited, or the rebate confirmed. A PriceChangedEvent received over EventBus reloads
 * the record, and registration lasts from onCreate to onDestroy.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.net.ApplyTypeZero;
import com.torrerel.zcqapp.applyjob.net.ApplyTypeOne;
import com.torrerel.zcqapp.applyjob.event.PriceChangedEvent;
import com.torrerel.zcqapp.applyjob.model.RebateModel;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.orders.event.PaySuccessEvent;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.PhoneCallHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class RebateDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Comes from the "type" extra and defaults to 0. Only 6 and 7 pick a title, the visible views
     * and a detail URL; any other value leaves all three unset.
     */
    private int rebateType;
    /**
     * Server-side code of the record, put into the detail URL and passed on to
     * ModifyMoneyActivity.
     */
    private String rebateCode;

    private TextView jobNameView, applyUserView, counselorNameView,
            counselorPhoneView, companyNameView, rebatePriceView, servicePriceView, statusView, descView, confirmButton;

    private RelativeLayout statusLayout;

    /**
     * Stays null until a detail request returns code 200 and is replaced on each later successful
     * reload. The click handlers and the permission result check it before use.
     */
    private RebateModel rebateModel;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            rebateType = bundle.getInt("type", 0);
            rebateCode = bundle.getString("code");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so the activity receives PriceChangedEvent only
        // while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_rebate_detail_layout);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);

        jobNameView = (TextView) findViewById(R.id.post_name);
        applyUserView = (TextView) findViewById(R.id.apply_user_content);
        counselorNameView = (TextView) findViewById(R.id.fuwu_text_name);
        counselorPhoneView = (TextView) findViewById(R.id.fuwu_text_phone);
        counselorPhoneView.setOnClickListener(this);
        companyNameView = (TextView) findViewById(R.id.company_name);
        rebatePriceView = (TextView) findViewById(R.id.money_name);
        servicePriceView = (TextView) findViewById(R.id.fuwu_text_money);
        servicePriceView.setOnClickListener(this);
        statusLayout = (RelativeLayout) findViewById(R.id.rebate_status_relative);
        statusView = (TextView) findViewById(R.id.rebate_text_status_name);
        descView = (TextView) findViewById(R.id.rebate_desc_content);
        confirmButton = (TextView) findViewById(R.id.confirm_rebate);
        confirmButton.setOnClickListener(this);

        // Title: type 6 shows "返佣详情" (rebate detail) and type 7 shows "预估收益" (estimated income).
        if (rebateType == 6) {
            titleBar.setTitle("返佣详情");
        } else if (rebateType == 7) {
            titleBar.setTitle("预估收益");
        }

        // Editing the price and confirming apply only to type 6, so type 7 hides both views. Their
        // click listeners stay attached but cannot be reached while the views are gone.
        if (rebateType == 6) {
            servicePriceView.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
        } else if (rebateType == 7) {
            servicePriceView.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
        }


        loadRebateDetail();
    }

    /**
     * 加载详情请求
     */
    private void loadRebateDetail() {
        // Both URL formats take rebateCode as their only argument, for example the code "R1"
        // filled into REBATE_DETAIL_URL for type 6.
        String url = "";
        if (rebateType == 6) {
            url = String.format(ApiUrls.REBATE_DETAIL_URL, rebateCode);
        } else if (rebateType == 7) {
            url = String.format(ApiUrls.ESTIMATE_INCOME_DETAIL_URL, rebateCode);
        }
        ApplyTypeZero request = new ApplyTypeZero(url);
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject json, boolean isCache) throws Exception {
                // mCode is read after the base parsing, and the model is built only from the
                // "data" object of a 200 reply. Any other code leaves the previous model in place.
                super.parseJson(json, isCache);
                if (mCode == 200) {
                    RebateDetailActivity.this.rebateModel = new RebateModel(json.optJSONObject("data"));
                }
            }

            @Override
            public void updateUI(String status, boolean isCache) {
                super.updateUI(status, isCache);

                // On 200 the view is drawn only if a model exists. On any other code the server's
                // message is shown and the current view is left unchanged.
                if (mCode == 200) {
                    if (RebateDetailActivity.this.rebateModel != null) {
                        RebateDetailActivity.this.showRebateDetail(RebateDetailActivity.this.rebateModel);
                    }
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }

            }
        });
    }

    /**
     * 返佣赋值
     */
    private void showRebateDetail(RebateModel rebateModel) {
        // The four text fields show an empty string when the value is empty or the literal text
        // "null". Price and status are written without that check.
        if (rebateModel != null) {
            jobNameView.setText(!TextUtils.isEmpty(rebateModel.getJobName()) && !"null".equals(rebateModel.getJobName()) ? rebateModel.getJobName() : "");
            applyUserView.setText(!TextUtils.isEmpty(rebateModel.getCuserName()) && !"null".equals(rebateModel.getCuserName()) ? rebateModel.getCuserName() : "");
            counselorNameView.setText(!TextUtils.isEmpty(rebateModel.getCounselor()) && !"null".equals(rebateModel.getCounselor()) ? rebateModel.getCounselor() : "");
            companyNameView.setText(!TextUtils.isEmpty(rebateModel.getCompanyName()) && !"null".equals(rebateModel.getCompanyName()) ? rebateModel.getCompanyName() : "");
            // Adds the yuan sign after the price, so a price of "120" is shown as "120元".
            rebatePriceView.setText(String.format("%s元", rebateModel.getRebatePrice()));
            statusView.setText(rebateModel.getRebateStatus());
            // The remark line is shown only when there is a real description, formatted as "备注："
            // followed by the text. Otherwise it is hidden, so an old remark does not remain after
            // a reload.
            if (!TextUtils.isEmpty(rebateModel.getDescription()) && !"null".equals(rebateModel.getDescription())) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(String.format("备注：%s", rebateModel.getDescription()));
            } else {
                descView.setVisibility(View.GONE);
            }


        }
    }

    /**
     * 确认返佣
     */
    private void confirmRebate() {
        // The loading dialog is dismissed in both updateUI and onError, so it closes however the
        // request ends.
        onStartLoading("提交数据中，请稍后......");
        // Callers check that rebateModel is non-null first, because the URL is built from its id.
        String url = String.format(ApiUrls.CONFIRM_REBATE_URL, rebateModel.getId());
        ApplyTypeOne request = new ApplyTypeOne(url);
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject json, boolean isCache) throws Exception {
                super.parseJson(json, isCache);

            }

            @Override
            public void updateUI(String status, boolean isCache) {
                super.updateUI(status, isCache);

                // On success the screen shows the server message, posts PaySuccessEvent so other
                // screens can react, and then closes itself.
                if (mCode == 200) {
                    ToastHelper.getInstance().setText(message).show();
                    EventBus.getDefault().post(new PaySuccessEvent());
                    RebateDetailActivity.this.finish();
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
                RebateDetailActivity.this.onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                RebateDetailActivity.this.onEndLoading();
            }
        });

    }

    /**
     * 拨打电话
     */
    private void showCallDialog(final String phone) {
        // The popup is shown before it is filled in. When the number is empty it is dismissed
        // straight away, so nothing stays on screen.
        final ConfirmPopupWindow popup = new ConfirmPopupWindow(this);
        popup.show();

        String mobile = phone;
        if (TextUtils.isEmpty(phone)) {
            mobile = "";
        }

        if (!TextUtils.isEmpty(mobile)) {
            final String finalMobile = mobile;
            popup.setCancelHidden(false).setOkText("呼叫").setMessage(mobile).setOkListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    popup.dismiss();
                    try {
                        // FLAG_ACTIVITY_NEW_TASK is set on the call intent. CALL_PHONE is checked
                        // again at the moment of the tap, since the permission may have changed
                        // after the dialog opened. A missing permission and any exception raised
                        // here both end in the same toast asking for phone permission.
                        Intent view = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + finalMobile));
                        view.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        if (ActivityCompat.checkSelfPermission(RebateDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ToastHelper.getInstance().setText("请允许示例APP电话权限").show();
                        } else {
                            RebateDetailActivity.this.startActivity(view);
                        }
                    } catch (Exception e) {
                        ToastHelper.getInstance().setText("请允许示例APP电话权限").show();
                    }
                    // The tap is tracked after the handling, whether or not the call started.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }).setCancelListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    popup.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            popup.dismiss();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A fast repeat tap is still tracked but does nothing else.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        Intent intent = new Intent();
        if (v == counselorPhoneView) {
            if (rebateModel != null && !TextUtils.isEmpty(rebateModel.getCounselorMobile())) {
                // The dialog opens only when the helper's check returns true. Otherwise
                // onRequestPermissionsResult can open it later, once request code 33 is granted.
                if (PhoneCallHelper.getInstance().checkCallPermission(this)) {
                    showCallDialog(rebateModel.getCounselorMobile());
                }
            }
        } else if (v == servicePriceView) {
            if (rebateModel != null) {
                // The extras for ModifyMoneyActivity carry the rebate code under "type", the
                // current price under "index" and the description under "code".
                intent.setClass(this, ModifyMoneyActivity.class);
                intent.putExtra("type", rebateCode);
                intent.putExtra("index", rebateModel.getRebatePrice());
                intent.putExtra("code", rebateModel.getDescription());
                startActivity(intent);
            }
        } else if (v == confirmButton) {
            // the detail may not be loaded yet
            if (rebateModel != null) {
                confirmRebate();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Subscribe
    public void onRefreshPriceData(PriceChangedEvent event) {
        // Sends a fresh detail request. The screen is redrawn only if that request returns 200.
        loadRebateDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is used in onPause, so each start is matched by an end.
        TCAgent.onPageStart(ZcqApplication.instance(), "返佣详情页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "返佣详情页面");
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so no event reaches the activity after this point.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For request code 33, a grant reopens the call dialog and a denial asks the user to allow
        // the call permission. Other codes go to the base class.
        if (requestCode == 33) {
            // Only the first grant result is checked, and an empty array does nothing. A grant
            // reads the number from the current rebateModel, not from the earlier tap.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (rebateModel != null) {
                    showCallDialog(rebateModel.getCounselorMobile());
                }
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ToastHelper.getInstance().setText("请允许示例APP电话权限").show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
