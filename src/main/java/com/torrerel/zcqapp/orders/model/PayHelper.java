/*
 * Static helpers that drive the payment flow for orders. onPlaceOrder creates an order, reads its
 * id and passes it to onPlaceOrderSign; that step reads marketOrderInfo and passes it to onPay,
 * which hands orderInfo, unionOrderId and totalAmount to the PayCallback. Each network step shows
 * the loading indicator when the context is a BaseActivity and ends it in onFinish. The
 * getOrderSing variants open WayPayActivity for result with request code 201. onPaySuccess takes
 * the returned Intent, queries the payment result and opens the success or the failed screen.
 */
package com.torrerel.zcqapp.orders.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.communal.ui.AlipayFailedActivity;
import com.torrerel.zcqapp.communal.ui.AlipaySucceedActivity;
import com.torrerel.zcqapp.orders.callback.PayCallback;
import com.torrerel.zcqapp.orders.event.PaySuccessEvent;
import com.torrerel.zcqapp.orders.request.AltOrderType;
import com.torrerel.zcqapp.orders.request.ServiceOrderType;
import com.torrerel.zcqapp.paylibrary.dialog.PayPopupWindow;
import com.torrerel.zcqapp.paylibrary.ui.PayKeyContants;
import com.torrerel.zcqapp.paylibrary.ui.WayPayActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.DeviceInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 功能：支付服务类
 */
public class PayHelper {
    public static final int PAY_TYPE = 16;
    public static final int PAY_REWARD = 1000;
    public static final int PAY_SERVICE1V1_LIVE = 1001;
    public static final int PAY_SERVICE1V1_CENTER = 1002;

    /**
     * 功能: 展示支付选择器
     *
     * @param context   上下文
     * @param orderNo   订单编号
     * @param totalFee  总金额
     * @param orderType 订单类型
     * @param payType   支付类型
     * @return 已显示的支付弹窗
     */
    public static PayPopupWindow showPayBottomSheet(Context context, String orderNo, String totalFee, String orderType, int payType) {
        // The user id, token, app version code as a string, device id and the fixed last value are
        // stored in PayKeyContants before the popup is built.
        PayKeyContants.setUserInfo(UserManager.getInstance().getUserId(), UserManager.getInstance().getToken(), "" + DensityUtils.getVersionCode(ZcqApplication.instance()), DeviceInfo.getDeviceId(), "2");
        PayPopupWindow popupWindow = new PayPopupWindow(context, orderType);
        popupWindow.setPayType(payType);
        popupWindow.setData(orderNo, totalFee, UserManager.getInstance().getUserId());
        // show returns the shown popup, which is cast back; back presses do not dismiss it, so it
        // must be closed from inside.
        popupWindow = (PayPopupWindow) new XPopup.Builder(context).dismissOnBackPressed(false).popupAnimation(PopupAnimation.TranslateFromBottom).asCustom(popupWindow).show();
        return popupWindow;
    }

    public static PayPopupWindow showPayBottomSheet(Context context, String orderNo, String totalFee, String orderType) {
        // Same as the full overload with payType -1.
        return showPayBottomSheet(context, orderNo, totalFee, orderType, -1);
    }

    /**
     * 下单并支付
     *
     * @param context
     * @param orderId  订单ID
     * @param callBack 支付回调
     */
    public static void onPlaceOrder(Context context, String orderId, PayCallback callBack) {
        // Same as the full overload with payType 1.
        onPlaceOrder(context, orderId, 1, callBack);
    }

    public static void onPlaceOrder(Context context, String orderId, int payType, PayCallback callBack) {
        // An empty id returns at once, with no loading shown and no callback.
        if (StringUtils2.isEmpty(orderId))
            return;
        onStartLoading(context);
        RetrofitManager.getInstance().createPayOrder(orderId, payType).subscribe(new CustomerObserver<JsonElement>(context, true) {
            @Override
            protected void onSafeNext(JsonElement e) {
                super.onSafeNext(e);
                JsonObject jsonObject = e.getAsJsonObject();
                // The response must be a JSON object with an id field; its string becomes the
                // order number for the signing step.
                String orderNo = jsonObject.get("id").getAsString();
                PayHelper.onPlaceOrderSign(context, orderNo, callBack);
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                PayHelper.onEndLoading(context);
            }
        });
    }

