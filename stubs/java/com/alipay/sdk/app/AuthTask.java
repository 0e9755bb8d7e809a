// Stand-in for the Alipay SDK's sign-in (com.alipay.sdk.app.AuthTask of alipaysdk-android), a sign-in service
// that is not rebuilt: it needs Alipay's own app or servers. authV2 answers as the Alipay app does when its user
// agrees: status 9000 with a new authorisation code, which the app's server takes for the user's Alipay account.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static int issued;

    public AuthTask(Activity activity) {
    }

    /** The user's answer to the authorisation that authInfo asks for: agreed, with its code. */
    public synchronized Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("memo", "处理成功");
        result.put("result", "success=true&result_code=200&auth_code=" + System.currentTimeMillis() + (++issued));
        return result;
    }
}
