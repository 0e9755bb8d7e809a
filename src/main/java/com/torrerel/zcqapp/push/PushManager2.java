package com.torrerel.zcqapp.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.torrerel.flutter.FlutterActivity;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.detail.ApplyDetailActivity;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.ObjectCache;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.WelcomeActivity;
import com.torrerel.zcqapp.chitchat.ui.ChatHelpActivity;
import com.torrerel.zcqapp.comment.CommentArticleActivity;
import com.torrerel.zcqapp.live.ui.LiveApplyListActivity;
import com.torrerel.zcqapp.live.ui.LiveMyFansActivity;
import com.torrerel.zcqapp.live.ui.LivePlayActivity;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.postmanage.ui.GoodChoosePostActivity;
import com.torrerel.zcqapp.push.model.PushMessageModel;
import com.torrerel.zcqapp.push.model.PushMsgModel;
import com.torrerel.zcqapp.push.model.PushRedDotModel;
import com.torrerel.zcqapp.register.ui.NewLoginActivity;
import com.torrerel.zcqapp.rongyun.activity.SysMessageActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.ui.OperateActivity;
import com.torrerel.zcqapp.videos.ui.FeedVideoDetailActivity;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息推送业务管理类
 */
public class PushManager2 {

  /**
   * Single instance created on the first getInstance call.
   */
  private static PushManager2 instance;
  private NotificationManager notificationManager;

  private PushManager2() {
  }

  /**
   * 获取推送管理类实例
   */
  public static PushManager2 getInstance() {
    if (instance == null) {
      instance = new PushManager2();
    }
    return instance;
  }

  /**
   * Set once, when the instance is created. For example, with the instance created at 1000 and a
   * cached msgTime of 900, the first push updates the counts and stores 1000. Later pushes compare
   * 1000 > 1000, which is false, so the counts change at most once per instance.
   */
  private long lastPushTime = new Date().getTime();

  /**
   * 处理推送信息
   */
  public void handlePush(final Context context, final
  PushMessageModel model) {
    // The notification is shown before, and independently of, the cache refresh.
    showNotification(context, model);

    ObjectCache.refreshAsync("KEY_PUSH_MSG", new PushMsgModel(), ZcqApplication
        .instance().getNetUtil()
        .getHandler(), new ObjectCache.ResultCallback() {

      @Override
      public void uiCallBack(Object data) {
        // The broadcast carries only the action. Receivers must read the counts from the cache
        // themselves.
        sendRefreshBroadcast((PushMsgModel) data);
      }

      @Override
      protected void update(Object data) {
        updateModel((PushMsgModel) data);
      }

      // 仅当缓存时间早于本实例创建时间时计数
      protected void updateModel(PushMsgModel data) {
        super.update(data);
        if (lastPushTime > data.msgTime) {
          // model.mt must be non-null, because switching on a null String throws. Job, chat and
          // apply counts are set to 1 as flags, while notice counts add up.
          switch (model.mt) {
            case "jobCount":
            case "job":
              data.mJobCount = 1;
              break;
            case "redPacket":
            case "chatMsg":
              data.chatCount = 1;
              break;
            case "ApplymentCancel":
            case "applyment_to_b":
              data.applyCount = 1;
              break;
            case "notice":
              data.noticeCount++;
              break;
          }
          data.msgTime = lastPushTime;
        }
      }

      public void sendRefreshBroadcast(PushMsgModel data) {
        Intent intent = new Intent();
        intent.setAction("com.torrerel.zcqapp.PUSH_MSGCOUNT_REFRSH_UI_ACTION");
        context.sendBroadcast(intent);
      }

    });

  }

