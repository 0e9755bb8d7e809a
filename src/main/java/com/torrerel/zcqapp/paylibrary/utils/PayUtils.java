/*
 * Sends a payment request to the server and then either reports the outcome directly or passes the
 * returned order to the Alipay or WeChat payment classes. onPayData validates its inputs, shows a
 * loading dialog, posts five form fields and parses a reply of the form {code, message, data}. For
 * payType 6 the payCode in data decides the result at once; any other payType goes through onPay,
 * which picks doAlipay or doWXPay. onPaySuccess separately asks the server whether an order is
 * paid. Outcomes reach OnPayResultCallback as an int: 200 means success, -1 means cancelled, and
 * any other value is an error code.
 */
package com.torrerel.zcqapp.paylibrary.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.torrerel.zcqapp.paylibrary.alipay.Alipay;
import com.torrerel.zcqapp.paylibrary.callback.OnPayResultCallback;
import com.torrerel.zcqapp.paylibrary.dialog.LoadingDialog;
import com.torrerel.zcqapp.paylibrary.ui.PayKeyContants;
import com.torrerel.zcqapp.paylibrary.ui.WayPayContents;
import com.torrerel.zcqapp.paylibrary.waypay.OrderModel;
import com.torrerel.zcqapp.paylibrary.waypay.WxPayModel;
import com.torrerel.zcqapp.paylibrary.wxpay.WXPay;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtils {
    private static final String TAG = "PayUtils";
    /**
     * 统一支付入口
     * @param accessToken：访问令牌
     * @param orderInfo：支付订单号
     * @param payType：支付类型
     * @param thirdFee	：第三方 交易金额
     * @param walletFee：钱包交易金额
     */
    public static synchronized void onPayData(final Context context, String accessToken, String orderInfo, final int payType, String thirdFee, String walletFee, final OnPayResultCallback callback){
        // orderInfo is checked before accessToken. Either failure only shows a toast, so no dialog
        // appears and the callback is never called.
        if(TextUtils.isEmpty(orderInfo)){
            Toast.show(context,WayPayContents.getErrStr(10202));
            return;
        }
        if(TextUtils.isEmpty(accessToken)){
            Toast.show(context,WayPayContents.getErrStr(10200));
            return;
        }
        // These five entries are the whole form body. payType is boxed as an Integer, and the two
        // fee strings go through unchanged, even when null.
        Map<String,Object> mapData = new HashMap<>();
        mapData.put("orderInfo",orderInfo);
        mapData.put("payType",payType);
        mapData.put("thirdFee",thirdFee);
        mapData.put("walletFee",walletFee);
        mapData.put("accessToken",accessToken);

        // The dialog opens before the request goes out, and every exit from both handlers below
        // dismisses it.
        final LoadingDialog dialog = LoadingDialog.showDialog(context);
        dialog.show();

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.postForm(HttpUrlContents.SERVER_PAY_PAY_URL, mapData,new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtil.i(TAG,"onPayData===========当前是否主线程："+isMainThread());
                if(TextUtils.isEmpty(responseInfo)){
                    Toast.show(context,WayPayContents.getErrStr(10601));
                    dialog.dismiss();
                    return;
                }
                try {
                    JSONObject dataObj = new JSONObject(responseInfo);
                    // optInt gives 0 when "code" is missing or not a number, and optString gives
                    // "" when "message" is missing. A reply with no code therefore falls to the
                    // last branch and shows an empty toast.
                    int code = dataObj.optInt("code");
                    String message = dataObj.optString("message");
                    if(code==200){
                        JSONObject jsonObject = dataObj.optJSONObject("data");
                        if(jsonObject==null){
                            Toast.show(context,WayPayContents.getErrStr(10601));
                            dialog.dismiss();
                            return;
                        }
                        OrderModel orderModel = new OrderModel(jsonObject);
                        // payType 6 需要第三方支付，payCode = 200 表示支付成功
                        if(payType == 6){
                            if(orderModel.getPayCode()==200) {
                                if(callback!=null) callback.onResult(200);
                            }else{
                                if(callback!=null) callback.onResult(10400);
                                Toast.show(context,WayPayContents.getErrStr(10400));
                            }
                        }else{
                            // 支付宝、微信支付 走下面流程
                            onPay(context,payType,orderModel,callback);
                        }
                    }else if(code==200008){
                        // The balance code and every other non-200 code only show a toast, and the
                        // callback is not called.
                        Toast.show(context,"钱包余额不足，重选支付方式");
                    }else {
                        Toast.show(context,message);
                    }

                } catch (JSONException e) {
                    // A body that is not valid JSON is logged and shows 10601, with no callback; the
                    // dialog is still dismissed below.
                    if(LogUtil.LOGGABLE) e.printStackTrace();
                    Toast.show(context,WayPayContents.getErrStr(10601));
                }
                // This runs on every path that did not return early, including right after onPay
                // has handed off to an SDK.
                dialog.dismiss();
            }

            @Override
            public void onError(String errorInfo) {
                // A transport failure shows the 10600 text and does not notify the callback.
                super.onError(errorInfo);
                Toast.show(context,WayPayContents.getErrStr(10600));
                dialog.dismiss();
            }
        });
    }

    /**
     * 调用第三方支付
     * @param payType
     * @param orderModel
     * @param callback
     */
    private static void onPay(Context context, int payType, OrderModel orderModel, OnPayResultCallback callback){
        // A null model or an empty orderInfo shows 10602 with no callback. orderInfo must be
        // non-empty even for WeChat, which pays from WxPayModel instead.
        if(orderModel==null){
            Toast.show(context,WayPayContents.getErrStr(10602));
            return;
        }
        if(TextUtils.isEmpty(orderModel.getOrderInfo())){
            Toast.show(context,WayPayContents.getErrStr(10602));
            return;
        }
        // 只有 payCode 为 400 或 600 时才发起第三方支付
        if(orderModel.getPayCode()==400 || orderModel.getPayCode()==600){
            // payTypes 2 and 7 map to Alipay, and 4 and 10 map to WeChat. Any other payType with
            // payCode 400 or 600 does nothing, with no toast and no callback.
            if(payType == 2 || payType == 7){
                // 支付宝支付
                doAlipay(context,orderModel.getOrderInfo(),callback);
            } else if(payType == 4 || payType == 10){
                // 微信支付
                doWXPay(context,orderModel.getwxPayModel(),callback);
            }
        }else{
            // Any payCode other than 400 or 600, including 200, ends here for the non-6 payTypes.
            Toast.show(context,WayPayContents.getErrStr(10401));
        }
    }

    /**
     * 支付宝支付
     * @param orderInfo
     */
    private static void doAlipay(final Context context, String orderInfo, final OnPayResultCallback callback) {
        // onDealing only shows a toast and never reaches the callback. Success reports 200 and
        // cancel reports -1.
        Alipay alipay = new Alipay(context, orderInfo, new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess() {
                if(callback!=null) callback.onResult(200);
            }

            @Override
            public void onDealing() {
                Toast.show(context,"支付处理中...");
            }

            @Override
            public void onError(int error_code) {
                // The raw code is passed to the callback first, then a message is picked. For
                // example, 10903 shows the network text, and an unlisted code shows the generic
                // error.
                if(callback!=null) callback.onResult(error_code);
                switch (error_code) {
                    case 10205:
                        Toast.show(context,"支付失败:支付结果解析错误");
                        break;
                    case 10403:
                        Toast.show(context,"支付错误:支付码支付失败");
                        break;
                    case 10903:
                        Toast.show(context,"支付失败:网络连接错误");
                        break;
                    default:
                        Toast.show(context,"支付错误");
                        break;
                }
            }

            @Override
            public void onCancel() {
                Toast.show(context,"支付取消");
                if(callback!=null) callback.onResult(-1);
            }
        });

        // The outcome of the payment arrives only through the callback methods above.
        alipay.doPay();
    }

    /**
     * 微信支付
     * @param wxPayModel
     */
    private static void doWXPay(final Context context, WxPayModel wxPayModel, final OnPayResultCallback callback) {

        // WXPay is initialised with the WeChat app key on every payment, before getInstance() is
        // used.
        WXPay.init(context, PayKeyContants.getWXAPPKEY());
        WXPay.getInstance().doPay(wxPayModel, new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                if(callback!=null) callback.onResult(200);
            }

            @Override
            public void onError(int error_code) {
                // Codes outside the three cases reach the callback but show no toast.
                if(callback!=null) callback.onResult(error_code);
                switch (error_code){
                    case 10103:
                        Toast.show(context,"未安装微信或微信版本过低");
                        break;
                    case 10402:
                        Toast.show(context,"支付失败");
                        break;
                    case 10201:
                        Toast.show(context,"参数错误");
                        break;
                }
            }

            @Override
            public void onCancel() {
                // A cancel reports -1, the same value the Alipay path uses.
                Toast.show(context,"支付取消");
                if(callback!=null) callback.onResult(-1);
            }
        });
    }

    /**
     * 确认支付结果
     * @param orderId
     */
    public static void onPaySuccess(final Context context, String orderId, final OnPayResultCallback callback){
        // An empty orderId shows a toast and returns without a dialog or a callback.
        if(TextUtils.isEmpty(orderId)){
            Toast.show(context,"支付订单为空");
            return;
        }
        final LoadingDialog dialog = LoadingDialog.showDialog(context);
        dialog.show();
        // The URL constant is used as a format pattern, with orderId as its only argument.
        String url = String.format(HttpUrlContents.SERVER_PAY_CHECKRESULT_URL,orderId);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.get(url, null, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtil.i(TAG,"onPaySuccess===========当前是否主线程："+isMainThread());
                if(TextUtils.isEmpty(responseInfo)){
                    Toast.show(context,WayPayContents.getErrStr(10601));
                    dialog.dismiss();
                    return;
                }
                try {
                    JSONObject dataObj = new JSONObject(responseInfo);
                    JSONObject jsonObject = dataObj.optJSONObject("data");
                    if(jsonObject==null){
                        Toast.show(context,WayPayContents.getErrStr(10601));
                        dialog.dismiss();
                        return;
                    }

                    // The code is read from the nested data object, while the message comes from
                    // the top level. If data has no code, optInt gives 0, so the toast shows the
                    // message and the callback receives 0.
                    int code = jsonObject.optInt("code");
                    if(code==200){
                        if(callback!=null) callback.onResult(200);
                    }else {
                        String message = dataObj.optString("message");
                        Toast.show(context,message);
                        if(callback!=null) callback.onResult(code);
                    }

                } catch (Exception e) {
                    // Any exception, including one thrown by the callback, is only printed. No
                    // toast or callback follows, and the dialog is still dismissed below.
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

            @Override
            public void onError(String errorInfo) {
                super.onError(errorInfo);
                Toast.show(context,WayPayContents.getErrStr(10600));
                dialog.dismiss();
            }
        });
    }

    public static boolean isMainThread(){
        // myLooper() is null on a thread that has no Looper, so this returns false there.
        return Looper.getMainLooper()==Looper.myLooper();
    }
}