    /**
     * 获取支付签名订单信息
     *
     * @param context  上下文
     * @param orderId  订单编号
     * @param callBack 回调
     */
    public static void onPlaceOrderSign(Context context, String orderId, PayCallback callBack) {
        if (StringUtils2.isEmpty(orderId)) {
            return;
        }
        onStartLoading(context);
        RetrofitManager.getInstance().getPaySign(orderId).subscribe(new CustomerObserver<JsonElement>(context, true) {
            @Override
            protected void onSafeNext(JsonElement e) {
                super.onSafeNext(e);
                JsonObject jsonObject = e.getAsJsonObject();
                // The signing response's marketOrderInfo string is what onPay receives as its
                // orderId argument.
                String marketOrderInfo = jsonObject.get("marketOrderInfo").getAsString();
                PayHelper.onPay(context, marketOrderInfo, callBack);
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                PayHelper.onEndLoading(context);
            }
        });
    }

    public static void onPay(Context context, String orderId, PayCallback callBack) {
        if (StringUtils2.isEmpty(orderId))
            return;
        onStartLoading(context);
        RetrofitManager.getInstance().getPayInfo("", orderId).subscribe(new CustomerObserver<JsonElement>(context, true) {
            @Override
            protected void onSafeNext(JsonElement e) {
                super.onSafeNext(e);
                JsonObject jsonObject = e.getAsJsonObject();
                // The response must carry unionOrderId, totalAmount and orderInfo; unionOrderId is
                // passed to the callback as its orderNo.
                String unionOrderNo = jsonObject.get("unionOrderId").getAsString();
                String totalAmount = jsonObject.get("totalAmount").getAsString();
                String orderInfo = jsonObject.get("orderInfo").getAsString();
                // With a null callback the fetched payment data is dropped and only the loading
                // indicator ends.
                if (callBack != null) {
                    callBack.onSuccess(orderInfo, unionOrderNo, totalAmount);
                }

            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                PayHelper.onEndLoading(context);
            }
        });
    }


    /**
     * Used when orderInfo is already known; a null activity or an empty orderInfo or orderId shows
     * an error toast and starts nothing.
     */
    public static void getOrderSing(BaseActivity baseActivity, String orderInfo, double mPrice,String orderId){
        if(baseActivity==null||TextUtils.isEmpty(orderInfo)||TextUtils.isEmpty(orderId)){
            ToastUtils.getInstance().setText("支付数据出错").show();
            return;
        }
        PayKeyContants.setUserInfo(UserManager.getInstance().getUserId(), UserManager.getInstance().getToken(), "" + DensityUtils.getVersionCode(ZcqApplication.instance()), DeviceInfo.getDeviceId(), "2");
        Intent intent = new Intent(baseActivity, WayPayActivity.class);
        intent.putExtra("userId",UserManager.getInstance().getUserId());
        intent.putExtra("orderInfo",orderInfo);
        intent.putExtra("mPrice",mPrice);
        intent.putExtra("mOrderId",orderId);
        intent.putExtra("mchCode", "YOUR_MCH_CODE");
        // The outcome comes back to the activity's onActivityResult under request code 201.
        baseActivity.startActivityForResult(intent,201);
    }


