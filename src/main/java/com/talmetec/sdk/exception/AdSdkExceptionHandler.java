/*
 * Reports internal SDK errors while limiting each error code to one report per time window. The
 * time of the last report for each code is kept in a shared static map. The window length is read
 * from SdkSettings key "exception_report_itime" (default 1800000 ms), but only when that code has
 * been reported before.
 */
package com.talmetec.sdk.exception;

import com.talmetec.sdk.config.SdkSettings;
import com.talmetec.sdk.client.AdError;
import com.talmetec.sdk.common.log.Logger;
import com.talmetec.sdk.service.report.entity.ReportData;

import java.util.concurrent.ConcurrentHashMap;

public final class AdSdkExceptionHandler {
    static final String TAG = "AdSdkExceptionHandler";
    static final int DEFAULT_MAX_INTERVAL_TIME = 1800000;
    static int sCurrentIntervalTime = DEFAULT_MAX_INTERVAL_TIME;
    static final ConcurrentHashMap<Integer, Long> errorReportRecords = new ConcurrentHashMap<Integer, Long>();

    public static boolean handleException(int error_code, Throwable e) {
        // Delegates with the throwable's message, so e must not be null.
        return handleException(error_code, e.getMessage());
    }

    /**
     * Synchronized so the check and the timestamp update happen as one step, and two threads
     * cannot both report the same code.
     */
    public static synchronized boolean handleException(int error_code, String message) {
        Logger.i(TAG, "handleException enter(" + sCurrentIntervalTime + ")");
        Long itime = errorReportRecords.get(error_code);
        if (itime != null) {
            long currentTime = System.currentTimeMillis();
            long lastTime = itime.longValue();
            sCurrentIntervalTime = SdkSettings.instance.getInt("exception_report_itime", DEFAULT_MAX_INTERVAL_TIME);
            // Example: last report at 1000, now 500000, window 1800000; 499000 < 1800000, so the
            // report is skipped.
            if ((currentTime - lastTime) < sCurrentIntervalTime) {
                Logger.i(TAG, "abort it(" + sCurrentIntervalTime + ")");
                // 频率太高，不再上报异常
                return false;
            }
        }
        AdError error = new AdError(error_code, message);
        ReportData.obtain(error, "sdk_internal_error").startReport();
        // The stamp is stored only after a report is started, so a skipped call never extends the
        // window.
        errorReportRecords.put(error_code, System.currentTimeMillis());
        Logger.i(TAG, "report it");
        return true;
    }


}
