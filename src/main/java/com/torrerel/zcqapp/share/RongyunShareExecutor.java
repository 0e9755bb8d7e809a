/*
 * Hands a share item to RongyunShareActivity as a chat H5 card and reports the share once that
 * activity returns. share stores the target and the item in fields. onActivityResult, which
 * ShareDispatcher forwards here, reads those fields back to pick the report event, so share must
 * run first on the same instance.
 */
package com.torrerel.zcqapp.share;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.chitchat.model.ChatH5Moedel;
import com.torrerel.zcqapp.rongyun.activity.RongyunShareActivity;

public class RongyunShareExecutor extends ShareExecutor {

    private final Activity activity;
    private int shareTarget;
    private ShareItem shareItem;

    public RongyunShareExecutor(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void share(int shareTarget, ShareItem customShareContent, FragmentActivity fragmentActivity) {
        // A null item or host leaves both fields unset, so a later onActivityResult on this
        // instance reports nothing.
        if (customShareContent == null || fragmentActivity == null) {
            return;
        }
        this.shareTarget = shareTarget;
        this.shareItem = customShareContent;
        Intent intent = new Intent();
        intent.setClass(fragmentActivity, RongyunShareActivity.class);
        intent.putExtra("type", 1);
        ChatH5Moedel h5Moedel = new ChatH5Moedel();
        h5Moedel.setUrl(customShareContent.getShareWebUrl());
        h5Moedel.setTitle(customShareContent.shareTitle);
        h5Moedel.setImage(customShareContent.shareImageUrl);
        h5Moedel.setDigest(customShareContent.shareDesc);
        h5Moedel.setType(3);
        intent.putExtra("H5_CONTENT", h5Moedel);
        intent.putExtra("H5_SHARE", customShareContent.shareType);
        // onActivityResult ignores the request and result codes, so it reacts to any result
        // forwarded to it.
        fragmentActivity.startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Job type 201 reports event 202 with no toast, and 211 reports 212 and shows a toast.
        // Other job types do nothing. For dispatch target 5, ShareReporter sends channel 6.
        if (activity != null && shareItem != null && shareItem.ShareJobType == 201) {
            ShareReporter.reportShare(202, shareItem.getShareWebUrl(), shareTarget);
            return;
        }
        if (activity != null && shareItem != null && shareItem.ShareJobType == 211) {
            ShareReporter.reportShare(212, shareItem.getShareWebUrl(), shareTarget);
            ToastUtils.getInstance().setText("分享成功").show();
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }
}
