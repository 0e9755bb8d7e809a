/*
 * Assigns SharePopup's five share-target fields from the given root view and sets them back to
 * null in unbind. Each lookup throws if its id is missing, naming the field in the message.
 */
package com.cynezo.xiuxiu.common.view.popupwindow;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynezo.xiuxiu.R;

public class SharePopup_ViewBinding implements Unbinder {
  private SharePopup target;

  @UiThread
  public SharePopup_ViewBinding(SharePopup target, View view) {
    this.target = target;

    target.mWeChat = Utils.findRequiredView(view,
        R.id.wechat, "field 'mWeChat'");
    target.mWeChatCircle = Utils.findRequiredView(view,
        R.id.wechatCircle, "field 'mWeChatCircle'");
    target.mQQ = Utils.findRequiredView(view,
        R.id.qq, "field 'mQQ'");
    target.mQzone = Utils.findRequiredView(view,
        R.id.qzone, "field 'mQzone'");
    target.mSina = Utils.findRequiredView(view,
        R.id.sina, "field 'mSina'");
  }

  @Override
  public void unbind() {
    SharePopup target = this.target;
    // Repeat calls return here, because the first call already cleared target.
    if (target == null) {
      return;
    }
    this.target = null;
    target.mWeChat = null;
    target.mWeChatCircle = null;
    target.mQQ = null;
    target.mQzone = null;
    target.mSina = null;
  }

}
