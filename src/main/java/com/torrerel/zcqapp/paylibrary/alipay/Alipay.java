package com.torrerel.zcqapp.paylibrary.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays one server-signed order string through the Alipay SDK. The SDK call blocks, so it runs on a
 * worker thread; the result comes back on the main thread. resultStatus 9000 is success, 8000 and
 * 6004 mean the result is still being processed, 6001 is a cancel. Errors: 10903 network, 10205 no
 * readable result, 10403 any other failure.
 */
public class Alipay {

    private final Context context;
    private final String orderInfo;
    private final AlipayResultCallBack callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Alipay(Context context, String orderInfo, AlipayResultCallBack callback) {
        this.context = context;
        this.orderInfo = orderInfo;
        this.callback = callback;
    }

    public void doPay() {
        if (!(context instanceof Activity) || TextUtils.isEmpty(orderInfo)) {
            deliver(null);
            return;
        }
        Activity activity = (Activity) context;
        new Thread(() -> {
            String status = null;
            try {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                if (result != null) {
                    status = result.get("resultStatus");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String resultStatus = status;
            mainHandler.post(() -> deliver(resultStatus));
        }).start();
    }

    private void deliver(String resultStatus) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(resultStatus)) {
            callback.onError(10205);
            return;
        }
        switch (resultStatus) {
            case "9000":
                callback.onSuccess();
                break;
            case "8000":
            case "6004":
                callback.onDealing();
                break;
            case "6001":
                callback.onCancel();
                break;
            case "6002":
                callback.onError(10903);
                break;
            default:
                callback.onError(10403);
                break;
        }
    }

    public interface AlipayResultCallBack {
        void onSuccess();

        void onDealing();

        void onError(int error_code);

        void onCancel();
    }
}
