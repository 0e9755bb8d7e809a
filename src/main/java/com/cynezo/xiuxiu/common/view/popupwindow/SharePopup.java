/*
 * A popup holding share-target views for several services. It keeps the activity so that dismiss
 * can reset the window dim to full opacity.
 */
package com.cynezo.xiuxiu.common.view.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.ThemeColors;
import com.cynezo.xiuxiu.common.utils.AppUtils2;

public class SharePopup extends PopupWindow implements ThemeColors {

    private Activity activity;

    @BindView(R.id.wechat)
    View mWeChat;

    @BindView(R.id.wechatCircle)
    View mWeChatCircle;

    @BindView(R.id.qq)
    View mQQ;

    @BindView(R.id.qzone)
    View mQzone;

    @BindView(R.id.sina)
    View mSina;

    public SharePopup(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void dismiss() {
        // Alpha is reset before the window closes, which is the reverse of BoyiBottomSheet's
        // order.
        AppUtils2.setBackgroundAlpha(activity, 1f);
        super.dismiss();
    }

}
