package com.torrerel.zcqapp.chitchat.widget;

import android.view.View;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.DialogPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.chitchat.model.ChatH5Moedel;

/**
 * Asks before a link or a picture is shared into an old chat: it names the chat and what is
 * shared. Its texts and listeners are set after showPopup, once its views exist.
 */
public class ChatShareDialog extends DialogPopupWindow {

    public ChatShareDialog(BaseActivity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_confirm;
    }

    @Override
    protected void initViews() {
    }

    public void showPopup() {
        show();
    }

    public void dismissPopup() {
        dismiss();
    }

    /**
     * shareType 1 is a link.
     */
    public void setShareLink(String friendName, ChatH5Moedel link, int shareType) {
        setTitle("发送给：" + friendName);
        setMessage(link != null ? "[链接]" + link.getTitle() : "[链接]");
    }

    /**
     * shareType 2 is a picture.
     */
    public void setShareImage(String friendName, String imageUrl, int shareType) {
        setTitle("发送给：" + friendName);
        setMessage("[图片]");
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        setOkListener(listener);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        setCancelListener(listener);
    }

    @Override
    public void release() {
    }
}
