/*
 * Routes a pending jump to a native screen from two values held in UserSession: the getToken value
 * picks the kind of target and the getUserId value carries its id or URL. route builds an Intent
 * for the matching screen, or for a few kinds navigates directly, and then clears both values so
 * the same jump does not fire twice. Kinds with no matching case, and any failure, leave the
 * values in place for a later call.
 */
package com.torrerel.zcqapp.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torrerel.flutter.FlutterActivity;
import com.torrerel.zcqapp.applyjob.detail.ApplyDetailActivity;
import com.torrerel.zcqapp.base.retrofit.OtherUrls;
import com.torrerel.zcqapp.base.ui.UserSession;
import com.torrerel.zcqapp.comment.CommentActivity;
import com.torrerel.zcqapp.comment.CommentArticleActivity;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.live.ui.LiveAnchorActivity;
import com.torrerel.zcqapp.live.ui.LiveManageCenterActivity;
import com.torrerel.zcqapp.live.ui.LivePlayActivity;
import com.torrerel.zcqapp.live.ui.LiveRePlayActivity;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.service1v1.ui.LiveAnchorService1v1PayListActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.LogUtils2;
import com.torrerel.zcqapp.wallet.MyWalletActivity;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.net.URLDecoder;

/**
 * @Description: 桥接跳转
 */
public class DeepLinkRouter {
    /**
     * Expects a Context that can start activities; "livelist" also needs it to be a MainActivity
     * to do anything.
     */
    public static void route(Context context) {
        try {
            Intent nativeIntent = null;
            UserSession sharedPref = UserSession.getInstance();
            // 校验参数
            if (!TextUtils.isEmpty(sharedPref.getToken())) {
                LogUtils2.log("H5StartNativeHelper", "跳转开始-----------跳转类型：" + sharedPref.getToken() + "   id：" + sharedPref.getUserId());
                // Cases that set nativeIntent rely on the shared block after the switch to start
                // it and clear the session; cases that navigate themselves clear it inline.
                switch (sharedPref.getToken()) {
                    case "article":
                        nativeIntent = new Intent(context, CommentArticleActivity.class);
                        nativeIntent.putExtra("id", sharedPref.getUserId());
                        break;
                    case "video":
                        nativeIntent = new Intent(context, CommentActivity.class);
                        nativeIntent.putExtra("id", sharedPref.getUserId());
                        break;
                    case "live":
                        nativeIntent = new Intent(context, LivePlayActivity.class);
                        nativeIntent.putExtra("channelId", sharedPref.getUserId());
                        break;
                    case "playback":
                        nativeIntent = new Intent(context, LiveRePlayActivity.class);
                        nativeIntent.putExtra("replayId", sharedPref.getUserId());
                        break;
                    case "livelist":
                        // From any other context nothing is cleared, so the "livelist" jump stays
                        // pending until route is called from MainActivity.
                        if (context instanceof MainActivity) {
                            ((MainActivity) context).getMainTabdicator().setItemType(1);
                            sharedPref.setUserId("");
                            sharedPref.setToken("");
                        }
                        break;
                    case "apply":
                        nativeIntent = new Intent(context, ApplyDetailActivity.class);
                        nativeIntent.putExtra("APPLY_ID", sharedPref.getUserId());
                        break;
                    case "wallet":
                        nativeIntent = new Intent(context, MyWalletActivity.class);
                        break;
                    case "jobDetails":
                        // Starts its own screen and builds no Intent, so it must clear the session
                        // here; the end block skips it.
                        PostInfoActivity.startActivity(context, sharedPref.getUserId());
                        sharedPref.setUserId("");
                        sharedPref.setToken("");
                        break;
                    case "companyDetails":
                        // The id and the channel fill the two format slots of OtherUrls.MYSHOP in
                        // that order, and the result opens in the web view.
                        String h5Url = String.format(OtherUrls.MYSHOP, sharedPref.getUserId(), DensityUtils.getChannel());
                        nativeIntent = new Intent(context, WebViewActivity.class);
                        nativeIntent.putExtra("h5_url", h5Url);
                        break;
                    case "h5":
                        nativeIntent = new Intent(context, WebViewActivity.class);
                        // The value is URL-encoded, so for example "a%20b" becomes "a b";
                        // malformed input throws, lands in the catch below, and leaves the session
                        // uncleared.
                        String decodeUrl = URLDecoder.decode(sharedPref.getUserId(), "UTF-8");
                        nativeIntent.putExtra("h5_url", decodeUrl);
                        break;
                    case "anchorCenter":
                        //主播中心（直播中心）
                        if (TextUtils.equals(sharedPref.getUserId(), UserManager.getInstance().getUserId())) {
                            nativeIntent = new Intent(context, LiveManageCenterActivity.class);
                            nativeIntent.putExtra("anchorId", sharedPref.getUserId());
                        } else {
                            nativeIntent = new Intent(context, LiveAnchorActivity.class);
                            nativeIntent.putExtra("anchorId", sharedPref.getUserId());
                        }
                        break;
                    case "serviceList":
                        //主播的服务详情（一对一付费去点评列表）
                        nativeIntent = new Intent(context, LiveAnchorService1v1PayListActivity.class);
                        nativeIntent.putExtra("extra_key", sharedPref.getUserId());
                        break;
                    case "taskCenter":
                        FlutterActivity.start(context, "integralView");
                        sharedPref.setUserId("");
                        sharedPref.setToken("");
                        break;
                    // Unknown kinds start nothing and are not cleared.
                    default:
                        break;
                }
                //结束阶段
                if (nativeIntent != null) {
                    context.startActivity(nativeIntent);
                    // Clearing runs only after startActivity returns, so if the launch throws, the
                    // jump is kept.
                    sharedPref.setUserId("");
                    sharedPref.setToken("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
