/*
 * Turns a numeric share target into an action. Targets 0 to 5 create a platform executor and start
 * its share, 6 copies the link, 7 opens a chat with an H5 card, and any other value is ignored.
 * The last executor created is kept so the host's onActivityResult and onNewIntent calls can be
 * forwarded to it. Targets 6 and 7 leave the previous executor in place.
 */
package com.torrerel.zcqapp.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.chitchat.model.ChatH5Moedel;
import com.torrerel.zcqapp.sobot.SobotChatHelper;

/**
 * 分享调度
 */
public class ShareDispatcher {
    /**
     * Replaced on each dispatch to targets 0 to 5 and read by the two forwarding methods. It is
     * null until the first such dispatch, so callbacks before that are dropped.
     */
    private ShareExecutor executor = null;

    /**
     * 分享调度
     *
     * @param shareTarget        分享目标
     * @param customShareContent 自定义分享内容
     * @param fragmentActivity   FragmentActivity
     */
    public void dispatch(int shareTarget, ShareItem customShareContent, FragmentActivity fragmentActivity) {
        // Cases 0 and 2 fall through, so 0 and 1 both use QQ and 2 and 3 both use WeChat. The raw
        // target is passed on so the executor can tell them apart.
        switch (shareTarget) {
            case 0:
                // QQ
            case 1:
                executor = new QQShareExecutor(fragmentActivity);
                executor.share(shareTarget, customShareContent, fragmentActivity);
                break;
            case 2:
                // 微信
            case 3:
                executor = new WeChatShareExecutor(fragmentActivity);
                executor.share(shareTarget, customShareContent, fragmentActivity);
                break;

            // Weibo is the only executor also given the item at construction, which it keeps for
            // its success callback.
            case 4:
                // 微博
                executor = new WBShareExecutor(fragmentActivity, customShareContent);
                executor.share(shareTarget, customShareContent, fragmentActivity);
                break;

            case 5:
                // 融云
                executor = new RongyunShareExecutor(fragmentActivity);
                executor.share(shareTarget, customShareContent, fragmentActivity);
                break;

            case 6:
                // 复制链接
                copyToClipboard(fragmentActivity, customShareContent.getShareWebUrl());
                break;
            case 7:
                ChatH5Moedel h5Moedel = new ChatH5Moedel();
                h5Moedel.setTitle(customShareContent.shareTitle);
                h5Moedel.setImage(customShareContent.shareImageUrl);
                h5Moedel.setDigest(customShareContent.shareDesc);
                h5Moedel.setUrl(customShareContent.getShareWebUrl());
                SobotChatHelper.startChat(fragmentActivity, true, h5Moedel);
                break;
            default:
                break;
        }
    }

    /**
     * 复制链接
     */
    private void copyToClipboard(Context context, String text) {
        // Copies the URL as plain text with a fixed label, replacing what was on the clipboard,
        // then shows a toast.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
        ToastUtils.show("复制成功");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (executor != null) executor.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (executor != null) executor.onNewIntent(activity, intent);
    }
}
