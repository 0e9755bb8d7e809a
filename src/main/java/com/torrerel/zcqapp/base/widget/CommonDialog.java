/*
 * Builds a confirm/cancel popup from common_dialog_view and shows it full-screen, centred over the
 * activity's decor view. The constructor inflates the view and keeps its title, content and two
 * buttons. Only when the decor view is a FrameLayout does it create the PopupWindow and route the
 * buttons to the onConfirm and onCancel hooks, which subclasses override. Callers fill in the text
 * with the setters, then call show and dismiss. Both of those swallow any Throwable the popup
 * throws.
 */
package com.torrerel.zcqapp.base.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;

public class CommonDialog {


    protected View dialogView;
    protected TextView confirmButton;
    protected TextView cancelButton;
    protected TextView titleView;
    protected TextView contentView;
    private PopupWindow popupWindow;
    private View decorView;

    public CommonDialog(Activity context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.common_dialog_view, null);
        confirmButton = (TextView) dialogView.findViewById(R.id.ok);
        cancelButton = (TextView) dialogView.findViewById(R.id.cancel);
        titleView = (TextView) dialogView.findViewById(R.id.title);
        contentView = (TextView) dialogView.findViewById(R.id.content);

        decorView = context.getWindow().getDecorView();
        // When the decor view is not a FrameLayout, popupWindow stays null and no button listeners
        // are attached. The try blocks in show and dismiss then absorb the failure, but isShowing
        // calls the popup directly.
        if (decorView instanceof FrameLayout) {
            popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(ZcqApplication.instance().getResources().getDrawable(R.drawable.popup_bg_translate));
            popupWindow.setTouchable(true);
            // Not focusable and not outside-touchable, so touches outside do not close it and key
            // events stay with the activity.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
            // This call replaces the drawable set a few lines above, so the empty BitmapDrawable
            // is the background that takes effect.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConfirm(CommonDialog.this);
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancel(CommonDialog.this);
                }
            });

            dialogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击不消失
                }
            });
        } else {
            Log.e("CommonDialog", "decorView is not FrameLayout");
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * 设置确定按钮显示文字
     */
    public void setConfirmText(CharSequence text) {
        confirmButton.setText(text);
    }

    /**
     * Replaces the listener wired in the constructor, so onConfirm is no longer called after this
     * is used.
     */
    public void setConfirmListener(View.OnClickListener confirmListener){
        confirmButton.setOnClickListener(confirmListener);
    }

    /**
     * 设置取消按钮显示文字
     */
    public void setCancelText(CharSequence text) {
        // An empty string hides the cancel button and leaves only confirm. Any other text shows
        // the button again. text must not be null, since toString is called on it.
        if (StringUtils2.isEmpty(text.toString())){
            cancelButton.setVisibility(View.GONE);
        }else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(text);
        }
    }

    /**
     * 获取取消的按钮文字
     */
    public String getCancelText(){
        // Trims the button text, so text made only of whitespace comes back as an empty string.
        String cancelText = cancelButton.getText().toString().trim();

        if (TextUtils.isEmpty(cancelText)){
            return "";
        }
        return cancelText;
    }

    /**
     * 设置内容
     */
    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public void show() {
        try {
            // Zero offsets with CENTER gravity. Because the popup is MATCH_PARENT in both
            // directions, it covers the whole window.
            popupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
        }catch (Throwable t){

        }
    }

    public void dismiss() {
        try {
            popupWindow.dismiss();
        }catch (Throwable t){

        }
    }

    /**
     * 弹出框是否显示
     */
    public boolean isShowing(){
        return popupWindow.isShowing();
    }

    protected void onConfirm(CommonDialog dialog) {
    }

    protected void onCancel(CommonDialog dialog) {
    }
}
