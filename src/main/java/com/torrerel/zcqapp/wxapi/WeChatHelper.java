/*
 * Sends WeChat requests from anywhere in the app through one SDK client, created on first use.
 * Each sender first writes the static fields of WXEntryActivity (State, and where needed balance,
 * cmd and shareItem) and only then sends. That order makes the later response reach the right
 * branch there. Login and deposit authorization show a toast and stop when WeChat is not
 * installed, while the share methods send without that check.
 */
package com.torrerel.zcqapp.wxapi;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.share.ShareItem;

public class WeChatHelper {
    private static IWXAPI api;
    public static IWXAPI getApi() {
        // Created and registered with the app id on first use, then reused on later calls.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(ZcqApplication.instance(), ThirdPartyKeys.getWeChatAppId(), true);
            api.registerApp(ThirdPartyKeys.getWeChatAppId());
        }
        return api;
    }

    public static boolean isWeChatInstalled() {
        return getApi().isWXAppInstalled();
    }

    /** Asks WeChat to sign the user in; its answer reaches WXEntryActivity as a login. */
    public static void login() {
        if (!WeChatHelper.getApi().isWXAppInstalled()) {
            ToastUtils.getInstance().setText("微信没有安装！").show();
            return;
        }
        // Set before sendReq so that the response is routed to the login path.
        WXEntryActivity.State = WXEntryActivity.STATE_LOGIN;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat sends state back with the response; WXEntryActivity does not read it.
        req.state = "wechat_sdk_demo_test";
        WeChatHelper.getApi().sendReq(req);
    }

    public static void requestDepositAuth(double balance) {
        if (!WeChatHelper.getApi().isWXAppInstalled()) {
            ToastUtils.getInstance().setText("微信没有安装！").show();
            return;
        }
        WXEntryActivity.State = WXEntryActivity.STATE_DEPOSIT;
        // Kept for the deposit callback, which copies it into the model it builds.
        WXEntryActivity.balance = balance;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        WeChatHelper.getApi().sendReq(req);
    }

    // 调用微信分享功能分享文章信息
    public static void shareToWeChat(int cmd, ShareItem shareItem, WXMediaMessage msg) {
        WXEntryActivity.State = WXEntryActivity.STATE_SHARE;
        WXEntryActivity.cmd = cmd;
        WXEntryActivity.shareItem = shareItem;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // cmd 3 posts to the Timeline scene, and any other value shares into a chat session; the
        // same cmd is stored for share reporting.
        req.scene = (cmd == 3) ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        WeChatHelper.getApi().sendReq(req);
    }


    public static void shareMiniProgram(WXMediaMessage msg) {
        WXEntryActivity.State = WXEntryActivity.STATE_SHARE;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        WeChatHelper.getApi().sendReq(req);
    }

    public static void shareImage(int cmd, WXMediaMessage msg) {
        WXEntryActivity.State = WXEntryActivity.STATE_SHARE;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = (cmd == 3) ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        WeChatHelper.getApi().sendReq(req);
    }

    private static String buildTransaction(final String type) {
        // Builds a transaction id from the type prefix and the current time in milliseconds; for
        // example, type img at 1234 ms gives img1234, and a null type gives 1234 alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }
}
