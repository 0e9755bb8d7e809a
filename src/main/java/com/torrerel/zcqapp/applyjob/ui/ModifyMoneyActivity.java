/*
 * Edits an amount and a remark for one rebate entry and saves them to the server. The intent
 * supplies the starting amount, the remark, and the type that is formatted into the update URL.
 * The title bar's save button runs submitRebate, which checks the amount and sends it. On success
 * it posts a PriceChangedEvent and closes the page, and on failure it shows the server message.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.event.PriceChangedEvent;
import com.torrerel.zcqapp.applyjob.request.RebateUpdateRequest;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ModifyMoneyActivity extends BaseActivity {

    private EditText rebateDescInput;
    private EditText rebateNameInput;

    /**
     * Starting amount shown in the amount field. It is 0 when the extra is missing.
     */
    private int index;
    /**
     * Goes into the MODIFY_REBATE_PRICE URL template in submitRebate.
     */
    private String type;
    /**
     * Starting remark. An empty value or the literal text "null" shows as an empty field.
     */
    private String code;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            index = bundle.getInt("index", 0);
            type = bundle.getString("type");
            code = bundle.getString("code");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_modify_rebate_price_layout);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("修改金额");
        titleBar.setSubmitButtonText("保存");
        titleBar.setSubmitOnClick(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                submitRebate();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rebateDescInput = (EditText) findViewById(R.id.rebate_desc_content);
        rebateNameInput = (EditText) findViewById(R.id.resume_edit_name_content);
        // The int is shown as text, so 120 becomes "120".
        rebateNameInput.setText(String.format("%s",index));
        rebateDescInput.setText( TextUtils.isEmpty(code) || "null".equals(code) ? "" : code);
        // Puts the caret after the prefilled amount.
        rebateNameInput.setSelection(rebateNameInput.getText().length());
    }

    /**
     * 提交款项
     */

    private void submitRebate() {
        String remark = rebateDescInput.getText().toString().trim();
        String rebateValue = rebateNameInput.getText().toString().trim();
        // Emptiness is checked first. Non-digits or values outside the int range, which
        // Integer.parseInt rejects, get the same message.
        if (TextUtils.isEmpty(rebateValue)) {
            ToastHelper.getInstance().setText("请填写正确的金额").show();
        } else {
            int value;
            try {
                // For example, "150" gives 150, while "12.5" or "abc" throws and ends the submit
                // with the toast.
                value = Integer.parseInt(rebateValue);
            } catch (NumberFormatException e) {
                ToastHelper.getInstance().setText("请填写正确的金额").show();
                return;
            }
            // The remark is sent trimmed and may be empty.
            String subUrl = String.format(ApiUrls.MODIFY_REBATE_PRICE,type);
            RebateUpdateRequest request = new RebateUpdateRequest(subUrl, value,remark);
            netUtil.request(request, new JsonResponseCallback() {
                @Override
                public void parseJson(JSONObject response, boolean cache) throws Exception {
                    super.parseJson(response, cache);

                }

                @Override
                public void updateUI(String message, boolean redirect) {
                    super.updateUI(message, redirect);
                    // Success is handled in updateUI when mCode is 200: listeners are
                    // notified before the page finishes.
                    if (mCode == 200) {
                        ToastHelper.getInstance().setText(message).show();
                        EventBus.getDefault().post(new PriceChangedEvent());
                        finish();
                    } else {
                        // On failure the page stays open and shows the server's message.
                        ToastHelper.getInstance().setText(message).show();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    super.onError(error);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "修改金额页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "修改金额页面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
