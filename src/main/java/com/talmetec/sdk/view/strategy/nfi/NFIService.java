/*
 * Shows a notification for a downloaded APK that opens or installs it when tapped, with a custom
 * layout built from an ApkInfo and a NotifyInfo. Callers go through start or startOnUiThread,
 * which hand off to tasks that end in loadImage. loadImage fetches the style image, or falls back
 * to the default style, and either way launchService runs. launchService passes the data through
 * static fields rather than the Intent, so these fields must be set before the service starts, and
 * onStartCommand reads them. onStartCommand builds the views, the click broadcast and the channel,
 * then posts the notification.
 */
package com.talmetec.sdk.view.strategy.nfi;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.talmetec.sdk.R;
import com.talmetec.sdk.common.http.toolbox.HttpHelper;
import com.talmetec.sdk.common.http.toolbox.ImageRequest;
import com.talmetec.sdk.common.log.Logger;
import com.talmetec.sdk.common.runtime.ThreadExecutor;
import com.talmetec.sdk.service.ad.AdTaskRunner;

public class NFIService extends Service {

    static final String TAG = "NFIService";
    /**
     * Static handoff slots written by launchService and read in onStartCommand and the view
     * builders; a newer launch overwrites them for the running service.
     */
    static NotifyInfo notifyInfo;
    static ApkInfo apkInfo;
    /**
     * Equals 255 and is used for both startForeground and notify, so each post replaces the
     * previous notification instead of adding one.
     */
    static final int NOTIFICATION_ID = 0xFF;
    /**
     * When true, the service is started in the foreground on API 26+ and posts through
     * startForeground; when false it uses plain startService and notify.
     */
    static boolean useForeground = true;

    static int clickRequestId = 10000;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    public static void startOnUiThread(Context context,ApkInfo apkInfo) {
        ThreadExecutor.runOnUiThread(new UiStartTask(context, apkInfo));
    }

    public static void start(Context context, ApkInfo apkInfo) {
        Logger.i(TAG, "start enter");
        if (context == null) {
            Logger.i(TAG, "start params context is null");
            return;
        }
        // Stops early when the APK is missing, so every later step may assume the file exists.
        if (!apkInfo.existApkFile()) {
            Logger.i(TAG, "apkLoader existApkFile false");
            return;
        }
        AdTaskRunner.run(new StartTask(context, apkInfo));
    }

    static void loadImage(Context context,ApkInfo apkInfo,NotifyInfo notifyInfo) {
        if (null != notifyInfo) {
            // An installed app selects the installed-image URL, and the same flag is handed to the
            // load listener so it knows which image it received.
            boolean existApkIcon = apkInfo.isInstalled();
            String imageUrl = notifyInfo.getImageUrl();
            if (existApkIcon){
                imageUrl = notifyInfo.getInstalledImageUrl();
            }
            HttpHelper.send(
                    new ImageRequest(
                            imageUrl,
                            new ImageLoadListener(existApkIcon, notifyInfo, context, apkInfo),
                            0,
                            0,
                            Bitmap.Config.ARGB_8888,
                            new ImageErrorListener(context,apkInfo)
                    )
            );
        } else {
            // With no NotifyInfo there is nothing to download, so the notification is shown right
            // away with NotifyInfo.DEFAULT.
            launchWithDefaultStyle(context,apkInfo);
        }
    }

    static void launchWithDefaultStyle(Context context,ApkInfo apkInfo){
        launchService(context, apkInfo, NotifyInfo.DEFAULT);
    }