  /**
   * 显示通知栏消息
   */
  private void showNotification(Context context, PushMessageModel model) {
    // Types outside the list get no notification but still go through the cache update in
    // handlePush. mt must be non-null here too.
    if (!isNotifiableType(model)) return;

    // msgId serves as both the notification id and the PendingIntent request code, so pushes
    // sharing a msgId replace each other's notification.
    int msgId = model.msgId;
    PendingIntent pi = getPendingIntent(context, model, msgId);
    if (pi != null) {
      // 创建一个NotificationManager的引用
      notificationManager = (NotificationManager) context.getSystemService(
          Context.NOTIFICATION_SERVICE);
      // 定义Notification的各种属性
      Notification.Builder builder = new Notification.Builder(context);
      builder.setContentTitle(model.title).setContentText(model
          .alert).setSmallIcon(R.drawable.ic_launcher)
          .setWhen(System.currentTimeMillis())
          .setAutoCancel(true)
          .setContentIntent(pi);

      // Sound, vibration and lights are used only when PUSH_OPEN is on (it defaults to true) and
      // the hour is 9 to 19.
      if (ObjectCache.get("PUSH_OPEN", true) && isDaytime()) {
        builder.setDefaults(Notification.DEFAULT_ALL);

      }
      // The channel id is the package name. Re-creating an existing channel does not change its
      // importance. With IMPORTANCE_LOW, Android O and later play no sound even when defaults are
      // set.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationChannel notificationChannel = new NotificationChannel(context.getPackageName(), "zcqd",
        NotificationManager.IMPORTANCE_LOW);
        notificationManager.createNotificationChannel(notificationChannel);
        builder.setChannelId(context.getPackageName());
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        // From Jelly Bean on, the notification is built with a large icon. Older versions fall
        // back to getNotification.
        notificationManager.notify(msgId, builder.setLargeIcon(BitmapFactory.decodeResource(context
            .getResources(), R.drawable.ic_launcher)).setSmallIcon(R.drawable.ic_launcher)
            .build());
      } else {
        notificationManager.notify(msgId, builder.getNotification());
      }
    }
  }

  /**
   * 判断是否是可以显示通知栏消息的类型
   */
  private boolean isNotifiableType(PushMessageModel model) {
    return model.mt.equals("url") || model.mt.equals("job") ||
        model.mt.equals("collection")
        || model.mt.equals("comment") || model.mt.equals(
        "praise") || model.mt.equals("Auth")
        || model.mt.equals("payApplyJob") || model.mt
        .equals("browseSeekerResume")
        || model.mt.equals("jobCount") ||
        model.mt.equals("chatMsg")
        || model.mt.equals("ApplymentCancel")
        || model.mt.equals("notice") ||
        model.mt.equals(
            "follow") || model.mt.equals("proxy")
        || model.mt.equals("redPacket")
        || model.mt.equals(
        "applyment_to_c")
        || model.mt.equals("applyment_to_b") ||
        model.mt.equals("reported")
        || model.mt.equals("createShare")
        || model.mt.equals(
        "browseShare") || model.mt.equals(
        "openRedPacked")
        || model.mt.equals("signedContract") ||
        model.mt.equals("payCost")
        || model.mt.equals("dunning") ||
        model.mt.equals("APPLY_C")
        || model.mt.equals("APPLY_B") ||
        model.mt.equals("JOB_RECOMMEND")
        || model.mt.equals("xzs_msg");
  }

  /**
   * 获取PendingIntent对象
   */
  public PendingIntent getPendingIntent(Context context,
                                        PushMessageModel model, int
                                            requestCode) {

    if (model == null) return null;
    // Building the target runs its side effects now, such as the apply red-dot update, even before
    // the user taps.
    Intent intent = createTargetIntent(context, model);
    Intent welcomeIntent = new Intent(context, WelcomeActivity
        .class);
    // The target is wrapped so the app starts through WelcomeActivity, which receives it under
    // BUNDLE_PUSH_INTENT.
    welcomeIntent.putExtra("BUNDLE_PUSH_INTENT", intent);
    welcomeIntent.setFlags(Intent
        .FLAG_ACTIVITY_CLEAR_TOP | Intent
        .FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent
        .FLAG_ACTIVITY_NEW_TASK);

    // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
    PendingIntent pi = PendingIntent.getActivity(context
            .getApplicationContext(), requestCode, welcomeIntent,
        PendingIntent.FLAG_ONE_SHOT);
    return pi;
  }

  /**
   * 刷新申请红点
   */
  public void updateApplyRedDot(PushMessageModel model) {
    int applyStatus = model.applyStatus;
    // The status is stored before the event is posted, so subscribers read the new value.
    AppPreferences.getInstance()
        .putInt("APPLY_PUSH_RED", applyStatus);
    EventBus.getDefault().post(new PushRedDotModel());
  }

  /**
   * 启动推送的目标Activity
   */
  public void openPushTarget(Context context, PushMessageModel
      model) {
    if (model == null) return;

    // The open is reported via pushSave only when the context is not an Activity and a user id
    // exists. Failures are printed and ignored.
    if (!(context instanceof Activity)) {
      try {
        String userId = UserManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
          RetrofitManager.getInstance().pushSave(model
              .extra, userId).subscribe(new CustomerObserver<Object>
              (context, false) {
          });
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    /* 根据类型跳转 */
    Intent intent = createTargetIntent(context, model);

    // A null target means this type opens nothing.
    if (intent == null) {
      return;
    } else intent.putExtra("push_extra", model.extra);
    // NEW_TASK is needed because the context may not be an Activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

    // If the main screen already exists, the target starts directly. Otherwise WelcomeActivity
    // launches first and carries the target.
    if (ZcqApplication.instance().containsMain()) {
      context.startActivity(intent);
    } else {
      // 进入主程序
      Intent welcomeIntent = new Intent(context, WelcomeActivity.class);
      welcomeIntent.putExtra("BUNDLE_PUSH_INTENT", intent);
      welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(welcomeIntent);
    }
  }

  @Nullable
  private Intent createTargetIntent(Context context, PushMessageModel model) {
    Intent intent;
    // Without a user id every type leads to NewLoginActivity, and type-specific side effects such
    // as the red dot are skipped.
    if (TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
      intent = new Intent(context, NewLoginActivity.class);  //未登录需要登录才行
    } else {

      switch (model.mt) {
        case "job":
        case "collection":
        case "praise":
        case "comment": {
          /** 职位信息 */
          intent = new Intent(context, FlutterActivity.class);
          // The route map is passed as a Serializable HashMap. mv holds the job id for these
          // types.
          Map<String, Object> map = new HashMap();
          map.put("route", "jobDetails");
          map.put("jobId", model.mv);
          intent.putExtra("map", (Serializable) map);
          break;
        }

        case "proxy": {
          /** 代理证书*/
          intent = new Intent(context, OperateActivity.class);
          intent.putExtra("TYPE", 4);
          break;
        }

        case "browseShare": {
          /** 推广提示 */

          intent = new Intent(context, OperateActivity.class);
          intent.putExtra("TYPE", 2);
          break;
        }

        case "payApplyJob":
        case "Auth":
        case "browseSeekerResume":
        case "jobCount":
        case "follow":
        case "ApplymentCancel":
        case "notice":
        case "reported": {
          intent = new Intent(context, MainActivity.class);
          break;
        }
        case "url": {
          /** h5*/
          intent = new Intent(context, WebViewActivity.class);
          intent.putExtra("h5_TITLE", model.title);
          intent.putExtra("h5_url", model
              .mv);
          intent.putExtra("H5_SHARE", true);
          break;
        }

        case "signedContract":
        case "payCost":
        case "dunning":
        case "APPLY_C": {
          intent = new Intent(context, ApplyDetailActivity.class);
          intent.putExtra("APPLY_ID", model.mv);
          intent.putExtra("TYPE", 7);
          // This red-dot update runs every time an intent is built, both for the notification and
          // again when the push is opened.
          updateApplyRedDot(model);
          break;
        }

        case "xzs_msg": {
          intent = new Intent(context, ChatHelpActivity.class);
          break;
        }
        case "itnMsg": {     //系统通知信息
          intent = new Intent(context, SysMessageActivity.class);
          intent.putExtra("extra_key", 1);
          break;
        }
        case "APPLY_B":
        case "JOB_RECOMMEND": {
          intent = new Intent(context, GoodChoosePostActivity.class);
          intent.putExtra("type", 5);
          intent.putExtra("name", "推荐列表");
          break;
        }
        case "article": {     // 文章评论
          intent = new Intent(context, CommentArticleActivity.class);
          intent.putExtra("id", model.mv);
          break;
        }
        case "LIVE": { // 直播
          intent = new Intent(context, LivePlayActivity.class);
          intent.putExtra("channelId", model.mv);
          intent.putExtra("isPush", true);
          break;
        }
        case "LIVE_ASK": { // 直播申请
          intent = new Intent(context, LiveApplyListActivity.class);
          break;
        }
        case "LIVE_ANCHOR_ATT": { // 主播粉丝
          intent = new Intent(context, LiveMyFansActivity.class);
          intent.putExtra("index", 1);
          break;
        }
        case "VIDEO_RECOM": { // 视频推荐
          intent = new Intent(context, FeedVideoDetailActivity.class);
          intent.putExtra("videoId", model.mv);
          intent.putExtra("cover", "");
          break;
        }


        // 这些类型不跳转
        case "applyment_to_b":
        case "applyment_to_c":
        case "createShare":
        case "openRedPacked": {
          // Returning null makes openPushTarget return without starting anything.
          intent = null;
          break;
        }
        default: {
          // Unknown types, as well as the listed MainActivity types, open the main screen.
          intent = new Intent(context, MainActivity.class);
          break;
        }
      }
    }
    return intent;
  }

  private boolean isDaytime() {
    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    // Only hours 9 through 19 count as daytime. At 8:59 the hour is 8, and at 20:00 it is 20, so
    // both return false.
    return hour > 8 && hour < 20;
  }

}
