/*
 * A form for requesting either a payout (index 9) or a refund (index 10) on an application, with
 * the amount prefilled from the paid price and a description field. A watcher on the amount limits
 * it to two decimals and normalises a leading dot or extra leading zeros. On submit, the code
 * checks the description and checks that the amount does not exceed the paid price. It then posts
 * to the server, and on code 200 it posts ApplySubmitEvent and finishes. Refund mode also shows a
 * call link that opens a confirm popup and dials the support number only when CALL_PHONE is
 * granted.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.net.ApplyTypeOne;
import com.torrerel.zcqapp.applyjob.event.ApplySubmitEvent;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.commonbase.util.EventTracker;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Message: 申请放款和退款页面
 */
public class ReimburseActivity extends BaseActivity implements View.OnClickListener {
    private EditText moneyEdit;
    private TextView moneyView;
    private EditText describeEdit;
    private TextView reasonView;
    private TextView hintView;
    private TextView wordCountView;
    private TextView callView;
    private Button submitButton;
    /**
     * The paid amount from the PRICE extra, 0 when absent; any entered amount must not exceed it.
     */
    private double price;
    private String applyId;
    /**
     * The screen mode from the "index" extra: 9 is payout, 10 is refund. Any other value keeps the
     * layout's default texts, and the submit button then sends nothing.
     */
    private int index;
    private ConfirmPopupWindow popupWindow;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when the extra is missing, which leaves the screen in neither mode.
            index = extras.getInt("index");
            applyId = extras.getString("APPLY_ID");
            price = extras.getDouble("PRICE", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_reimburse);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        moneyEdit = (EditText) findViewById(R.id.peiceedit);
        moneyView = (TextView) findViewById(R.id.reimburse_money);
        describeEdit = (EditText) findViewById(R.id.edit_view_miao);
        reasonView = (TextView) findViewById(R.id.reimburse_why);
        hintView = (TextView) findViewById(R.id.tui_hint);
        submitButton = (Button) findViewById(R.id.submit_view);
        wordCountView = (TextView) findViewById(R.id.right_num_view);
        submitButton.setOnClickListener(this);
        callView = (TextView) findViewById(R.id.text_view_hint);
        callView.setOnClickListener(this);

