/*
 * Bottom payment popup. On creation it posts the order to the pay server, uses the returned list
 * to show the wallet balance and pick a default method, and keeps the returned accessToken. The
 * pay button hands the token, order info, chosen type and price to PayUtils.onPayData. A 200
 * result closes the popup, confirms through PayUtils.onPaySuccess and posts PayResultEvent on
 * EventBus. setData must run before the popup is created, because onCreate starts the request from
 * orderInfo and userId.
 */
package com.torrerel.zcqapp.paylibrary.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.torrerel.zcqapp.paylibrary.R;
import com.torrerel.zcqapp.paylibrary.callback.OnPayResultCallback;
import com.torrerel.zcqapp.paylibrary.event.PayButtonClickEvent;
import com.torrerel.zcqapp.paylibrary.event.PayResultEvent;
import com.torrerel.zcqapp.paylibrary.ui.WayPayContents;
import com.torrerel.zcqapp.paylibrary.utils.HttpUrlContents;
import com.torrerel.zcqapp.paylibrary.utils.HttpUtils;
import com.torrerel.zcqapp.paylibrary.utils.LogUtil;
import com.torrerel.zcqapp.paylibrary.utils.PayUtils;
import com.torrerel.zcqapp.paylibrary.utils.StringUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class PayPopupWindow extends BottomPopupView {
    /**
     * Decimal text that is parsed as a BigDecimal for the balance check, so a non-numeric value
     * ends in the response handler's error toast.
     */
    private final String payPrice;//订单支付金额
    private String orderInfo; //订单信息
    private String orderPayId; //支付订单Id
    private String userId; //用户id
    private TextView tvBalanceInsufficient, tvWalletPay, tvBalance;
    /**
     * Pay type codes sent to PayUtils: 6 for the wallet, 4 for rb_wechat_check, 2 for
     * rb_alipay_check. It is 0 until the response or a radio change sets it.
     */
    private int mPayType;//当前选择的类型
    private RadioButton rbAlipay, rbWechat, rbWallet;
    private RadioGroup rgPayType;
    /**
     * Only passed on in PayButtonClickEvent and PayResultEvent; it does not change the request or
     * mPayType.
     */
    private int responsePayType;
    /**
     * Set from the server response, and still null if the pay button is tapped before that
     * response arrives.
     */
    private String accessToken;
    private LoadingDialog mdialog;

    public PayPopupWindow(@NonNull Context context, String payPrice) {
        super(context);
        this.payPrice = payPrice;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_pay;
    }


    public void setData(String orderInfo, String orderPayId, String userId) {
        this.orderInfo = orderInfo;
        this.orderPayId = orderPayId;
        this.userId = userId;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        //获取焦点
        requestFocus();
        // 设置该属性后，该View会在Window切换到前台之后获得焦点
        setFocusable(true);
        // 设置该属性后，该View才能捕获到物理按键的事件
        setFocusableInTouchMode(true);

        TextView textPrice = findViewById(R.id.tv_pay_price);
        textPrice.setText(payPrice);

        tvBalance = findViewById(R.id.tv_balance);
        tvWalletPay = findViewById(R.id.tv_wallet_pay);
        tvBalanceInsufficient = findViewById(R.id.tv_balance_Insufficient);

        rbWallet = findViewById(R.id.rb_wallet_check);
        rbWechat = findViewById(R.id.rb_wechat_check);
        rbAlipay = findViewById(R.id.rb_alipay_check);
        rgPayType = findViewById(R.id.rg_radiogroup);

        rgPayType.setOnCheckedChangeListener(mOnCheckedChangeListener);

        findViewById(R.id.tv_pay_confirm).setOnClickListener(mPayClickListener);

        // Created before onWayPay so that onStartLoading and onEndLoading have a dialog; both skip
        // the call when mdialog is null.
        mdialog = LoadingDialog.showDialog(getContext());


        onWayPay();
    }

    private void onWayPay() {

        // Both checks return before onStartLoading, so a missing orderInfo or userId only shows a
        // toast and sends no request.
        if (TextUtils.isEmpty(orderInfo)) {
            /* 通用支付参数为空 */
            Toast.makeText(getContext(), WayPayContents.getErrStr(10202), Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            Toast.makeText(getContext(), WayPayContents.getErrStr(10204), Toast.LENGTH_LONG).show();
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId); //用户id
        params.put("orderInfo", orderInfo);//通用支付参数
        params.put("clientType", "1"); //客户端类型
        params.put("mchCode", "YOUR_MCH_CODE"); //商户号
        // A new 16-character random string for each request.
        params.put("nonceStr", StringUtils.getRandomString(16));//随机字符串

        onStartLoading();

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.postForm(HttpUrlContents.SERVER_WAY_PAY_URL_V2, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    showTaost(WayPayContents.getErrStr(10601));
                    onEndLoading();
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.optInt("code");//结果
                    String message = object.optString("message");//描述

                    // Only code 200 counts as success; any other code shows the server's message.
                    if (code == 200) {
                        JSONObject jsonObject = object.optJSONObject("data");
                        if (jsonObject == null) {
                            showTaost(WayPayContents.getErrStr(10601));
                            onEndLoading();
                            return;
                        }
                        accessToken = jsonObject.optString("accessToken");
                        // A missing list makes jsonArray null, which throws in the loop and ends
                        // in the catch below with the generic error toast.
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        boolean walletEnough = false;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            int payType = jsonObject.optInt("payType");
                            // Only the entry with payType 6, the wallet, is examined; other
                            // entries are skipped.
                            if (payType == 6) {
                                double fee = jsonObject.optDouble("fee");
                                tvBalance.setText(String.format("余额总数%s元", fee));

                                BigDecimal payAmount = new BigDecimal(payPrice);
                                // String.valueOf keeps the short decimal form of the double, so
                                // 12.5 becomes 12.5 and not its full binary expansion. compareTo
                                // ignores scale: a balance of 12.5 against a price of "10.00"
                                // gives 1 and enables the wallet, while 8.0 gives -1 and disables
                                // it.
                                BigDecimal balance = new BigDecimal(String.valueOf(fee));

                                if (balance.compareTo(payAmount) >= 0) {
                                    tvBalanceInsufficient.setVisibility(GONE);
                                    rbWallet.setEnabled(true);
                                    // When this changes the checked button,
                                    // mOnCheckedChangeListener sets mPayType to 6.
                                    rbWallet.setChecked(true);
                                    tvWalletPay.setTextColor(Color.parseColor("#2F3438"));
                                    tvBalance.setTextColor(Color.parseColor("#34373A"));

                                    walletEnough = true;
                                } else {
                                    tvBalanceInsufficient.setVisibility(VISIBLE);
                                    rbWallet.setEnabled(false);
                                    // Likewise, checking this button makes mPayType 4 through the
                                    // listener.
                                    rbWechat.setChecked(true);
                                }
                            }
                        }
                        // Covers both a list with no wallet entry, where no button was checked,
                        // and the insufficient-balance case, and defaults them to type 4.
                        if (!walletEnough) {
                            mPayType = 4;
                        }
                    } else {
                        showTaost(message);
                    }
                } catch (Exception e) {
                    if (LogUtil.LOGGABLE) {
                        e.printStackTrace();
                    }
                    showTaost(WayPayContents.getErrStr(10601));
                }
                // Reached after success, after a non-200 code or after a caught exception; the
                // early returns above dismiss the dialog themselves.
                onEndLoading();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // Dismisses directly, as onEndLoading does, and then shows the error string for
                // 10600.
                if (mdialog != null) {
                    mdialog.dismiss();
                }
                showTaost(WayPayContents.getErrStr(10600));
            }
        });
    }

    private void onStartLoading() {
        if (mdialog != null) {
            mdialog.show();
        }
    }

    private void onEndLoading() {
        if (mdialog != null) {
            mdialog.dismiss();
        }
    }

    /**
     * 显示快捷信息
     */
    private void showTaost(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }


    private OnClickListener mPayClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Disabled at once so a second tap cannot start another payment. It is re-enabled in
            // the onPaySuccess callback, or when the payment does not succeed.
            v.setEnabled(false);
            // The token, order info, type and price are read once at tap time, so later changes to
            // these fields do not affect this payment.
            String accessToken = PayPopupWindow.this.accessToken;
            String orderInfo = PayPopupWindow.this.orderInfo;
            int payType = mPayType;
            String transMoney = payPrice;
            String payAmount = payPrice;
            // Posted before the payment starts, whatever its outcome.
            EventBus.getDefault().post(new PayButtonClickEvent(payType, responsePayType, payPrice));//点击立即支付事件
            PayUtils.onPayData(getContext(), accessToken, orderInfo, payType, transMoney, payAmount, new OnPayResultCallback() {
                @Override
                public void onResult(int returnCode) {
                    // 200 is the only success code; the button stays disabled until onPaySuccess
                    // answers.
                    if (returnCode == 200) {//支付成功
                        dismiss();
                        PayUtils.onPaySuccess(getContext(), orderPayId, new OnPayResultCallback() {
                            @Override
                            public void onResult(int code) {
                                v.setEnabled(true);
                                // Carries whatever code onPaySuccess returned, so listeners must
                                // check it and not assume success.
                                EventBus.getDefault().post(new PayResultEvent(code, orderPayId, payPrice, responsePayType));//完成支付事件
                                dismiss();
                            }
                        });
                    } else {
                        v.setEnabled(true);
                    }
                }
            });

        }
    };


    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        /**
         * 这个方法在每次选中RadioGroup中的radioButton时都会被调用
         * 参数checkedId是选中的RadioButton的id
         *
         */
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Ids not listed here leave mPayType unchanged.
            if (checkedId == R.id.rb_wallet_check) {
                mPayType = 6;
            } else if (checkedId == R.id.rb_wechat_check) {
                mPayType = 4;
            } else if (checkedId == R.id.rb_alipay_check) {
                mPayType = 2;
            }
        }
    };


    /**
     * 设置支付方式根跟随活动走
     */
    public void setPayType(int responsePayType) {
        // May be called any time before the pay tap, because the value is read only when the
        // events are built.
        this.responsePayType = responsePayType;

    }
}
