// Stand-in for the Alipay SDK's pay (com.alipay.sdk.app.PayTask of alipaysdk-android), a billing service that is
// not rebuilt. It answers unpaid: status 4000, the order was not paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** The answer to the order orderInfo as a map: resultStatus, memo and result. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "订单支付失败");
        result.put("result", "");
        return result;
    }

    /** The same answer as text: resultStatus={...};memo={...};result={...}. */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = payV2(orderInfo, isShowPayLoading);
        return "resultStatus={" + result.get("resultStatus") + "};memo={" + result.get("memo") + "};result={}";
    }
}