        //申请放款
        if (index != 0 && index == 9) {
            titleBar.setTitle("申请放款");
            reasonView.setVisibility(View.GONE);
            hintView.setText("放款金额(元)：");
            describeEdit.setHint("放款申请说明");
            moneyEdit.setHint("请输入放款金额");
            callView.setVisibility(View.GONE);
        } else {
            //申请退款
            if (index != 0 && index == 10) {
                titleBar.setTitle("申请退款");
                hintView.setText("退款金额(元)：");
                describeEdit.setHint("请说明退款原因");
                moneyEdit.setHint("请输入退款金额");
                reasonView.setVisibility(View.GONE);
                callView.setVisibility(View.VISIBLE);
            }
        }
        moneyEdit.setVisibility(View.VISIBLE);
        // The text is set before the watcher is attached, so the prefill is not trimmed: a price
        // of 12.345 shows as "12.345", and a price of 0 shows as "0.0".
        moneyEdit.setText(String.valueOf(price));
        moneyEdit.setSelection(String.valueOf(price).length()); // 让光标在最后
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two digits after the dot: for "12.345" the dot is at 2, and
                // 6-1-2=3 is more than 2, so the text becomes "12.34". setText runs the watcher
                // again with the shortened text.
                if (s.toString().contains(".")) {
                    if ((s.length() - 1 - s.toString().indexOf(".")) > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        moneyEdit.setText(s);
                        moneyEdit.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so only a lone "." is turned into "0.",
                // with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    moneyEdit.setText(s);
                    moneyEdit.setSelection(2);
                }

                //防止多个0
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
                    moneyEdit.setText(s.subSequence(0, 1));
                    moneyEdit.setSelection(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        describeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateWordCount(s);
            }
        });

        popupWindow = new ConfirmPopupWindow(this);
    }

    /**
     * 更新字数统计
     *
     * @param editable Editable
     */
    private void updateWordCount(Editable editable) {
        // An empty field shows the limit hint; otherwise the counter reads, for example, "37/100"
        // for 37 characters.
        if (editable.length() == 0) {
            wordCountView.setText("100字以内");
        } else {
            wordCountView.setText(String.format("%s/%s", editable.length(), 100));
        }
    }

    /**
     * 验证申请退款金额
     */
    public boolean validateRefundMoney() {
        // The local price shadows the field; the entered text is compared with this.price, the
        // paid amount. Equal amounts pass: with a price of 50, "50" returns true and "50.01" shows
        // the toast and returns false. Empty input returns false without a toast, and text that is
        // not a number makes parseDouble throw.
        String price = moneyEdit.getText().toString().trim();
        if (price.length() > 0) {
            if (Double.parseDouble(price) > this.price) {
                ToastHelper.getInstance().setText("您输入的金额不能大于支付金额").show();
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 申请放款提交
     *
     * @param requestUrl
     */
    private void submitReimburse(String requestUrl) {
        // Payout checks the description before the amount, while submitRefund checks the amount
        // first.
        String describe = describeEdit.getText().toString().trim();
        if (checkEmpty(describe, "请描述放款说明", describeEdit)) {
            return;
        }
        // The untrimmed text is sent as the price, while validateRefundMoney trims it only for the
        // comparison.
        String price = moneyEdit.getText().toString();
        if (TextUtils.isEmpty(price)) {
            ToastHelper.getInstance().setText("您输入退款金额").show();
        } else {
            if (!validateRefundMoney()) {
                ToastHelper.getInstance().setText("您输入的金额不能大于支付金额").show();
            } else {
                //申请放款
                ApplyTypeOne applyReceiptRequest = new ApplyTypeOne(requestUrl);
                applyReceiptRequest.addParam("price", price);
                applyReceiptRequest.addParam("describe", describe);
                // Unlike the refund path, no loading dialog is shown, and an error leaves the
                // screen open with the base callback's handling.
                netUtil.request(applyReceiptRequest, new JsonResponseCallback() {
                    @Override
                    public void parseJson(JSONObject result, boolean fromCache) throws Exception {
                        super.parseJson(result, fromCache);
                        if (mCode == 200) {
                        }
                    }

                    @Override
                    public void updateUI(String result, boolean fromCache) {
                        super.updateUI(result, fromCache);
                        if (mCode == 200) {
                            // Posted before finish so that other screens listening for
                            // ApplySubmitEvent can refresh.
                            EventBus.getDefault().post(new ApplySubmitEvent());
                            ToastHelper.getInstance().setText("申请成功，等待中").show();
                            finish();
                        } else {
                            // A non-200 response keeps the screen open and shows the server's
                            // message.
                            ToastHelper.getInstance().setText(message).show();
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        super.onError(volleyError);
                    }
                });
            }
        }
    }


    /**
     * C申请退款提交
     */
    private void submitRefund() {
        String price = moneyEdit.getText().toString();

        if (TextUtils.isEmpty(price)) {
            ToastHelper.getInstance().setText("您输入退款金额").show();
        } else {
            if (!validateRefundMoney()) {
                ToastHelper.getInstance().setText("您输入的金额不能大于支付金额").show();
            } else {
                String describe = describeEdit.getText().toString().trim();
                if (checkEmpty(describe, "请描述事情的原因", describeEdit)) {
                    return;
                }

                //申请退款
                onStartLoading("数据提交中，请稍后...");

                // The refund endpoint takes the apply id, description and amount as parameters
                // rather than in the URL.
                ApplyTypeOne cApplyRefundRequest = new ApplyTypeOne(ApiUrls.C_APPLY_REFUND);
                cApplyRefundRequest.addParam("description", describe);
                cApplyRefundRequest.addParam("applyId", applyId);
                cApplyRefundRequest.addParam("refundMoney", price);
                netUtil.request(cApplyRefundRequest, new JsonResponseCallback() {
                    @Override
                    public void parseJson(JSONObject result, boolean fromCache) throws Exception {
                        super.parseJson(result, fromCache);
                    }

                    @Override
                    public void updateUI(String result, boolean fromCache) {
                        super.updateUI(result, fromCache);
                        if (mCode == 200) {
                            ToastHelper.getInstance().setText("申请成功请等待").show();
                            EventBus.getDefault().post(new ApplySubmitEvent());
                            finish();
                        } else {
                            ToastHelper.getInstance().setText(message).show();
                        }
                        onEndLoading();
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        super.onError(volleyError);
                        onEndLoading();
                    }
                });
            }
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

//        防止快速点击事件重复触发
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v == submitButton) {
            if (index != 0) {
                // The tracking name and event id follow the mode: payout values for 9, refund
                // values for any other non-zero index.
                EventTracker.onEvent(index == 9 ? "申请放款页" : "申请退款页", "提交数据", index == 9 ? 102039 : 102066,
                        EventTracker.buildParams("applyReceiptId", applyId));

                if (index == 10) {
                    //c申请退款
                    submitRefund();
                } else {
                    if (index == 9) {
                        //申请放款
                        String requestUrlFormat = ApiUrls.APPLY_RECEIPT;
                        // The payout URL is built by formatting the apply id into the
                        // APPLY_RECEIPT template.
                        submitReimburse(String.format(requestUrlFormat, applyId));
                    }
                }
            }

        } else {
            if (v == callView) {
                // The call link is visible only in refund mode, so this branch runs only there.
                showCallDialog(getResources().getString(R.string.master_about_tell_num));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The popup is shown before its content is set. With an empty phone it opens with no title,
     * message or button listeners.
     */
    public void showCallDialog(final String phone) {
        popupWindow.show();
        if (!TextUtils.isEmpty(phone)) {
            popupWindow.setTitle(getResources().getString(R.string.master_tell_text))
                    .setMessage(phone)
                    .setOkListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            try {
                                // ACTION_CALL needs CALL_PHONE, which is checked here but not
                                // requested; without it only a toast appears. The catch shows the
                                // same toast if building or starting the call throws.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (ActivityCompat.checkSelfPermission(ReimburseActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    ToastHelper.getInstance().setText("请允许示例APP电话权限").show();
                                } else {
                                    startActivity(intent);
                                }
                            } catch (Exception e) {

                                ToastHelper.getInstance().setText("请允许示例APP电话权限").show();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }).setCancelListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    popupWindow.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Returns true when the text is empty so the caller stops; it also focuses the field and opens
     * the keyboard for it.
     */
    private boolean checkEmpty(String text, String hint, EditText editText) {
        if (TextUtils.isEmpty(text)) {
            ToastHelper.getInstance().setText(hint).show();
            editText.requestFocus();
            showKeyBoard(editText);

            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both modes report the refund page name; it must match the name in onPageEnd for TCAgent
        // to pair the calls.
        TCAgent.onPageStart(ZcqApplication.instance(), "申请退款页");
        // Event ids 102037/102038 are for payout and 102064/102065 for refund, chosen the same way
        // in onResume and onPause.
        EventTracker.trackEvent(index == 9 ? "申请放款页" : "申请退款页", "加载", index == 9 ? 102037 : 102064);
    }


    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "申请退款页");

        EventTracker.trackEvent(index == 9 ? "申请放款页" : "申请退款页", "切出", index == 9 ? 102038 : 102065);

    }
}
