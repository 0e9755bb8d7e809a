/*
 * Creates a QQ SDK client from the configured app id and the application context, and offers
 * logout and an install check. The private listener handles the three login outcomes. Error and
 * cancel show a failure toast and then log out. Completion logs a line when the response is
 * non-null, and then logs out.
 */
package com.torrerel.zcqapp.wxapi;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.tencent.open.utils.SystemUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.torrerel.zcqapp.base.ZcqApplication;

import java.lang.ref.WeakReference;

public class QQLoginHelper {
    private Tencent tencent = null;

    public QQLoginHelper() {
        tencent = Tencent.createInstance(ThirdPartyKeys.getQqAppId(), ZcqApplication.instance());
    }

    public Tencent getTencent() {
        return tencent;
    }

    public void logout(Activity activity) {
        if (tencent == null) {
            return;
        }
        // Logout is skipped when the activity is null or finishing.
        if (activity != null && !activity.isFinishing()) {
            tencent.logout(activity);
        }
    }

    public boolean isQQAvailable(Activity activity) {
        // Both checks must pass: QQ must report a version name, and the SDK's own mobile QQ check
        // must succeed.
        return SystemUtils.getAppVersionName(activity, "com.tencent.mobileqq") != null && SystemUtils.checkMobileQQ(activity);
    }

    private class QQLoginListener implements IUiListener {
        /**
         * Held weakly so that a pending callback does not keep the activity alive; get() may
         * return null, and logout tolerates that.
         */
        WeakReference<Activity> activityRef;
        private QQLoginHelper helper;

        @Override
        public void onError(UiError uiError) {
            helper.showLoginFailure();
            helper.logout(activityRef.get());
        }

        @Override
        public void onCancel() {
            helper.showLoginFailure();
            helper.logout(activityRef.get());
        }

        @Override
        public void onComplete(Object response) {
            if (response != null) {
                Log.e("TAG", "====onComplete==");
            }
            helper.logout(activityRef.get());
        }

    }

    private void showLoginFailure() {
        Toast.makeText(ZcqApplication.instance(), "QQ登录失败", Toast.LENGTH_SHORT).show();
    }
}
