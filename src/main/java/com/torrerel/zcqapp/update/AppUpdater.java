/*
 * Offers an in-app upgrade when the version code kept in preferences is higher than the installed
 * one and an update URL is set. It shows a dialog whose confirm button asks for storage write
 * permission, downloads the APK into the external storage directory and hands it to the system
 * installer. The static downloading flag is the only shared state. It is set when a granted
 * permission starts a download and cleared in onComplete, and both confirm handlers skip a new
 * request while it is set. Progress goes on the dialog's confirm label, and onComplete shows the
 * dialog again with a listener that restarts the same permission-then-download chain.
 */
package com.torrerel.zcqapp.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.PermissionConstants;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.base.StoragePaths;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.ResultCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.widget.CommonDialog;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppUpdater {
    /**
     * Set only once permission is granted and the URL is non-empty, and cleared only in
     * onComplete; it stops either confirm handler from starting a second download.
     */
    private static boolean downloading = false;

    /**
     * Returns the shown dialog, or null when no update applies. The stored remote version defaults
     * to the installed version code, so with nothing stored the comparison fails and null is
     * returned; e.g. remote 12 against installed 11 shows the dialog, 11 against 11 does not.
     */
    public static CommonDialog checkAndShowUpdate(BaseActivity activity) {
        final int remoteVersion = UserManager.getInstance().getStoredVersionCode();// 对比获取远端版本
        final String updateUrl = UserManager.getInstance().getUpdateUrl();
        final int level = UserManager.getInstance().getUpdateLevel();
        if (remoteVersion > DensityUtils.getVersionCode(ZcqApplication.instance()) && !TextUtils.isEmpty(updateUrl)) {

            final CommonDialog dialog = new CommonDialog(activity) {

                @Override
                protected void onConfirm(CommonDialog dialog) {
                    super.onConfirm(dialog);
                    // Taps within the fast-click window are dropped, after super.onConfirm has
                    // already run.
                    if (ClickUtils.isFastClick() ) {
                        return;
                    }
                    trackButtonClick("", "");
                    // 覆盖更新按钮
                    if (TextUtils.isEmpty(updateUrl)) {
                        dialog.dismiss();
                        ToastUtils.getInstance().setText("更新包有误！").show();
                    } else if (!downloading) {
                        requestPermissionThenDownload(dialog, activity, updateUrl);
                    }

                }

                @Override
                protected void onCancel(CommonDialog dialog) {
                    super.onCancel(dialog);
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    trackButtonClick("", "");
                    dialog.dismiss();
                    // At update level 2, and only when the cancel label equals the compared text,
                    // cancelling also signs the user out through UserManager.logout, which opens a
                    // login screen.
                    if (2 == level
                            && "".equals(dialog.getCancelText())) {
                        UserManager.getInstance().logout(activity);
                    }
                }
            };
            dialog.setTitle("");
            dialog.setConfirmText("");
            dialog.setCancelText("");
            dialog.setContent(UserManager.getInstance().getUpdateContent());
            dialog.show();
            return dialog;
        }
        return null;
    }

    /**
     * Requests the storage write permission through RxPermissions; the granted flag is passed to
     * onPermissionResult, and a denial leaves the dialog and the downloading flag unchanged.
     */
    public static void requestPermissionThenDownload(CommonDialog dialog, BaseActivity activity, String updateUrl) {
        new RxPermissions(activity)
                .request(PermissionConstants.SDCARD_W)
                .subscribe(granted -> onPermissionResult(updateUrl, dialog, activity, granted));
    }

    private static void onPermissionResult(String updateUrl, CommonDialog dialog, BaseActivity activity, Boolean granted) throws Exception {
        if (granted && !StringUtils2.isEmpty(updateUrl)) {
            // The flag is set before downloadApk starts, so a tap during request set-up is already
            // ignored.
            downloading = true;
            downloadApk(dialog, activity, updateUrl);
        }
    }

    private static void downloadApk(CommonDialog dialog, BaseActivity activity, String updateUrl) {
        // Each attempt writes to a new file named by the current time in milliseconds, e.g.
        // 123456789.apk, so it does not reuse an earlier attempt's file.
        final File apkFile = new File(StoragePaths.getExternalDirPath()
                + File.separator
                + System.currentTimeMillis() + ".apk");

        dialog.setConfirmText("");

        // 开始下载
        activity.netUtil.download(updateUrl, apkFile, new ResultCallback() {

            @Override
            public void onProgress(long read, long count, boolean done) {
                // 下载进度
                try {
                    // When done, the dialog is closed if it is visible, or a toast is shown
                    // otherwise, and the installer is launched with an ACTION_VIEW intent carrying
                    // the APK MIME type.
                    if (done) {
                        if (dialog.isShowing()) {
                            dialog.setConfirmText("");
                            dialog.dismiss();
                        } else {
                            ToastUtils.getInstance().setText("").show();
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //通过FileProvider创建一个content类型的Uri，进行封装
                            Uri fileUri = FileProvider.getUriForFile(
                                    activity,
                                    activity.getPackageName() + ".FileProvider", apkFile);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
                            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                        } else {
                            intent.setDataAndType(
                                    Uri.fromFile(apkFile),
                                    "application/vnd.android.package-archive");
                        }
                        activity.startActivity(intent);
                    } else {
                        // 显示下载进度
                        if (dialog.isShowing()) {
                            dialog.setCancelText("");
                            // The format argument is the integer percentage read*100/count, e.g.
                            // 350 of 1000 bytes gives 35.
                            dialog.setConfirmText(String.format("",
                                    read * 100 / count));
                        }
                    }
                } catch (Exception e) {
                    // A failure while updating the dialog or starting the installer is printed and
                    // not rethrown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
                // Clears the flag and shows the dialog again, then replaces the confirm listener
                // so the next tap goes straight to the permission request and a new download.
                ToastUtils.getInstance().setText("").show();
                dialog.show();
                dialog.setConfirmText("");
                downloading = false;
                dialog.setConfirmListener(v -> {
                    // 覆盖更新按钮
                    if (!downloading) {
                        requestPermissionThenDownload(dialog, activity, updateUrl);
                    }
                });
            }
        });
    }

    /**
     * Records one Button_click event carrying the page and button-name parameters.
     */
    private static void trackButtonClick(String pageName, String buttonName) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageName);
        params.put("Button_name", buttonName);
        EventTracker.track("Button_click", params);
    }
}