    /**
     * Unlike the overload above, this one first fetches orderInfo from the order pay info
     * endpoint, sending mOrderPayId as applyReceiptId.
     */
    public static void getOrderSing(BaseActivity baseActivity, String mOrderPayId, double mPrice) {
        if (baseActivity == null || TextUtils.isEmpty(mOrderPayId)) {
            ToastUtils.getInstance().setText("支付数据出错").show();
            return;
        }
        ServiceOrderType orderRequest=new ServiceOrderType();
        orderRequest.addParam("applyReceiptId", mOrderPayId);

        ZcqApplication.instance().getNetUtil().request(orderRequest, new JsonResponseCallback(){
            // Holds the value read in parseJson so updateUI can put it into the Intent.
            String orderInfo;
            @Override
            public void onStarted() {
                super.onStarted();
                baseActivity.onStartLoading("数据加载中，请稍后...");
            }

            @Override
            public void parseJson(JSONObject jsonObj, boolean result) throws Exception {
                super.parseJson(jsonObj, result);
                // mCode comes from the base callback; only a 200 reply has its data.orderInfo
                // read.
                if (mCode == 200) {
                    orderInfo =  jsonObj.optJSONObject("data").getString("orderInfo");
                }
            }

            @Override
            public void updateUI(String s, boolean isOver) {
                super.updateUI(s, isOver);
                // The same code check as in parseJson, so the Intent is built only when orderInfo
                // was read.
                if (mCode == 200) {
                    Intent intent = new Intent(baseActivity, WayPayActivity.class);
                    intent.putExtra("userId", UserManager.getInstance().getUserId());
                    intent.putExtra("orderInfo", orderInfo);
                    intent.putExtra("mPrice", mPrice);
                    intent.putExtra("mOrderId", mOrderPayId);
                    intent.putExtra("mchCode", "YOUR_MCH_CODE");
                    baseActivity.startActivityForResult(intent, 201);
                }else {
                        // On a non-200 reply the message from the base callback is shown, and no
                        // activity is started.
                        ToastUtils.getInstance().setText(message).show();
                }
                // Loading ends on both branches here and also in onError, so each path that
                // started it ends it.
                baseActivity.onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                baseActivity.onEndLoading();
                super.onError(error);
            }
        });
    }



    /**
     * Contexts that are not a BaseActivity get no loading indicator, and nothing fails.
     */
    private static void onStartLoading(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).onStartLoading();
        }
    }

    private static void onEndLoading(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).onEndLoading();
        }
    }


    /**
     * A null Intent or a missing PAYID ends here; only the second case shows a toast, and neither
     * sends a request.
     */
    public static void onPaySuccess(BaseActivity baseActivity, Intent data){
    if (data == null)
        return;
    boolean isJumpInterview = data.getBooleanExtra("isJumpInterview", false);
    String applyId = data.getStringExtra("APPLY_ID");
    String paysId = data.getStringExtra("PAYID");
    if (TextUtils.isEmpty(paysId)){
        ToastUtils.getInstance().setText("支付订单为空").show();
        return;
    }
    // PAY_RESULT_URL is a format string, and the pay id fills its placeholder.
    String testApi= String.format(ApiConstants.PAY_RESULT_URL,paysId);
    AltOrderType payResultRequest=new AltOrderType(testApi);
    ZcqApplication.instance().getNetUtil().request(payResultRequest, new JsonResponseCallback(){
        // Filled in parseJson and read in updateUI; both stay at their defaults, 0 and null, when
        // the outer code is not 200.
        int mSuccessCode;
        String mSuccessMessage;
        @Override
        public void onStarted() {
            super.onStarted();
            baseActivity.onStartLoading("数据加载中，请稍后...");
        }

        @Override
        public void parseJson(JSONObject jsonObj, boolean result) throws Exception {
            super.parseJson(jsonObj, result);
            if (mCode == 200) {
                // optInt gives 0 when code is absent, and then neither the 200 nor the 400 branch
                // below runs, so only loading ends.
                mSuccessCode=jsonObj.optJSONObject("data").optInt("code");
                mSuccessMessage=jsonObj.optJSONObject("data").optString("message");
            }
        }

        @Override
        public void updateUI(String s, boolean isOver) {
            super.updateUI(s, isOver);
            if (mCode == 200) {
                if (mSuccessCode==200){
                    //pay success
                    EventBus.getDefault().post(new PaySuccessEvent());
                    ToastUtils.getInstance().setText("支付成功").show();
                    // applyId and isJumpInterview come from the extras read at the top of this
                    // method.
                    AlipaySucceedActivity.startActivity(baseActivity, applyId, isJumpInterview);
                }else if(mSuccessCode==400){
                    //pay failed
                    ToastUtils.getInstance().setText(mSuccessMessage).show();
                    Intent intent=new Intent(baseActivity, AlipayFailedActivity.class);
                    baseActivity.startActivity(intent);
                }
            }else {
                    // A non-200 outer reply shows its message and also opens the failed screen.
                    ToastUtils.getInstance().setText(message).show();
                    Intent intent=new Intent(baseActivity, AlipayFailedActivity.class);
                    baseActivity.startActivity(intent);
            }
            baseActivity.onEndLoading();
        }

        @Override
        public void onError(VolleyError error) {
            baseActivity.onEndLoading();
            super.onError(error);
        }
    });
}
}