    static void launchService(Context context,ApkInfo apkInfo,NotifyInfo notifyInfo){
        try {
            Intent intent = new Intent(context, NFIService.class);
            // These assignments must come before the start call, because onStartCommand takes its
            // data only from these fields.
            NFIService.apkInfo = apkInfo;
            NFIService.notifyInfo = notifyInfo;
            // API 26 (Android 8.0) limits background starts, so startForegroundService is used
            // there, and the service must then call startForeground promptly.
            if (useForeground && Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
            Logger.i(TAG, "start exit");
        } catch (Exception e) {
            // Any failure to start is logged and swallowed, so callers get no signal.
            e.printStackTrace();
            Logger.i(TAG, "start Exception = " + e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i(TAG, "onCreate enter");
    }

    private RemoteViews buildBigImageViews(NotifyInfo notifyInfo) {
        RemoteViews remoteViews = null;
        try {
            // Both branches inflate the same layout and differ only in which NotifyInfo bitmap
            // they show; any exception leaves the result null.
            if (apkInfo.isInstalled()) {
                remoteViews = new RemoteViews(this.getPackageName(), R.layout.jhsdk_notification_big_image);
                remoteViews.setImageViewBitmap(R.id.apkbigimage, notifyInfo.getInstalledImage());
            } else {
                remoteViews = new RemoteViews(this.getPackageName(), R.layout.jhsdk_notification_big_image);
                remoteViews.setImageViewBitmap(R.id.apkbigimage, notifyInfo.getImage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remoteViews;
    }

    private RemoteViews buildStartViews(NotifyInfo notifyInfo) {
        RemoteViews remoteViews = null;
        try {
            ApkInfo apkInfo = NFIService.apkInfo;
            // The branches differ only in the hint text: the installed case offers to launch the
            // app, the other to install the downloaded file.
            if (NFIService.apkInfo.isInstalled()) {
                remoteViews = new RemoteViews(this.getPackageName(), R.layout.jhsdk_notification_start_pkgintent);
                Bitmap icon = apkInfo.getAppIcon();
                remoteViews.setTextViewText(R.id.apkname, apkInfo.getAppName());
                remoteViews.setImageViewBitmap(R.id.appicon, icon);
                remoteViews.setTextViewText(R.id.desc, "点击启动");
            } else {
                remoteViews = new RemoteViews(this.getPackageName(), R.layout.jhsdk_notification_start_pkgintent);
                Bitmap icon = apkInfo.getAppIcon();
                remoteViews.setTextViewText(R.id.apkname, apkInfo.getAppName());
                remoteViews.setImageViewBitmap(R.id.appicon, icon);
                remoteViews.setTextViewText(R.id.desc, "已经下载,点击安装");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remoteViews;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context mContext = getApplicationContext();
        NotificationManager notificationMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(mContext);
        try {
            // The channel id and name are the host package name with high importance; creating an
            // existing channel again is harmless, so this runs on every command.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel =  new NotificationChannel(getPackageName(),getPackageName(),NotificationManager.IMPORTANCE_HIGH);
                notificationMgr.createNotificationChannel(channel);
                mNotifyBuilder.setChannelId(channel.getId());
            }
            Log.i(TAG, "apkFile = " + apkInfo.getApkFile() + " , hasPackageInfo = " + apkInfo.hasPackageInfo());
            Intent clickIntent = new Intent(mContext, NFIClickReceiver.class);
            // The receiver gets the request id, host package and APK path. FLAG_UPDATE_CURRENT
            // with request code 0 lets the newest extras replace those of any pending intent
            // already waiting.
            clickIntent.putExtra("id", clickRequestId);
            clickIntent.putExtra("packageName", this.getPackageName());
            clickIntent.putExtra("apkResultPath", apkInfo.getApkFile().getAbsolutePath());
            clickIntent.setAction("action_open");
            Log.i(TAG, "existApkFile = " + apkInfo.existApkFile() + ", hasPackageInfo = " + apkInfo.hasPackageInfo());
            NotifyInfo notifyData = NFIService.notifyInfo;
            int theme = notifyData.getStyle();
            RemoteViews remoteViews = null;
            // style 2 shows a big image, every other style the app icon with name and hint
            if (theme == 0) {
                remoteViews = buildStartViews(notifyData);
            } else if (2 == theme) {
                remoteViews = buildBigImageViews(notifyData);
            } else {
                remoteViews = buildStartViews(notifyData);
            }
            // When view building failed, no icon, content or click action is set before the
            // notification is built.
            if (null != remoteViews) {
                mNotifyBuilder.setSmallIcon(R.drawable.tt_dislike_icon)
                        .setContent(remoteViews)
                        .setContentIntent(PendingIntent.getBroadcast(mContext, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                        .setAutoCancel(true);
            }
            if (useForeground) {
                startForeground(NOTIFICATION_ID, mNotifyBuilder.build());
            } else {
                notificationMgr.notify(NOTIFICATION_ID, mNotifyBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building or posting stops the service, which also ends a pending
            // foreground start.
            this.stopSelf();
            Logger.i(TAG, "onCreate Exception = " + e.getMessage());
        }
        // START_NOT_STICKY keeps the system from recreating the service after it is killed, when
        // the static data might be gone.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopForeground(true) also removes the notification, but only on API 26+.
        if (useForeground && Build.VERSION.SDK_INT >= 26) {
            stopForeground(true);
            Logger.i(TAG, "stopForeground enter ");
        }
    }

    public static void stop(Context context) {
        if (context == null) {
            Logger.i(TAG, "stop params context is null");
            return;
        }
        try {
            Intent intent = new Intent(context, NFIService.class);
            // Stopping the service leads to onDestroy, which removes the foreground notification
            // there.
            context.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
