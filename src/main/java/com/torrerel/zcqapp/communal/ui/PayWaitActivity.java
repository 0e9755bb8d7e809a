/*
 * Shows a pending payment with its amount, order type and project type, all taken from intent
 * extras, and runs payment from the pay button. Payment is a chain of two requests:
 * loadApplyReceipt fetches receipt info for payId, then signOrder sends that info to the sign
 * endpoint. signOrder hands the returned order info, amount and union order id to
 * PayHelper.getOrderSing. The payment result returns through onActivityResult, where request 201
 * with result 200 adds applyId, calls PayHelper.onPaySuccess and closes the page. Each request
 * opens the loading popup in onStarted and closes it on error or once the chain ends.
 */
package com.torrerel.zcqapp.communal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.orders.request.DefaultOrderType;
import com.torrerel.zcqapp.orders.request.ServiceOrderType;
import com.torrerel.zcqapp.orders.model.PayHelper;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.ClickUtils;

import org.json.JSONObject;

/**
 * @ClassName: PayWaitActivity
 * @Description:待支付
 */
public class PayWaitActivity extends BaseActivity implements View.OnClickListener {
    private TextView orderTypeDesc, orderTypeView, payButton, totalMoneyView;
    /**
     * Filled from extras; each stays null when its key is absent.
     */
    private String payId, orderType, projectType, totalPrice, applyId;
    /**
     * Read from "extra_key" and false when absent; true puts the screen into its already-paid
     * state.
     */
    private boolean paid;
    private long lastSearchTime;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            payId = bundle.getString("ORDER_PAYID");
            totalPrice = bundle.getString("TOTAL_PRICE");
            orderType = bundle.getString("ORDER_TYPE");
            projectType = bundle.getString("PROJECT_TYPE");
            paid = bundle.getBoolean("extra_key");
            lastSearchTime = bundle.getLong("lastSearchTime");
            applyId = bundle.getString("APPLY_ID");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_pay_wait);
        BaseWhiteTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("待支付");
        titleBar.bindActivity(this);

        orderTypeDesc = findViewById(R.id.order_type_desc);
        orderTypeView = findViewById(R.id.order_type_view);
        payButton = findViewById(R.id.pay_button);
        totalMoneyView = findViewById(R.id.total_money_view);

        payButton.setOnClickListener(this);

        // A null or empty totalPrice shows as 0.0; a non-numeric string makes Double.valueOf throw
        // NumberFormatException.
        double totalPriceValue = 0.0d;
        //如果为空，不进行转换
        if(!StringUtils2.isEmpty(totalPrice)){
            totalPriceValue = Double.valueOf(totalPrice);
        }

        // The amount formatted by DateUtils.formatPrice is shown after a "¥" sign.
        totalMoneyView.setText(String.format("¥%s", DateUtils.formatPrice(totalPriceValue)));
        // An empty order type is shown as "无".
        orderTypeDesc.setText(StringUtils2.isEmpty(orderType) ? "无" : orderType);
        orderTypeView.setText(projectType);

        //判断是否已经支付保证金
        if(paid){
            // Already paid: the button is disabled and relabelled, and the title is blanked.
            payButton.setEnabled(false);
            payButton.setText("已支付");
            titleBar.setTitle("");
        }

    }

    @Override
    public void onClick(View v) {
        if(ClickUtils.isFastClick()){
            return;
        }
        if (v == payButton) {
            loadApplyReceipt();                         //请求订单信息用于支付
        }
    }
    /**
     * 支付流程
     */
    private void loadApplyReceipt() {
        String url = String.format(ApiConstants.APPLY_RECEIPT_URL, payId);
        DefaultOrderType request = new DefaultOrderType(url);
        netUtil.request(request, new JsonResponseCallback() {
            // Set in parseJson and read in updateUI; it stays null when "data" is absent, and that
            // null is passed on to signOrder.
            String applyReceiptInfo;

            @Override
            public void onStarted() {
                super.onStarted();
                onStartLoading("数据加载中，请稍后...");
            }

            @Override
            public void parseJson(JSONObject jsonObject, boolean isCache) throws Exception {
                super.parseJson(jsonObject, isCache);
                if (mCode == 200) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        applyReceiptInfo = data.optString("applyReceiptInfo");
                    }
                }
            }

            @Override
            public void updateUI(String result, boolean isFromCache) {
                super.updateUI(result, isFromCache);
                // On 200 the loading popup is left open, because signOrder shows it again and
                // closes it at the end of the chain. Any other code closes it and toasts the
                // server message.
                if (mCode == 200) {
                    signOrder(applyReceiptInfo);
                }else{
                    onEndLoading();
                    ToastUtils.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // A transport error only closes the loading popup; no message is shown.
                onEndLoading();
            }
        });
    }

    /**
     * Posts the receipt info as orderInfoList with an empty productList.
     */
    private void signOrder(String applyReceiptInfo){
        ServiceOrderType request = new ServiceOrderType(ApiConstants.ORDER_SIGN_URL);
        request.addParam("productList", "");
        request.addParam("orderInfoList", applyReceiptInfo);
        netUtil.request(request, new JsonResponseCallback() {
            String unionOrderId;
            double totalAmount;
            String orderInfo;

            @Override
            public void onStarted() {
                super.onStarted();
                onStartLoading("数据加载中，请稍后...");
            }

            @Override
            public void parseJson(JSONObject jsonObject, boolean isCache) throws Exception {
                super.parseJson(jsonObject, isCache);
                if (mCode == 200) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        unionOrderId = data.optString("unionOrderId");
                        // optDouble yields NaN when "totalAmount" is missing.
                        totalAmount = data.optDouble("totalAmount");
                        orderInfo = data.optString("orderInfo");
                    }
                }
            }

            @Override
            public void updateUI(String result, boolean isFromCache) {
                super.updateUI(result, isFromCache);
                if (mCode == 200) {
                    // Starts the payment with the signed order, then logs the pay click together
                    // with orderInfo.
                    PayHelper.getOrderSing(PayWaitActivity.this, orderInfo, totalAmount, unionOrderId);

                    //点击待支付(簽章)
                        EventTracker.onEvent("支付保证金页面", "点击支付", 102008, EventTracker.buildParams( "orderInfo", orderInfo));

                } else {
                    ToastUtils.getInstance().setText(message).show();
                }
                // Runs after both branches, ending the loading popup that was opened for the
                // chain.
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
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 201 with result 200 is handled; APPLY_ID is added to the returned intent
        // before it reaches PayHelper.onPaySuccess, and the page then closes.
        if (resultCode == 200 && requestCode == 201) {
            data.putExtra("APPLY_ID", applyId);
            PayHelper.onPaySuccess(this, data);
            finish();
        }
    }
}
