/*
 * Sends a WeChat payment request built from a WxPayModel and reports the outcome through a
 * callback. One shared instance is kept: init must run before getInstance, which returns null
 * until then. doPay stores the callback, checks the WeChat client and the model, and sends the
 * request. The result arrives later when onResp is called, which maps the result code to
 * onSuccess, onError or onCancel and then drops the callback.
 */
package com.torrerel.zcqapp.paylibrary.wxpay;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torrerel.zcqapp.paylibrary.utils.LogUtil;
import com.torrerel.zcqapp.paylibrary.waypay.WxPayModel;

/**
 * 微信支付
 */

public class WXPay{
    private IWXAPI mWXApi;

    /**
     * Set only by the first init; later init calls with another context or appid are ignored.
     */
    private static WXPay mWXPay;

    /**
     * Callback for the pending payment. Each doPay replaces it, and onResp clears it after one
     * report, so a second onResp for the same payment does nothing.
     */
    private WXPayResultCallBack mCallback;

    public WXPay(Context context, String appid) {
        mWXApi = WXAPIFactory.createWXAPI(context, null);
        mWXApi.registerApp(appid);
    }

    public static void init(Context context, String appid) {
        if (mWXPay == null) {
            mWXPay = new WXPay(context, appid);
        }
    }

    public static WXPay getInstance() {
        return mWXPay;
    }

    public IWXAPI getWXApi(){
        return mWXApi;
    }

    /**
     * 微信支付
     *
     * @param wxPayModel 微信签名信息
     * @param callBack   回调接口
     */
    public void doPay(WxPayModel wxPayModel, WXPayResultCallBack callBack) {
        // The callback is stored before the checks so that every early failure below reaches it.
        // After such a failure it stays set until the next doPay or onResp.
        mCallback = callBack;
        // A missing WeChat app, or one below the required API level, reports 10103.
        if (!check()) {
            if (mCallback != null)
                mCallback.onError(10103);
            return;
        }
        //参数判空
        if (wxPayModel == null) {
            if (mCallback != null)
                mCallback.onError(10201);
            return;
        }
        // Any empty field reports 10201, the same code as a null model. A model built from JSON
        // with a missing key therefore stops here.
        if (TextUtils.isEmpty(wxPayModel.appid) ||
                TextUtils.isEmpty(wxPayModel.partnerid) ||
                TextUtils.isEmpty(wxPayModel.prepayid) ||
                TextUtils.isEmpty(wxPayModel.packageValue) ||
                TextUtils.isEmpty(wxPayModel.noncestr) ||
                TextUtils.isEmpty(wxPayModel.timestamp) ||
                TextUtils.isEmpty(wxPayModel.sign)
                ) {
            if (mCallback != null)
                mCallback.onError(10201);
            return;
        }
        PayReq request = new PayReq();

        request.appId = wxPayModel.appid;
        request.partnerId = wxPayModel.partnerid;
        request.prepayId = wxPayModel.prepayid;
        request.packageValue = wxPayModel.packageValue;
        request.nonceStr = wxPayModel.noncestr;
        request.timeStamp = wxPayModel.timestamp;
        request.sign = wxPayModel.sign;
        // The payment result arrives later through onResp. If the request is not sent, the
        // callback gets an error.
        boolean show = mWXApi.sendReq(request);
        LogUtil.e("TAG", "===wxshow==" + show);
        // A failed send reports 10402, the same code onResp uses for errCode -1.
        if (!show && mCallback != null)
            mCallback.onError(10402);
    }

    /**
     * 接收到支付后回调处理返回结果
     *
     * @param errCode [-1：错误, -2：取消, 0：成功]
     */
    public void onResp(int errCode) {
        if (mCallback == null)
            return;
        if (errCode == 0) {
            mCallback.onSuccess();
        } else if (errCode == -1) {
            mCallback.onError(10402);
        } else if (errCode == -2) {
            mCallback.onCancel();
        }
        // Codes other than 0, -1 and -2 call no callback method, but the callback is still
        // cleared.
        mCallback = null;
    }

    private boolean check() {
        boolean isInstalled = mWXApi.isWXAppInstalled();
        // Pay support needs both an installed app and a reported API level at or above this fixed
        // value.
        boolean isPaySupported = mWXApi.getWXAppSupportAPI() >= 570425345;
        return isInstalled && isPaySupported;
    }

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }

}
