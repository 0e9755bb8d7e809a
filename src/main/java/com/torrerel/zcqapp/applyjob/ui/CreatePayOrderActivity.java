/*
 * Screen for creating a payment-collection order against an application whose id arrives in the
 * intent extras. initView builds the form, attaches input watchers to the amount and description
 * fields, and starts loadPayTypes, which fills payTypeList from the server. Tapping the type label
 * opens a popup fed by that list, or by two built-in types while the list is still empty. Either
 * the title bar's submit action or the submit button runs submitOrder, which checks the three
 * inputs in order, posts them, and on success broadcasts ApplyDetailEvent and closes. onResume and
 * onPause report page start and end to analytics.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.net.ApplyTypeZero;
import com.torrerel.zcqapp.applyjob.net.ApplyTypeOne;
import com.torrerel.zcqapp.applyjob.model.ApplyDetailEvent;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.users.widget.SelectModelPopwindow;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.commonbase.util.EventTracker;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: Class: 发起收款
 */

public class CreatePayOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "APPLY_ID" extra in getBundle and sent as applyId; stays null when the intent
     * carries no extras.
     */
    private String applyId;

    private EditText descriptionEdit;
    private EditText amountEdit;
    private Button submitButton;
    /**
     * Filled only by the pay-type response in loadPayTypes, so it stays empty until that request
     * succeeds; onClick falls back to default types while it is empty.
     */
    private ArrayList<String> payTypeList = new ArrayList<>();
    private SelectModelPopwindow<String> payTypePopwindow;
    private TextView payTypeText;
    private TextView countText;

    //收款类型选择的监听
    private SelectModelPopwindow.ISelectModelListener<String> payTypeListener =
            new SelectModelPopwindow.ISelectModelListener<String>() {
                // Runs when a type is picked: closes the popup and writes the label into
                // payTypeText, which submitOrder later reads and sends as projectType.
                public void onGetData(int type, int index, String pay, String oldPay) {
                    payTypePopwindow.dismiss();
                    payTypeText.setText(pay);
                }
            };

    @Override
    protected void getBundle() {
        super.getBundle();

        // getExtras returns null when the launching intent had no extras, hence the guard.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            applyId = extras.getString("APPLY_ID");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_create_pay_order);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.master_create_order_title));
        titleBar.setSubmitButtonText(getResources().getString(R.string.master_manage_job_submit));
        // The title bar action logs the submit event with the application id, then submits; unlike
        // the submit button, it does not pass through the fast double-click check in onClick.
        titleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent("发起收款", "提交数据", 102031, EventTracker.buildParams("applyId", applyId));
                submitOrder();
            }
        });
        descriptionEdit = findViewById(R.id.edit_text_order);
        amountEdit = findViewById(R.id.edit_text_num);
        submitButton = findViewById(R.id.submit_btn_view);
        submitButton.setOnClickListener(this);
        payTypeText = findViewById(R.id.num_pay_type_text);
        payTypeText.setOnClickListener(this);
        countText = findViewById(R.id.right_num_view);

        payTypePopwindow = new SelectModelPopwindow<>(CreatePayOrderActivity.this, payTypeListener, "", "");
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the amount at two decimal places: for "12.345" the dot sits at index 2, so
                // 6 - 1 - 2 = 3 digits follow it. The text is cut to its first 2 + 3 = 5
                // characters, "12.34", and the cursor moves to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        // setText fires this watcher again with the new text, so the later checks
                        // also run on it in that nested call.
                        amountEdit.setText(s);
                        amountEdit.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the dot, so the amount
                // never starts with a bare decimal point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    amountEdit.setText(s);
                    amountEdit.setSelection(2);
                }

                // Forbids leading zeros: when the text starts with "0" and the second character is
                // not ".", only the "0" is kept. Typing "05" leaves "0", while "0.5" is allowed.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        amountEdit.setText(s.subSequence(0, 1));
                        amountEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Using afterTextChanged keeps the counter in step with every edit, including
                // deletions down to empty.
                updateCountText(s);
            }
        });

        loadPayTypes();
    }

    /**
     * 更新描述的字数提示
     */
    private void updateCountText(Editable s) {
        // Empty text shows the "within 100 characters" hint; otherwise it shows the current length
        // over 100, so 7 characters give "7/100". The 100 is only displayed here; this method does
        // not enforce any length limit.
        if (s.length() == 0) {
            countText.setText("100字以内");
        } else {
            countText.setText(String.format("%s/%s", s.length(), 100));
        }
    }

    //获取收款类型数据
    private void loadPayTypes() {
        ApplyTypeZero payTypeRequest = new ApplyTypeZero(ApiUrls.PAY_TYPE_LIST);
        netUtil.request(payTypeRequest, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject respanse, boolean cache) throws Exception {
                super.parseJson(respanse, cache);
                // Only a 200 code adds entries. Each element of "data" is appended as a string, in
                // server order, to the list already held, and a missing array leaves the list
                // unchanged.
                if (mCode == 200) {
                    JSONArray dataArray = respanse.optJSONArray("data");
                    if (dataArray != null && payTypeList != null) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            payTypeList.add(dataArray.optString(i));
                        }
                    }
                }
            }

            @Override
            public void updateUI(String id, boolean cache) {
                super.updateUI(id, cache);
                if (mCode == 200) {
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtils reports as too-fast repeats are dropped, which guards both the
        // submit button and the popup.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (view == submitButton) {
            submitOrder();
        } else if (view == payTypeText) {
            hideKeyBoard();
            payTypePopwindow.show();
            payTypePopwindow.reset();
            // When the server list has not arrived or came back empty, the popup offers the two
            // built-in types instead.
            if (payTypeList != null && payTypeList.size() > 0) {
                payTypePopwindow.bindData(payTypeList, payTypeText);
            } else {
                ArrayList<String> list = new ArrayList<>();
                list.add("保证金");
                list.add("其他");
                payTypePopwindow.bindData(list, payTypeText);
            }
        }
    }

    private void submitOrder() {
        String description = descriptionEdit.getText().toString().trim();
        String count = amountEdit.getText().toString().trim();
        String pay = payTypeText.getText().toString().trim();
        // Checks stop at the first empty input, in the order amount, description, pay type. The
        // first two also focus their field and raise the keyboard; the last only shows a toast.
        // The amount is sent as typed, already limited by the watcher to two decimals with no
        // leading zeros.
        if (checkFieldFilled(count, "请您输入要收款的金额", amountEdit)) {
            return;
        }
        if (checkFieldFilled(description, "请您输入要收款的描述说明", descriptionEdit)) {
            return;
        }
        if (checkNotEmpty(pay, "请您选择收款类型")) {
            return;
        }
        ApplyTypeOne request = new ApplyTypeOne(ApiUrls.CREATE_PAY_ORDER);
        request.addParam("count", count);
        request.addParam("description", description);
        // applyId can be null here when the screen was opened without extras.
        request.addParam("applyId", applyId);
        request.addParam("projectType", pay);
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject response, boolean cache) throws Exception {
                super.parseJson(response, cache);
                if (mCode == 200) {

                }
            }

            @Override
            public void updateUI(String id, boolean cache) {
                super.updateUI(id, cache);
                // On success, listeners get ApplyDetailEvent before this screen closes. Otherwise
                // the server's message is shown and the form stays open.
                if (mCode == 200) {
                    ToastHelper.getInstance().setText("提交成功").show();
                    EventBus.getDefault().post(new ApplyDetailEvent());
                    CreatePayOrderActivity.this.finish();
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    /**
     * Returns true when the value is empty, meaning the caller should stop; in that case it shows
     * the message, focuses the field and opens the keyboard on it.
     */
    public boolean checkFieldFilled(String value, String message, EditText et) {
        if (TextUtils.isEmpty(value)) {
            ToastHelper.getInstance().setText(message).show();
            et.requestFocus();
            showKeyBoard(et);
            return true;
        }
        return false;
    }

    /**
     * Same true-on-empty contract as checkFieldFilled, but it only shows the message, for inputs
     * that are not edit fields.
     */
    public boolean checkNotEmpty(String value, String message) {
        if (TextUtils.isEmpty(value)) {
            ToastHelper.getInstance().setText(message).show();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed here matches the one in onPause, so the start and end calls pair
        // up. The tracker events use separate ids for load (102029) and leave (102030).
        TCAgent.onPageStart(ZcqApplication.instance(), "发起收款");
        EventTracker.track("发起收款", "加载", 102029);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "发起收款");
        EventTracker.track("发起收款", "切出", 102030);
    }
}
