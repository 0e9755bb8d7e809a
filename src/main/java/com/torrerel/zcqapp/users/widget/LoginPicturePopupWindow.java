/*
 * A popup that shows an image captcha with a text box, cancel and OK buttons. setPicture stores
 * the image url and loads it; tapping the image loads it again, and cancel clears the input and
 * dismisses. The OK action is supplied by the caller through setOkListener2, which can read the
 * typed value with getInputText. All views are looked up in initViews, so the other methods need
 * it to have run first.
 */
package com.torrerel.zcqapp.users.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.DialogPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.Date;

public class LoginPicturePopupWindow extends DialogPopupWindow implements View.OnClickListener {

    private ImageView captchaImage;
    private TextView okView, cancelView;
    private EditText inputView;
    private View bgView;
    private Context context;
    private String url, caption;

    public LoginPicturePopupWindow(BaseActivity activity) {
        super(activity);
        this.context = activity;
    }

    public void setPicture(String url, String caption) {
        this.url = url;
        this.caption = caption;
        loadCaptcha();
    }

    /**
     * A fresh time-based signature makes Glide treat each load as a new key, so neither its memory
     * nor disk cache serves an old image and each load fetches the url again.
     */
    public void loadCaptcha() {
        // 以当前时间作为签名，避免缓存，每次都重新加载图片
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions()
                        .signature(new ObjectKey(String.valueOf(new Date().getTime())))
                )
                .load(url)
                .into(captchaImage);
    }

    @Override
    protected void initViews() {
        bgView = contentView.findViewById(R.id.bg);
        captchaImage = (ImageView) contentView.findViewById(R.id.image_picture);
        captchaImage.setOnClickListener(this);

        inputView = (EditText) contentView.findViewById(R.id.title);
        cancelView = (TextView) contentView.findViewById(R.id.cancel);
        okView = (TextView) contentView.findViewById(R.id.ok);

        // Background and cancel clicks both route to onClick; only cancel has an action there.
        bgView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps in quick succession are ignored, which also throttles captcha reloads.
        if (ClickUtils.isFastClick()) return;

        if (v == captchaImage) {
            loadCaptcha();
        } else if (v == cancelView) {
            // The input is cleared before dismissing so a reopened popup starts empty.
            inputView.setText("");
            dismiss();
        }
    }

    /**
     * OK has no handler in this class; the caller's listener replaces any earlier one.
     */
    public void setOkListener2(final View.OnClickListener listener) {
        okView.setOnClickListener(listener);
    }

    public String getInputText() {
        // Leading and trailing spaces are trimmed from the returned text.
        return inputView.getText().toString().trim();
    }

    public void setInputText(String text) {
        inputView.setText(text);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_login_picture;
    }

    @Override
    public void release() {

    }
}
